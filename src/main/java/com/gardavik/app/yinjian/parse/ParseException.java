package com.gardavik.app.yinjian.parse;

public class ParseException extends Exception {

	/**
	 * The cause is kept here and returned by getCause; it stays null for the constructors without
	 * one.
	 */
	private final Throwable mCause;

	/**
	 * Constructor with no message and no cause
	 */
	public ParseException() {
		super();
		mCause = null;
	}

	/**
	 * Constructor for {@link ParseException} which takes an error
	 * message
	 * 
	 * @param detailMessage
	 *            {@link java.lang.String} error message
	 */
	public ParseException(String detailMessage) {
		super(detailMessage);
		mCause = null;
	}

	/**
	 * Set {@link java.lang.Throwable} as cause for
	 * {@link ParseException }
	 * 
	 * @param detailMessage
	 *            {@link java.lang.String} error message
	 * @param throwable
	 *            {@link java.lang.Throwable}
	 */
	public ParseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
		mCause = throwable;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Throwable#getCause()
	 */
	@Override
	public Throwable getCause() {
		return mCause;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Adds the cause after a space when present, e.g. "ParseException: x java.io.IOException:
		// y".
		return super.toString() + ((mCause != null) ? (" "+ mCause.toString()) : "");
	}
}
