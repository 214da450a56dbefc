/*
 * NodeList view over an element's child elements only, skipping text, comment and other nodes,
 * copied once at construction.
 */
package com.norbera.common;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The direct element children of an element, in document order.
 */
public class ElementList implements NodeList
{
	private List<Element> list = new ArrayList<Element>();

	public ElementList(Element elem)
	{
		NodeList nl = elem.getChildNodes();
		for (int nodeIndex = 0, num = nl.getLength(); nodeIndex < num; nodeIndex++)
		{
			// Only element nodes are kept, so index i here is the i-th element child, not the i-th
			// child node.
			if (nl.item(nodeIndex).getNodeType() == Node.ELEMENT_NODE)
				list.add((Element)nl.item(nodeIndex));
		}
	}

	@Override
	public Node item(int index)
	{
		return (index < list.size()) ? list.get(index) : null;
	}

	@Override
	public int getLength()
	{
		return list.size();
	}
}
