/*
 * Parses an XML document from a stream with DOM and keeps the Item elements found under its first
 * Media element. It then answers lookups by item index and child element name. Open must run
 * first, because GetNumItems, GetElemText and GetElemItem read the item list it sets. Any parse
 * failure, including a document with no Media element, is rethrown as a RuntimeException.
 */
package com.norbera.common;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AppDataXml extends BaseFeedParser {

	private Document doc;
	private DocumentBuilderFactory factory;
	private NodeList itemList;

	protected AppDataXml(String feedUrl) {
		super(feedUrl);
	}

	private boolean parseXmlFile(InputStream is, boolean validateXML) {
		try {
			// Create the new parser
			factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities where the parser supports it
			try {
				// setFeature throws ParserConfigurationException when the parser lacks a feature;
				// catching it lets parsing go ahead with the parser's defaults.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			DocumentBuilder db = factory.newDocumentBuilder();
			doc = db.parse(is);
			Element rootel = doc.getDocumentElement();
			// getElementsByTagName matches all descendants, not only direct children, so nested
			// Media or Item elements are included in document order.
			NodeList items = rootel.getElementsByTagName("Media");
			Node media = items.item(0);
			Element me = ((Element) media);
			// Every lookup method in this class reads this list.
			itemList = me.getElementsByTagName("Item");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	private boolean saveXmlFile(String filename) {

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		List<Message> messages = new ArrayList<Message>();
		try {
			// do not resolve external entities where the parser supports it
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// feature not supported by this parser
			}
			// create the new parser
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Using existing XML Document
			Document dom = builder.parse(this.getInputStream());
			Element rootElement = dom.getDocumentElement();
			NodeList items = rootElement.getElementsByTagName("tag");

			for (int i = 0; i < items.getLength(); i++) {
				Message message = new Message();
				Node item = items.item(i);

				NodeList properties = item.getChildNodes();

				for (int j = 0; j < properties.getLength(); j++) {
				}

				messages.add(message);
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return(true);
	}

	/**
	 * Finds the first direct child of the item whose node name equals name, and returns that
	 * child's first text node value. An out-of-range item, no matching child or no text gives an
	 * empty string.
	 */
	public String GetElemText(String name, int item) {
		Node prop;
		int j, z;
		Log.i("name", name);
		if (item < this.itemList.getLength()) {

			Node i = this.itemList.item(item);
			Log.i("item.value", i.getNodeName());
			NodeList el = i.getChildNodes();
			for (j = 0; j < el.getLength(); j++) {
				prop = el.item(j);
				Log.i("prop.name", prop.getNodeName());
				String pname = prop.getNodeName();
				if( name.equals(pname) ) {
					NodeList pel = prop.getChildNodes();
					if( pel.getLength() > 0) {
						for ( z = 0; z < pel.getLength(); z++) {
							Log.i("prop.name", pel.item(z).getNodeValue());
							if( pel.item(z).getNodeType() == Node.TEXT_NODE ) {
								return( pel.item(z).getNodeValue());
							}
						}
					}
				}
			}
		}
		return("");
	}
	
	/**
	 * Works like GetElemText, but returns the s attribute of the first matching child that has
	 * one, and otherwise an empty string.
	 */
	public String GetElemItem(String name, int item) {
		Node prop;
		int j;
		Log.i("name", name);
		if (item < this.itemList.getLength()) {

			Node i = this.itemList.item(item);
			Log.i("item.value", i.getNodeName());
			NodeList el = i.getChildNodes();
			for (j = 0; j < el.getLength(); j++) {
				prop = el.item(j);
				Log.i("prop.name", prop.getNodeName());
				String pname = prop.getNodeName();
				if( name.equals(pname) ) {
					Node v = prop.getAttributes().getNamedItem("s");
					if( v != null ) {
						return(v.getNodeValue());
					}
				}
			}
		}
		return("");
	}

	public boolean Open(InputStream is) {
		return(this.parseXmlFile( is, true));
	}

	public int GetNumItems() {
		return itemList.getLength();
	}

	public boolean Save(String filename) {
		return saveXmlFile(filename);
	}

}
