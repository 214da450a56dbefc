/*
 * Keeps a library document of Item elements, each recording a url, type, path and whether it is
 * local and downloaded. AddLibraryItem creates the document if none is loaded and appends a new
 * item. SetLibraryItem updates an existing item found by its url.
 */
package com.norbera.common;

import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LibraryXml extends NorbeRaXml {

	private static String elemNameArray = "Item";

	// intent to pass file path and name in
	protected LibraryXml(String fileNamePath) {
		super(fileNamePath, "Library", Arrays.asList(elemNameArray.split(",")), false);
	}

	public void SetFilePath(String fileName) {
		fileNamePath = fileName;
	}

	public NorbeRaElement AddLibraryItem(String type, boolean local, boolean download, String url, String path) {

		// if no doc
		if (doc == null) {
			try {
				// create the library document
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				DocumentBuilder builder = factory.newDocumentBuilder();
				doc = builder.newDocument();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
		}

		// create the element
		Element em = doc.createElement("Item");
		em.setAttribute("s", name);
		em.setAttribute("type", type);
		if (local) {
			em.setAttribute("local", "true");
		} else {
			em.setAttribute("local", "false");
		}
		if (download) {
			em.setAttribute("download", "true");
		} else {
			em.setAttribute("download", "false");
		}
		em.setAttribute("url", url);
		em.setAttribute("path", path);
		// The wrapper is returned only when InsertElement accepts the element; otherwise the
		// caller gets null.
		if (InsertElement(em)) {
			return new NorbeRaElement(em);
		} else {
			return null;
		}
	}

	public boolean SetLibraryItem(String url, String local, String download, String path) {
		NodeList list = doc.getChildNodes();
		// Only a document whose single top-level node is the root is searched. The first direct
		// child element with a matching url is updated, and false means no such item was found.
		if (list.getLength() == 1) {
			// get the first(root) element
			Element rootElem = (Element) list.item(0);
			NodeList list2 = rootElem.getChildNodes();
			for (int i = 0; i < list2.getLength(); ++i) {
				Node n = list2.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					Element s = (Element) n;
					if (s.getAttribute("url").equals(url)) {
						s.setAttribute("local", local);
						s.setAttribute("download", download);
						s.setAttribute("path", path);
						return true;
					}
				}
			}
		}
		return false;
	}
}
