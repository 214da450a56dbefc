/*
 * Holds what ParseOpfHandler collects from one OPF document: a count of itemref elements, reported
 * as the chapter count, and the href values of PNG and JPEG items in document order.
 */
package com.norbera.common;

import java.util.ArrayList;
import java.util.List;

// Holds the parsed OPF data.
public class ParsedOpfDataSet   {      
	// Public access to our data.        
	
	public int itemRefCnt;
	//lists that hold image locations
	public List<String> imagePngList;
	public List<String> imageJpgList;
	
	public ParsedOpfDataSet() {                
		this.itemRefCnt = 0; 
		this.imagePngList = new ArrayList<String>();
		this.imageJpgList = new ArrayList<String>();
		}
	public int GetNumChapters(){
		return itemRefCnt;
	}
	public void Clear(){
		itemRefCnt = 0;
		imagePngList.clear();
		imageJpgList.clear();
	}
	public String GetPngFile(int index){
		// An index at or past the end yields "" rather than an exception.
		return ((index < imagePngList.size()) ? imagePngList.get(index) : "");
	}
	public String GetJpgFile(int index){
		return ((index < imageJpgList.size()) ? imageJpgList.get(index) : "");
	}
	


	}
