/*
 * Helpers for UTF-8 URL encoding and decoding, and for pretty-printing XML read from a file path
 * or a string. Both XML methods parse through createSafeReader, which turns off external entity
 * and external DTD loading before any read. They then write the document back with indentation and
 * newlines. xmlFormatFromPath catches every failure and returns an empty string, while xmlFormat
 * lets parse errors reach its caller.
 */
package com.syrirex.framework.utils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

/*
 * 接口工具类
 */
public class ApiUtil {
    static Logger logger = Logger.getLogger(ApiUtil.class);
	public static String urlEncode3986(String value){
		try {
			// Example: for "a b" URLEncoder gives a+b, and the + replacement turns it into a%20b.
			// A literal plus in the input is already encoded as %2B, so it is unaffected. UTF-8 is
			// a standard charset, so the catch is not reached in practice.
			return URLEncoder.encode(value, "UTF-8").replace(" ", "%26").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	public static String urlDecode3986(String value){
		// Example: a%20b becomes "a b" here, and URLDecoder then decodes the other %XX escapes and
		// turns any + into a space. A null value throws NullPointerException at this line.
		value = value.replace("%20", " ");
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * 创建不解析外部实体的SAXReader
	 * @return
	 * @throws DocumentException
	 */
	private static SAXReader createSafeReader() throws DocumentException {
		SAXReader saxReader = new SAXReader();
		try {
			// All three features are set before any read. A parser that rejects a feature raises
			// SAXException, which is rethrown as DocumentException so callers handle a single
			// exception type.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		return saxReader;
	}


	/**
	 * xml格式化显示
	 * @param path
	 * @return
	 * @throws DocumentException
	 * @throws IOException 
	 */
	public static String xmlFormatFromPath(String path) throws DocumentException, IOException{
		// The whole parse and write sit inside the try, so a missing file or malformed XML is
		// logged and comes back as "". The declared checked exceptions therefore never leave this
		// method, and ConfigService receives "" for a bad file.
		try{
		SAXReader saxReader = createSafeReader();
        Document doc = saxReader.read(path);
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setIndent(true);          // 设置是否缩进
        format.setNewlines(true);        // 设置是否换行
        StringWriter sw = new StringWriter();
        XMLWriter output = new XMLWriter(sw, format);
        // With escaping on, special characters in text nodes are written as entities; for example
        // & becomes &amp;.
        output.setEscapeText(true);
        output.write(doc);
        output.flush();
        return sw.toString();
		}catch (Exception ex){
            logger.error("装载xml失败："+path,ex);
            System.err.println("装载xml失败："+path);
            return "";
        }
	}


	/**
	 * xml格式化显示
	 * @return
	 * @throws DocumentException
	 * @throws IOException 
	 */
	public static String xmlFormat(String xml) throws DocumentException, IOException{
        // There is no catch here, unlike xmlFormatFromPath: malformed input throws
        // DocumentException, and a null xml throws NullPointerException in StringReader.
        Document doc = createSafeReader().read(new StringReader(xml));
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setIndent(true);          // 设置是否缩进
        format.setNewlines(true);        // 设置是否换行
        StringWriter sw = new StringWriter();
        XMLWriter output = new XMLWriter(sw, format);
        output.setEscapeText(true);
        output.write(doc);
        output.flush();
        return sw.toString();
	}
}
