/*
 * Thin wrapper over a DOM Element for reading XML. It either parses an InputStream into a Document
 * and keeps its root, or wraps an existing element. Lookups return new wrappers around child or
 * descendant elements, and GetText flattens mixed content into plain text. When the wrapped
 * element is null, as after a failed parse, GetParent, GetAttribute, GetTagName, GetText, Search
 * and the sub-element lookups return null, an empty string, false or the list unchanged.
 */
package com.norbera.common;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NorbeRaElement {

    private DocumentBuilderFactory factory;
    protected Document doc;
    Element elem;

    public NorbeRaElement(Element element) {
        elem = element;
    }

    /**
     * DOMException, SAXException and IOException from parsing are logged or printed rather than
     * thrown, and they leave elem null.
     */
    public NorbeRaElement(InputStream is) {
        DocumentBuilder parser = null;
        DocumentBuilderFactory factory = null;

        try {
            factory = DocumentBuilderFactory.newInstance();
            parser = factory.newDocumentBuilder();

        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (FactoryConfigurationError e1) {
            e1.printStackTrace();
        }

        // This local doc shadows the doc field, which stays unset, so only elem keeps the parsed
        // root.
        Document doc = null;
        try {
            doc = parser.parse(is);
        } catch (DOMException e) {
            Log.e("NorbeRaElement", "DOMException: " + e.getLocalizedMessage());
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (doc != null) {
            elem = doc.getDocumentElement();
        }

    }

    public NorbeRaElement GetParent() {
        if (elem == null)
            return null;
        return new NorbeRaElement((Element) elem.getParentNode());
    }

    public String GetAttribute(String attr) {
        if (elem == null)
            return "";
        return elem.getAttribute(attr);

    }

    public String GetTagName() {
        if (elem == null)
            return "";
        return elem.getTagName();
    }




    /**
     * Builds text from the direct children of child. Text nodes are appended as they are, br adds
     * a newline, ul adds a newline and then its own flattened content, and li adds a bullet and
     * then its content. Any other element is dropped together with everything inside it, and other
     * node types are ignored. For example, <p>A<br/>B<ul><li>x</li></ul></p> gives "A\nB\n•x".
     */
    public String GetDescItem(Node child) {
        NodeList nlist = null;
        int j = 0;
        Node item = null;
        Element e1 = null;
        StringBuilder result = new StringBuilder();
        nlist = child.getChildNodes();
        j = nlist.getLength();

        for (int i = 0; i < j; i++) {
            item = nlist.item(i);
            if (nlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
                e1 = (Element) nlist.item(i);
                if (e1.getTagName().equals("br")) {
                    result.append("\n");
                } else if (e1.getTagName().equals("ul")) {

                    result.append("\n");
                    result.append(GetDescItem(item));
                } else if (e1.getTagName().equals("li")) {
                    result.append("\u2022");
                    result.append(GetDescItem(item));
                }

            } else if (nlist.item(i).getNodeType() == Node.TEXT_NODE)
                result.append(item.getNodeValue());

        }
        return result.toString();

    }

    public String GetText() {
        if (elem == null)
            return "";
        return GetDescItem(elem);
    }


    /**
     * Matches case-insensitively against the element as serialized by NorbeRaXml. If serialization
     * throws, val stays empty, so only an empty search text matches.
     */
    public boolean Search(String text) {
        if (elem == null)
            return false;
        String val = "";
        try {
            val = NorbeRaXml.getStringFromNode(elem);
        } catch (IOException e) {
            Log.e("NorbeRaElement", "Search: IOException: " + e.getLocalizedMessage());
        }
        val = val.toLowerCase();
        return val.contains(text.toLowerCase());
    }

    /**
     * getElementsByTagName searches all descendants in document order, so this returns the first
     * match at any depth, not only a direct child.
     */
    public NorbeRaElement GetSubElement(String name) {
        if (elem == null)
            return null;
        NodeList list = elem.getElementsByTagName(name);
        if (list.getLength() > 0) {
            NorbeRaElement result = new NorbeRaElement((Element) list.item(0));
            return result;
        }
        return null;
    }

    /**
     * Appends every matching descendant to the caller's list and returns that same list, so
     * repeated calls add to the earlier results.
     */
    public List<NorbeRaElement> GetSubElements(String name, List<NorbeRaElement> epList) {
        if (elem == null)
            return epList;

        NodeList list = elem.getElementsByTagName(name);
        for (int i = 0; i < list.getLength(); i++) {
            NorbeRaElement result = new NorbeRaElement((Element) list.item(i));
            epList.add(result);
        }
        return epList;
    }

    /**
     * Unlike GetSubElements, this checks only direct children and skips non-element nodes such as
     * text.
     */
    public List<NorbeRaElement> GetSubElementsNonRecursive(String name, List<NorbeRaElement> epList) {
        if (elem == null)
            return epList;

        NodeList list = elem.getChildNodes();
        int num = list.getLength();
        for (int i = 0; i < num; i++) {
            if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                if (((Element) list.item(i)).getTagName().equals(name)) {
                    NorbeRaElement result = new NorbeRaElement((Element) list.item(i));
                    epList.add(result);
                }
            }
        }
        return epList;
    }




}
