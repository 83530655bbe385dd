/*
 * Parses an XML header reply into a HeaderBean holding its code, msg and url texts. parse feeds
 * the string's bytes to a namespace-aware SAX parser with the inner XmlContentHandler. The handler
 * creates a fresh bean at document start and writes into the outer bean field, which parse then
 * returns. Any parser setup, SAX or I/O failure, including one while closing the stream, is logged
 * and rethrown as ParseException with an empty message.
 */
package com.gardavik.app.yinjian.parse;

import android.content.Context;

import com.gardavik.app.yinjian.bean.HeaderBean;
import com.gardavik.app.yinjian.utils.LogUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 头信息解析
 */
public class HeaderParser implements IParser {

	/**
	 * Set by the handler during each parse, so each call replaces the previous result.
	 */
	private HeaderBean bean;
	@Override
	public Object parse(String data, Context context) throws ParseException {

		// Encoded with the platform's default charset.
		byte[] xml = data.getBytes();
		ByteArrayInputStream is = new ByteArrayInputStream(xml);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		// 禁止解析外部实体
		try
		{
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e)
		{
			// A feature the factory does not support is only logged, and parsing goes on.
			LogUtil.getInstance().d(e);
		}
		try
		{
			SAXParser saxParser = spf.newSAXParser();
			XmlContentHandler handler = new XmlContentHandler();
			saxParser.parse(is, handler);

		} catch (ParserConfigurationException e)
		{
			LogUtil.getInstance().d(e);
			throw new ParseException("", e);
		} catch (SAXException e)
		{
			LogUtil.getInstance().d(e);
			throw new ParseException("", e);
		} catch (IOException e)
		{
			LogUtil.getInstance().d(e);
			throw new ParseException("", e);
		} finally
		{
			try
			{
				if (is != null)
					is.close();
			} catch (IOException e)
			{
				LogUtil.getInstance().d(e);
				throw new ParseException("", e);
			}
		}
		return bean;
	}

	public class XmlContentHandler extends DefaultHandler
	{

		/** text当前的值 */
		private StringBuilder mCurrentText = null;

		/**
		 * 文档开始
		 */
		@Override
		public void startDocument() throws SAXException
		{
			bean = new HeaderBean();

			LogUtil.getInstance().d("start");
		}

		/**
		 * 开始解析元素
		 */
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
			// Text is reset at every start tag, so at an end tag it holds only the text read after
			// the most recent start tag; for leaf elements like code, msg and url that is their
			// full text.
			mCurrentText = new StringBuilder();
		}

		/**
		 * 元素里面某些字符
		 */
		@Override
		public void characters(char[] ch, int start, int length) throws SAXException
		{

			mCurrentText.append(ch, start, length);
		}

		/**
		 * 元素结束
		 */
		@Override
		public void endElement(String uri, String localName, String name) throws SAXException
		{

			// Matching is by local name, so a namespace prefix does not matter, and any other
			// element is skipped.
			if ("code".equals(localName))
			{
				bean.setCode(mCurrentText.toString());
			}else if ("msg".equals(localName))
			{
				bean.setMsg(mCurrentText.toString());
			}else if ("url".equals(localName))
			{
				bean.setUrl(mCurrentText.toString());
			}

		}
	}
}
