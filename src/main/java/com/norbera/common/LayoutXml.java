/*
 * Loads the layout file with "Layout" as its top element and "Tab" as its only item tag, not
 * stored deep, and hands the first element named by top to DefinesLayout.
 */
package com.norbera.common;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The tabs: "Tab" items of the "Layout" element, each with name, title, img, url and activity.
 */
public class LayoutXml extends NorbeRaXml
{
    private static final List<String> elemNameArray = Arrays.asList("Tab".split(","));

    public LayoutXml( String url, String name )
    {
    	super( url, name, "Layout", elemNameArray, false );
    }

    public DefinesLayout GetLayout()
    {
    	return new DefinesLayout( new NorbeRaElement( (Element)doc.getElementsByTagName(top).item(0) ) );
    }
}
