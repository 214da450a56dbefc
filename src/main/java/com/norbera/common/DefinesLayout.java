/*
 * Reads a layout definition from an XML element. The constructor keeps the element's direct child
 * elements, skipping text and other node kinds, and each layoutIndex is a position in that list.
 * Accessors return a child's tag name or attributes, with the title mapped to its localized
 * string. Sub-layout accessors walk a child's own element children again on every call, counting
 * only element nodes.
 */
package com.norbera.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DefinesLayout extends NorbeRaXml
{
	/**
	 * Direct element children of the wrapped element, in document order, filled once in the
	 * constructor.
	 */
	private List<Element> list = new ArrayList<Element>();
	
	public DefinesLayout(NorbeRaElement elem)
	{
		super(elem, "Tab");
		Element elFirst = elem.elem;
		NodeList nl = elFirst.getChildNodes();
		
		for (int nodeIndex = 0, num = nl.getLength(); nodeIndex < num; nodeIndex++)
    	{
			Node node = nl.item(nodeIndex);
			
            switch (node.getNodeType())
            {
                case Node.ELEMENT_NODE:
                	Element elSub = (Element)node;
                	list.add(elSub);
                	break;
            }
    	}
	}
	
	public int GetNumLayoutItems()
	{
		return list.size();
	}
	
	private Element GetLayout(int layoutIndex)
	{
		// Past the end this returns null, so callers that dereference the result need an index
		// below GetNumLayoutItems.
		if (layoutIndex >= list.size()) return null;

		return list.get(layoutIndex);
	}
	
	private String GetLayoutAttr(int layoutIndex, String val)
	{
		if (layoutIndex < list.size())
		{
			Element el = list.get(layoutIndex);
			return el.getAttribute(val);
		}
		// An out-of-range index gives an empty string, the same result DOM getAttribute gives for
		// a missing attribute.
		return "";
	}

	public String GetLayoutType()
	{
		// Reads from the inherited elem itself rather than from one of the children.
		return elem.getAttribute("type");
	}
	
	public String GetLayoutType(int layoutIndex)
	{
		Element el = GetLayout(layoutIndex);
		// Returns the child's tag name; for example, a child <Item/> gives "Item".
		return el.getTagName();
	}
	
	public String GetLayoutName(int layoutIndex)
	{
		return GetLayoutAttr(layoutIndex, "name");
	}
	
	public String GetLayoutTitle(int layoutIndex)
	{
		String titleStr = GetLayoutAttr(layoutIndex, "title");
		// replace a title matching a base-language string with its localized form
		for (int idx = 0; idx < EPLocal.NUM_LOC_MACROS; idx++)
		{
			// Compares against column 0 of each entry. The first equal entry wins, and a title
			// that matches none is returned unchanged.
			if (EPLocal.GetString(idx, 0).equals(titleStr))
			{
				titleStr = EPLocal.GetString(idx);
				break;
			}
		}
		return titleStr;
	}
	
	public String GetLayoutImg(int layoutIndex)
	{
		return GetLayoutAttr(layoutIndex, "img");
	}
	
	public String GetLayoutURL(int layoutIndex)
	{
		return GetLayoutAttr(layoutIndex, "url");
	}
	
	public String GetLayoutActivity(int layoutIndex)
	{
		return GetLayoutAttr(layoutIndex, "activity");
	}
	
	/**
	 * Counts only element children; for example, children text, <a/>, text, <b/> give 2.
	 */
	public int GetNumSubLayout(int layoutIndex)
	{
		int cnt = 0;
		Element el = GetLayout(layoutIndex);
		NodeList nl = el.getChildNodes();
		
		for (int nodeIndex = 0, num = nl.getLength(); nodeIndex < num; nodeIndex++)
    	{
			Node node = nl.item(nodeIndex);
			
            switch (node.getNodeType())
            {
                case Node.ELEMENT_NODE:
                	cnt++;
                	break;
            }
    	}
		
		return cnt;
	}
	
	/**
	 * index counts element children only, so with children text, <a/>, text, <b/>, index 1 returns
	 * <b/>. An index past the end logs an error and returns null.
	 */
	private Element GetSubLayout(int layoutIndex, int index)
	{
		int cnt = 0;
		Element el = GetLayout(layoutIndex);
		NodeList nl = el.getChildNodes();
		
		for (int nodeIndex = 0, num = nl.getLength(); nodeIndex < num; nodeIndex++)
    	{
			Node node = nl.item(nodeIndex);
			
            switch (node.getNodeType())
            {
                case Node.ELEMENT_NODE:
                	if (cnt == index) return (Element)node;
                	cnt++;
                	break;
            }
    	}

		Log.e("DefinesLayout", "GetSubLayout(" + layoutIndex +", " + index + ") failed");
		return null;
	}
	
	private String GetSubLayoutAttr(int layoutIndex, int index, String val)
	{
		Element el = GetSubLayout(layoutIndex, index);
		// Needs a valid index, since GetSubLayout otherwise returns null.
		return el.getAttribute(val);
	}
	
	public String GetSubLayoutType(int layoutIndex, int index)
	{
		Element el = GetSubLayout(layoutIndex, index);
		// For an element, getNodeName is the same as its tag name.
		return el.getNodeName();
	}
	
	public String GetSubLayoutName(int layoutIndex, int index)
	{
		return GetSubLayoutAttr(layoutIndex, index, "name");
	}
	
	public String GetSubLayoutTitle(int layoutIndex, int index)
	{
		// Unlike GetLayoutTitle, this title is returned without localization.
		return GetSubLayoutAttr(layoutIndex, index, "title");
	}
	
	public String GetSubLayoutImg(int layoutIndex, int index)
	{
		return GetSubLayoutAttr(layoutIndex, index, "img");
	}
	
	public String GetSubLayoutActivity(int layoutIndex, int index)
	{
		return GetSubLayoutAttr(layoutIndex, index, "activity");
	}
}
