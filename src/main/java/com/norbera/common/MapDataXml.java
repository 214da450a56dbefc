/*
 * Parses a map XML stream into a DOM and keeps a stack of element-child lists for drilling into
 * nested views. Open builds the base list from the element children of the first Maps element
 * below the root. PushList adds the children of one element in the top list, and PopList removes
 * the top list down to the base. GetType, GetAttr, GetSubItemAttr, GetSubItemText and GetNumItems
 * all read only the top list, so an index always refers to the level pushed last. Open must run
 * before any other public method.
 */
package com.norbera.common;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/** Parses the map data XML and keeps a stack of element lists for nested views.
 */
public class MapDataXml extends BaseFeedParser {

	private Document doc;
	private DocumentBuilderFactory factory;
	/**
	 * Static, so every instance shares one stack and each Open replaces it; index 0 holds the base
	 * list, which PopList never removes.
	 */
	private static ArrayList <ArrayList<Node>> itemListList;
	private ArrayList<Node> itemList;
	
	public MapDataXml() {
		super("http://www.yahoo.com");	
	}
	
	private boolean parseXmlFile(InputStream is, boolean validating){

		try {
			factory = DocumentBuilderFactory.newInstance();
			// keep external entities out of the parsed data
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// parser does not support these features
			}
			factory.setExpandEntityReferences(false);
	    	DocumentBuilder builder = factory.newDocumentBuilder();
	    	// The Maps search below covers descendants of the root only, so a root element named
	    	// Maps is never matched.
	    	doc = builder.parse(is);

	    	// get View
			NodeList nl = doc.getDocumentElement().getElementsByTagName( "Maps" );
	        itemList = new ArrayList<Node>();
	        
	        // collect the element children of the first Maps element
	        Element element_i = (Element)nl.item(0);
	    	Node node_i;
	        NodeList nodes_i = element_i.getChildNodes();
	        // required to get between text elements
	        for (int i = 0; i < nodes_i.getLength(); i++)  
	        {  
	           node_i = nodes_i.item(i);
	           // Only element nodes are kept, so whitespace text and comments between tags take no
	           // index; for example <Maps> <A/> <B/></Maps> yields [A, B].
	           if (node_i.getNodeType() == Node.ELEMENT_NODE)
	           			itemList.add(nodes_i.item(i));
	        } // for		
	        // following is required for nested views
	        itemListList = new ArrayList<ArrayList<Node>>();
	        itemListList.add(itemList);

	        return false;
    	
		} catch (Exception e) {
			// Every failure, including a document with no Maps element (nl.item(0) is null, so
			// getChildNodes throws), surfaces as an unchecked exception.
			throw new RuntimeException(e);
		} // catch
    } // parseXmlFile
	
	public boolean PopList() {
		boolean bRet = false; // assume failure
		// Requiring more than one list protects the base: with [base, L1] one pop leaves [base]
		// and returns true, and the next pop returns false.
		if (itemListList.size() > 1)
		{
			itemListList.remove(itemListList.size()-1);
			bRet = true; // succeed
		}
		return bRet;
	}

	public boolean PushList(int i){
		boolean bRet = false; // assume failure if itemListList.size() will not change

		// copy the List for the indexed element to the top of the stack
		if (i < itemListList.get(itemListList.size()-1).size() ) // i valid
		{ 
			ArrayList<Node> tmpList = new ArrayList<Node>();
	        Node node_i;
	    	// The cast holds because every list on the stack is filtered to element nodes, both
	    	// here and in parseXmlFile.
	    	Element element_i = (Element)itemListList.get(itemListList.size()-1).get(i);
            NodeList nodes_i = element_i.getChildNodes();
            // Any child at all counts as success, so an element holding only text pushes an empty
            // list, and GetNumItems then reports 0 until PopList.
            if ( nodes_i.getLength() > 0) {
            	bRet = true; // succeed
		        // required to get between text elements
		        for (int j = 0; j < nodes_i.getLength(); j++) {
		           node_i = nodes_i.item(j);  
		           if (node_i.getNodeType() == Node.ELEMENT_NODE)
		        	   tmpList.add(nodes_i.item(j));
		        } // for	
		        itemListList.add(tmpList);
            }
		}
		return( bRet);
	}

	public String GetType(int i){
		String  strRet = "";
		// Only the upper bound is checked; a negative i reaches get and throws
		// IndexOutOfBoundsException.
		if (i < itemListList.get(itemListList.size()-1).size() ) // i valid
		{ 
			Node node = itemListList.get(itemListList.size()-1).get(i);
     		Log.i("item.value", node.getNodeName());
     		strRet = node.getNodeName(); 

		}
		return( strRet);
	}
	
	public String GetAttr(int i, String attr){
		String  strRet = "";
		if (i < itemListList.get(itemListList.size()-1).size() ) // i valid
		{ 
			Node node = itemListList.get(itemListList.size()-1).get(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element)node;
	            strRet = element.getAttribute(attr);
			}
		}
		return( strRet);
	}

	/**
	 * Returns attr from the first direct child element named itemName, or "" for an index out of
	 * range, no such child, or an absent attribute.
	 */
	public String GetSubItemAttr(int i, String itemName, String attr){
		String  strRet = "";
		if (i < itemListList.get(itemListList.size()-1).size() ) // i valid
		{ 
			Node node = itemListList.get(itemListList.size()-1).get(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element element = (Element)node;
				NodeList nodes = element.getChildNodes();
				Node child_node;
				if (nodes.getLength() > 0)  {
					// required to get between text elements
					for (int j = 0; j < nodes.getLength(); j++)  
					{
						child_node =  nodes.item(j);
						if (child_node.getNodeType() == Node.ELEMENT_NODE && child_node.getNodeName().equals(itemName)){
							element = (Element)child_node;
				            strRet = element.getAttribute(attr);
				            break;
						}
					}
				}
			}
		}
		return( strRet);
	}

	/**
	 * Returns the first direct text node of the first matching child that has one; e.g.
	 * <Title>North</Title> under item i gives "North", while CDATA sections are not TEXT_NODE and
	 * are skipped.
	 */
	public String GetSubItemText(int i, String itemName){
		String  strRet = "";
		if (i < itemListList.get(itemListList.size()-1).size() ) // i valid
		{ 
			Node node = itemListList.get(itemListList.size()-1).get(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) 
			{
				Element element = (Element)node;
				NodeList nodes = element.getChildNodes();
				Node child_node;
				if (nodes.getLength() > 0){
					// required to get between text elements
					for (int j = 0; j < nodes.getLength(); j++)  
					{
						child_node =  nodes.item(j);
						if (child_node.getNodeType() == Node.ELEMENT_NODE && child_node.getNodeName().equals(itemName)){
							NodeList nodes_i = child_node.getChildNodes();
							if (nodes_i.getLength() > 0) {
								for ( int k = 0;k < nodes_i.getLength(); k++) {
									child_node = nodes_i.item(k);
						            if (child_node.getNodeType() == Node.TEXT_NODE)
						            {
						            	Text txt = (Text)child_node;
					            		return( txt.getData());
						            }
								}
							}
						}
					}
				}
			}
		}
		
		return( strRet);
	}
	
	public boolean Open(InputStream is){
		return(parseXmlFile(is, true));
	}
	
	public int GetNumItems()
	{
		// Counts the top list only, that is, the level pushed last.
		return (itemListList.get(itemListList.size()-1).size());   
	}
}
