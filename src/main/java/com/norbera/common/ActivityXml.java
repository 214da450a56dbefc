/*
 * Loads the screen definitions file with "Activities" as its top element and "Activity" as its
 * only item tag, not stored deep, and hands the first element named by top to DefinesActivityList.
 */
package com.norbera.common;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The screen definitions: each "Activity" of the "Activities" element names a screen and holds
 * its view.
 */
public class ActivityXml extends NorbeRaXml
{
    private static final List<String> elemNameArray = Arrays.asList("Activity".split(","));

    public ActivityXml( String url, String name )
    {
    	super( url, name, "Activities", elemNameArray, false );
    }

    public DefinesActivityList GetActivityList()
    {
    	return new DefinesActivityList( new NorbeRaElement( (Element)doc.getElementsByTagName(top).item(0) ) );
    }
}
