package com.norbera.common;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// This handler is used by ParseOpf when parsing OPF XML data
public class ParseOpfHandler extends DefaultHandler  {
	
	private ParsedOpfDataSet parsedDataSet = new ParsedOpfDataSet();
	
	public ParsedOpfDataSet getParsedData() {                
		
		return this.parsedDataSet;        
		}
	
	@Override
	//start each document with a fresh data set
	public void startDocument() throws SAXException {              
		 // A data set handed out earlier by getParsedData is not changed when the next document
		 // starts.
		 this.parsedDataSet = new ParsedOpfDataSet();        
		}
	@Override        
	public void endDocument() throws SAXException {             
		}
	@Override
	
	/** Gets called on opening tags like:
	*  <tag>
	*  Can provide attribute(s), when xml was like:
	*  <tag attribute="attributeValue">*/
	     
	public void startElement(String namespaceURI, String localName,               String qName, Attributes atts) throws SAXException {        
		
	
	if (localName.equals("itemref"))        
			{                    
				// Each itemref counts as one chapter.
				this.parsedDataSet.itemRefCnt++;                
			}
	else if(localName.equals("item") && atts.getValue("media-type").equals("image/png")){
		this.parsedDataSet.imagePngList.add(atts.getValue("href"));
	}
	else if(localName.equals("item") && (atts.getValue("media-type").equals("image/jpg") || atts.getValue("media-type").equals("image/jpeg"))){
		this.parsedDataSet.imageJpgList.add(atts.getValue("href"));
	}
	}
	
	}
