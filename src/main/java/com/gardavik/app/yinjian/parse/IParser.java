/*
 * Turns a raw string into a parsed object, or throws ParseException.
 */
package com.gardavik.app.yinjian.parse;

import android.content.Context;

public interface IParser {
	public Object parse(String data, Context context) throws ParseException;
}
