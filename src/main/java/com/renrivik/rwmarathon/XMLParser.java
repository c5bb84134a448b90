package com.renrivik.rwmarathon;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the app's XML lists and option files.
 */
public class XMLParser {

	/**
	 * Parses an XML string; returns null when it is not well formed.
	 */
	public Document getDomElement(String xml) {
		try {
			InputSource is = new InputSource(new StringReader(xml));
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
		} catch (ParserConfigurationException e) {
			Log.e("XMLParser", e.getMessage());
		} catch (SAXException e) {
			Log.e("XMLParser", e.getMessage());
		} catch (IOException e) {
			Log.e("XMLParser", e.getMessage());
		}
		// Every parse failure is only logged, so callers must check the result for null.
		return null;
	}

	/**
	 * Text of the first child element of item named tag, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// Searches all descendants, not only direct children, so a nested element with the same
		// name can be the one found first in document order.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) {
			return "";
		}
		// Returns the text of the element and all nodes nested inside it, joined.
		return n.item(0).getTextContent();
	}
}
