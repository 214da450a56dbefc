package com.norbera.common;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Reads an OPF package, counting itemref entries and collecting png and jpg hrefs, from either a
 * URL or a local file.
 */
public class ParseOpf   {
	
    private ParsedOpfDataSet opfData;
    public int itemRefCnt;
	
	ParseOpf(String url){
		
		
		try{
		//Get our url object
		URL opfUrl = new URL(url);
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handler matches local names, which only a namespace-aware parser reports.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		// External entities are switched off, so the parser does not fetch resources the document
		// refers to.
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		/** We will get an ContentHandler ref */
		ParseOpfHandler opfHandler = new ParseOpfHandler();
		xr.setContentHandler(opfHandler);                
		/** Parse the xml-data from our URL. */
		
		xr.parse(new InputSource(opfUrl.openStream()));
		
		
		
		/** ParsedOpfDataSet-Object after parsing */
		ParsedOpfDataSet dataSet = opfHandler.getParsedData();
		// This constructor keeps only the count; opfData stays null, so GetNumChapters returns 0
		// until Parse succeeds.
		itemRefCnt = dataSet.itemRefCnt;
		}
		catch(Exception e){
			// Failures are only logged, and itemRefCnt then stays 0.
			Log.i("ParseOpf",e.getLocalizedMessage());
		}
	}
	ParseOpf(){
		
	}
	public boolean Parse(String path){
		try{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// The handler matches local names, which only a namespace-aware parser reports.
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		
		/** We will get an ContentHandler ref */
		ParseOpfHandler opfHandler = new ParseOpfHandler();
		xr.setContentHandler(opfHandler);                
		/** Parse the xml-data from the file. */
		
		File file = new File(path);
		InputStream fis = new FileInputStream(file);
		InputSource is = new InputSource(fis);

		xr.parse(is);
		/** ParsedOpfDataSet-Object after parsing */
		opfData = opfHandler.getParsedData();
		itemRefCnt = opfData.itemRefCnt;
		return true;
		}
		catch (SAXException se){
			Log.e("ParseOpf",se.getLocalizedMessage());
		}
		catch (IOException ioe){
			Log.e("ParseOpf",ioe.getLocalizedMessage() +"  "+path);
		}
		
		catch(Exception e){
			
			Log.e("ParseOpf",e.getLocalizedMessage());
		}
		// Any failure returns false and leaves opfData and itemRefCnt as they were.
		return false;
	}
	void Clear(){
		if (opfData!=null){
			opfData.Clear();
		}
		itemRefCnt = 0;
	}
	ParsedOpfDataSet GetOpfData(){
		return opfData;
	}
	public int GetNumChapters() {
		return ((opfData != null) ? opfData.GetNumChapters() : 0);
	}
	/**
	 * Needs a successful Parse first. An index past the end of the list gives "".
	 */
	public String GetPngFile(int index){
		return opfData.GetPngFile(index);
	}
	public String GetJpgFile(int index){
		return opfData.GetJpgFile(index);
	}
}
