package com.norbera.common;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects nothing: parsing with it only checks that a file is well-formed.
 */
public class SAXHandler extends DefaultHandler
{
}
