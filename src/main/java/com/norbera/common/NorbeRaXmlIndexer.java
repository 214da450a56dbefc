package com.norbera.common;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.util.ArrayList;

/**
 *
 * NorbeRaXmlIndexer.java
 * 
 * This class traverses a valid XML file.
 * It creates a .idx file that is tied directly to an xml file and can be
 * invalidated by comparing the number of entries.
 * Every line of the .idx file is LINE_BYTE_LEN bytes long, padded with ' '.
 * 
 *   Line 0: Number of entries (written after all items are written)
 *   Line 1: "ElementUID1",start
 *   Line 2: "ElementUID2",start
 *   Line 3: "ElementUID3",start
 *   ....
 *   Line NumEntries + 1: closing offset
 *   EOF   
 *   
 */
public class NorbeRaXmlIndexer {
	private static final String TAG = "NorbeRaXmlIndexer";
	/**
	 * Fixed line width; every seek and count assumes the file was written with this same value.
	 */
	private static int LINE_BYTE_LEN = 48;
	private RandomAccessFile raf = null;
	private NorbeRaXmlIndexerHandler handler = null;
	private String filename = "";
	private String topElem = "";
	private String tarElem = "";
	private String subElem = "";
	/**
	 * Slot indices of posList: 0 current byte offset, 1 tag start, 2 one past tag end, 3
	 * open/closed flag.
	 */
	private final int CNT = 0;
	private final int START = 1;
	private final int STOP = 2;
	private final int OPEN = 3;

	/**
	 * 
	 * @param fName - file name of the xml file
	 * @param top
	 * @param tar
	 * @param sub
	 * @param indexerHandler
	 */
	public NorbeRaXmlIndexer(String fName, String top, String tar, String sub, NorbeRaXmlIndexerHandler indexerHandler) {
		handler = indexerHandler;
    	filename = fName;
    	topElem = top;
    	tarElem = tar;
    	subElem = sub;
	}

    /**
     * This is the core of the XML reader
     * @param in - RandomAccessFile pointer
     * @param elemNameList - list of element names we should look for
     * @param depth - current depth of the element names
     * @param posList - list of position markers, our position in the file
     * @param attrNameList - list of attribute names
     * @param attrValList - list of attributes values
     * @return true if we found an element within the file
     */
    public boolean FindElement(RandomAccessFile in, ArrayList<String> elemNameList, int depth, ArrayList<Integer> posList, ArrayList<String> attrNameList, ArrayList<String> attrValList) {
    	// cnt - return the number of bytes scanned
    	// Get the position list, "cnt" will be our current position
    	int cnt = posList.get(CNT); 
		boolean encounteredOpenTag = false;

		boolean foundOpenTag = false;
		
		boolean done = false;
		int state = 0;  //Beginning of an element
        
       	// Slot 3 starts as 1, an open tag. The scan changes it to 0 for a self-closed tag, -2
       	// after a closing tag of the searched name, and -1 at end of file. Index leaves its loop
       	// only on -1.
       	posList.set(OPEN, 1);  //Open Tag set to true
       	
    	try {
    		while(!done) {
    			int val = in.read();
    			if ( val == -1) {
    				// We reached the end
    				posList.set(OPEN, -1);
    				return false;
    			} 
    				
    			if ( state == 0 ) {
    				// Check for '<'
    				if ( (char)val == '<' ) {
    					// We found the start of a tag
       					if ( elemTagBuffer.length() > 0 ) {
       						elemTagBuffer.delete(0, elemTagBuffer.length());
       					}
       					if ( attrNameBuffer.length() > 0 ) {
       						attrNameBuffer.delete(0, attrNameBuffer.length());
       					}
       					if ( attrValBuffer.length() > 0 ) {
       						attrValBuffer.delete(0, attrValBuffer.length());
       					}
       					// Slot 1 records the offset of this '<', which becomes the entry's start
       					// offset. cnt follows the file position because read() returns one byte
       					// per call.
       					posList.set(START, cnt);
    					state = 1;
    				}
    			}else if ( state == 1) {
    				// If valid [a-zA-Z]*, capture 
    				if ( ((char)val == ' ' )) {
    					// See if we have the tag name we care about, the passed in name is ALWAYS set 
    					if ( elemTagBuffer.toString().equals(elemNameList.get(depth)) ) {
   							state = 2;  // Look for attributes	
       					}else{
       						state = 0;  // Look for new tags
       					}
       				}else if ( (((char)val >= 'a') && ((char)val <= 'z')) || 
    					(((char)val >= 'A') && ((char)val <= 'Z')) ) {
       						// It is highly likely that we are building the tag name
       						// If we previously found a "/", then it should be an closing tag
       						if ( foundOpenTag ) {
       							// A '/' before the first letter marks a closing tag such as
       							// "</item>".
       							encounteredOpenTag = true;
       							foundOpenTag = false;
       						}
       						// Only letters build the name, so a tag such as "h1" is compared as
       						// "h".
       						elemTagBuffer.append((char)val);
       						
       				}else if ( (char)val == '/' ) {
       					// We may have a closing tag, note it, we will check for ">" next
       					foundOpenTag = true;
       				}else if ( ((char)val == '>') ) {
       					// We found a potential element, do we have the element name
       					if ( elemTagBuffer.toString().equals(elemNameList.get(depth)) ) {
       						// Slot 2 is one past this '>'.
       						posList.set(STOP, cnt+1);
       						// Check if the open tag was closed or not
       						if ( foundOpenTag ) {
       							
       							// We must have an open tag that was closed
       							// We couldn't create a valid nested setup from this
       							foundOpenTag = false;
       							// "/>" straight after the name, as in "<item/>", is a self-closed
       							// element.
       							done = true;
       							posList.set(OPEN, 0);
 
       						}else if ( encounteredOpenTag ) {

       							// We actually found a closing tag
       							posList.set(OPEN, -2);
								// A closing tag of the searched name is recorded and passed over,
								// and scanning goes on to the next '<'.
								state = 0; //Get back to a good state to move on
       							
       						}else{
       							// We found an element but we don't have an open or closing tag yet
           						done = true;
       						}
       					}else{
       						state = 0;
       					}
       				}
    			}else if ( state == 6 ) {
    				// Did we find the beginning of the open tag?
    				if ( ((char)val == '>') ) {
    					done = true;
    				}
				}else if ( state == 2) {
					if ( (((char)val >= 'a') && ((char)val <= 'z')) || 
	       				(((char)val >= 'A') && ((char)val <= 'Z')) ) {
   							attrNameBuffer.append((char)val);
   							state = 3;  // Get attr name
   					} else if ( ((char)val == '/') ) {
   						// A '/' among the attributes marks a tag like <item a="1"/> as
   						// self-closed; scanning still runs on to the '>'.
   						posList.set(OPEN, 0);						
   					}else if ( ((char)val == '>') ) {
       					done = true;
    				}
				}else if ( state == 3 ) {
					if ( (char)val == '=' ) {
						attrNameList.add(attrNameBuffer.toString());
   						attrNameBuffer.delete(0, attrNameBuffer.length());
						state = 4; //Get '"'
					} else if ( (((char)val >= 'a') && ((char)val <= 'z')) || 
		       				(((char)val >= 'A') && ((char)val <= 'Z')) ) {
   							// Names keep only letters, e.g. "data-id" is stored as "dataid".
   							attrNameBuffer.append((char)val);
   					}
				}else if ( state == 4 ) {					
					// Only a double quote opens a value; any other character here is skipped.
					if ( (char)val == '\"' ) {
						state = 5;
					}
				}else if ( state == 5 ) {		
					if ( (char)val == '\"' ) {
						attrValList.add(attrValBuffer.toString());
   						attrValBuffer.delete(0, attrValBuffer.length());
   						state = 2;
   					} else if ( (((char)val >= 'a') && ((char)val <= 'z')) || 
		       				(((char)val >= 'A') && ((char)val <= 'Z')) || 
		       				(((char)val >= '0') && ((char)val <= '9')) ) {
   							// Values keep only letters and digits, e.g. "a-1 b" is stored as
   							// "a1b".
   							attrValBuffer.append((char)val);
   					}
				}
    			cnt += 1;
    		}
    	} catch (IOException e) { 
			Log.e(TAG, "IOException: " + e.getLocalizedMessage());
			return false;
    	}
    	
    	// Found it, set the name of the element we are currently processing
		if (nameList.size() == 0 ) {
			// We didn't start with any items, so we don't have to keep the same
			nameList.add("");
		}      		
		nameList.set(0, stringBuffer.toString());
		
		// Return the total number of bytes we read to get to the next spot
		posList.set(CNT,cnt);
		
    	return true;
    }
    
    
    // Variables used during XML parsing
    ArrayList<String> nameList = new ArrayList<String>();
    StringBuffer stringBuffer = new StringBuffer();
    StringBuffer attrNameBuffer = new StringBuffer();
    StringBuffer attrValBuffer = new StringBuffer();
	StringBuffer elemTagBuffer = new StringBuffer();
        
    /**
     * Expects the '<' to be consumed already, as FindStartElement leaves it. Puts the tag name in
     * nameList[0] and sets posList[3] to 1 for an open tag, 0 for "name/>", or -1 for a closing
     * tag, whose name keeps its leading '/'. E.g. "item a=...>" gives "item", "/item>" gives
     * "/item", "br/>" gives "br".
     */
    public boolean FindElementName(RandomAccessFile in, ArrayList<Integer> posList, ArrayList<String> nameList) {
		boolean fullElemToEnd = false;
		boolean done = false;
		boolean foundEnd = false;
    	boolean foundParentEnd = false;
		StringBuffer stringBuffer = new StringBuffer();
		
    	try {
    		while(!done) {
    			int val = in.read();
    			if ( val == -1) {
    				posList.set(OPEN, -1);
    				return false;
    			} 

    			if ( ((char)val == ' ') || ((char)val == '>') || ((stringBuffer.length() > 0) && ((char)val == '/')) ) {
    				fullElemToEnd = true;
    			}

    			if ( ((char)val == '/') ) {
    				// Check if it is parent or self ending element
    				if ( stringBuffer.length() == 0 ) {
    					foundParentEnd = true;
    				}else{
    					foundEnd = true;
    				}
    			}

    			if ( ((char)val == '>') ) {
					// End of the tag, record whether it is self closing, a parent end or open
   					posList.set(STOP, posList.get(CNT));
					if ( foundEnd ) {
						posList.set(OPEN, 0);
					}else if ( foundParentEnd ) {
						posList.set(OPEN, -1);
					}else{
						posList.set(OPEN, 1);
					}
					done = true;
				}else if ( foundEnd ) {
					// A '/' not directly followed by '>' does not make the tag self-closed.
					foundEnd = false;
				}
    			if ( !fullElemToEnd ) {
    				stringBuffer.append((char)val);
    			}
    			
    			if ( val <= 0xFF ) {
    				posList.set(CNT,posList.get(CNT) + 1);
    			}else if ( val <= 0xFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 3);
    			}else if ( val <= 0xFFFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 3);
    			}else if ( val <= 0xFFFFFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 4);
    			}
    		}
    	} catch (IOException e) { 
			Log.e(TAG, "IOException: " + e.getLocalizedMessage());
			return false;
    	}
    	
    	// Found it
		if (nameList.size() == 0 ) {
			// We didn't start with any items, so we don't have to keep the same
			nameList.add("");
		}      		
		nameList.set(0,stringBuffer.toString());
		
    	return true;
    }
    

    /**
     * Scan to the next start tag
     * @param in
     * @param posList
     * @return false at EOF or on error
     */
    public boolean FindStartElement(RandomAccessFile in, ArrayList<Integer> posList) {
		// On true the file pointer is just past the '<', and posList[0] already includes it.
		boolean done = false;
    	
    	try {
    		while(!done) {
    			int val = in.read();
    			if ( val == -1) {
    				return false;
    			} else if ( (char)val == '<' ) {
    				done = true;
    			}
    			
    			if ( val <= 0xFF ) {
    				posList.set(CNT,posList.get(CNT) + 1);
    			}else if ( val <= 0xFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 3);
    			}else if ( val <= 0xFFFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 3);
    			}else if ( val <= 0xFFFFFFFF ) {
    				posList.set(CNT,posList.get(CNT) + 4);
    			}
    		}
    	} catch (IOException e) { 
			Log.e(TAG, "IOException: " + e.getLocalizedMessage());
			return false;
    	}
    	
		return true;
    }
    
    /**
     * Write the number of items in the index to Line 0 of the .idx file
     * @param num
     * @param raf
     * @return true if successful
     */
    public boolean WriteIndexHeader(int num, RandomAccessFile raf) {
    	int idx = 0;
    	
    	// Pre-pad the entire buffer with ' '
    	for ( idx = 0; idx < LINE_BYTE_LEN; idx++ ) {
    		buffer[idx] = ' ';
    		if ( idx == (LINE_BYTE_LEN-1) ) {
    			buffer[idx] = '\n';
    		}
    	}
    	//Prepare our buffer
    	String s = ""+num;
    	// The count is decimal, left-aligned and padded with spaces, with '\n' in byte 47.
    	s.getBytes(0, s.length(), buffer, 0);
        try {
    		raf.write(buffer);
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to write: " + e.getLocalizedMessage());
    		return false;
    	}

    	return true;
    }

    private byte[] buffer = new byte[LINE_BYTE_LEN];
    private char[] cBuffer = new char[LINE_BYTE_LEN];
    
    /**
     * Write a single index item
     * 
     * @param idx
     * @param name
     * @param fileWriter
     * @return true if successful
     */
    public boolean WriteIndexItem(int idx, String name, ArrayList<String>attrNameList, ArrayList<String>attrValList, int startPos, Writer fileWriter) {
    	int i = 0;
    	
    	// If we're first element, we need to pad the header line
    	if ( idx == 0 ) {
        	for ( i = 0; i < LINE_BYTE_LEN; i++ ) {
        		cBuffer[i] = ' ';
        	}
        	try {
    			fileWriter.write(cBuffer,0,LINE_BYTE_LEN);
        	
        	} catch (IOException e) {
        		Log.e(TAG, "Unable to write: " + e.getLocalizedMessage());
        		return false;
        	}    		
    	}
    	
    	// Pre-pad the entire buffer with ' '
    	for ( i = 0; i < LINE_BYTE_LEN; i++ ) {
    		buffer[i] = ' ';
    	}
    	String s = handler.CreateUID(name, attrNameList, attrValList, idx);
    	s += "," + startPos;
    	// The UID, comma and offset must fit in 47 characters, since byte 47 becomes '\n' below. A
    	// longer string makes getBytes throw IndexOutOfBoundsException. getBytes keeps only the
    	// low byte of each char.
    	s.getBytes(0, s.length(), buffer, 0); 
        
    	for ( i = 0; i < LINE_BYTE_LEN; i++ ) {
	    	cBuffer[i] = (char)buffer[i];
	    	// Byte 47 always ends the line, so every line is exactly LINE_BYTE_LEN bytes.
	    	if ( i == (LINE_BYTE_LEN-1) ) {
	    		cBuffer[i] = '\n';
	    	}
    	}
        try {
    		fileWriter.write(cBuffer,0,LINE_BYTE_LEN);
    	
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to write: " + e.getLocalizedMessage());
    		return false;
    	}
    	
    	return true;
    }

	// Given the filename, return the index file name. Files live in the app's files folder, which
	// is not always /data/data/<package>/files.
	public static String GetIndexFilePath(String fName) {
		// The extension of the index file is ALWAYS .idx
		String idxFileName = ApplicationData.GetLocalPath("") + fName + ".idx";
		return idxFileName;
	}
    
    /**
     * Open the .idx file used by this document for reading
     * 
     * @return the index file, or null if it could not be opened
     */
    public RandomAccessFile GetIndexFile() {
    	// The handle is opened once and kept for every later read.
    	if ( raf == null ) {
			String idxFileName = GetIndexFilePath(filename);
			
    		// Now that we have a file handle, we can open up the file for reading 
			File f = new File(idxFileName);
	    	try {
	    		raf = new RandomAccessFile(f,"r");
			} catch (FileNotFoundException e) { 
				Log.e(TAG, "GetOffset: Unable to create RandomAccessFile: " + idxFileName);
				return null;
			}
    	}
   		
   		return raf;
    }
    
    /**
     * Get the number of indices in this file
     * 
     * @return the number of indices, -1 on error
     */
    public int GetNumIndices() {
        RandomAccessFile in = GetIndexFile();
       
    	int num = -1;
    	if ( in != null ) {
	    	try {
	    		// The first line is the number of items and the last line is the closing offset
	    		num = (int) (in.length() / LINE_BYTE_LEN) - 2;
	      	} catch (IOException e) {
		 		e.printStackTrace();
		 	}
    	}
    	
    	return num;
    }
    
	/**
	 * Get the byte offset into the XML DB for the given index / element
	 * 
	 * @param idx
	 * @return
	 */
	public long GetOffset(int idx) {
		try {
			RandomAccessFile in = GetIndexFile();
				
			if ( in != null) {
				if ( ((idx)*LINE_BYTE_LEN) < in.length() ) {
						
					// Point the Reader to the 'n' item in the index list we're looking for
			    	in.seek((idx+1)*LINE_BYTE_LEN);
					in.read(buffer,0,LINE_BYTE_LEN);
					String s = new String(buffer);
					// A UID must not contain a comma, or tokens[1] is no longer the offset. trim
					// drops the space padding and the trailing '\n'.
					String[] tokens = s.split(",");
						
					// Remove the padding and EOL
					String val = tokens[1];
					val = val.trim();

					// Return the offset
					int elemIdx = Integer.parseInt(val);
					return elemIdx;

				}else{
					Log.e(TAG, "GetOffset: index exceeds length of index file");
				}
			}else{
				Log.e(TAG, "GetOffset: Unable to create random access file");
			}
		} catch (IOException e) {
			Log.e(TAG, "GetOffset exception: " + e.getLocalizedMessage());
		}
		
		return -1;
	}

    /**
     * Read the unique identifier stored for the given index
     * 
     * @return
     */
	public String GetUID(int idx) {
		try {
			RandomAccessFile in = GetIndexFile();
				
			if ( in != null) {
				if ( ((idx)*LINE_BYTE_LEN) < in.length() ) {
						
					// Point the Reader to the 'n' item in the index list we're looking for
			    	in.seek((idx+1)*LINE_BYTE_LEN);
					in.read(buffer,0,LINE_BYTE_LEN);
					String s = new String(buffer);
					String[] tokens = s.split(",");
						
					String uid = tokens[0];
	
					return uid;

				}else{
					Log.e(TAG, "GetUID: index exceeds length of index file");
				}
			}else{
				Log.e(TAG, "GetUID: Unable to create random access file");
			}
		} catch (IOException e) {
			Log.e(TAG, "GetUID exception: " + e.getLocalizedMessage());
		}
		
		return "";
	}
	
	
	/**
	 * Does the index exist for the xml file
	 * @param fName
	 * @return
	 */
	static public boolean IndexExists(String fName) {
         String idxFileName = ApplicationData.GetLocalPath("") + fName + ".idx";

 		File f = new File(idxFileName);
		
		if ( f.exists() ) {
			return true;
		}
		
		Log.e(TAG, "Index does not exist " + idxFileName);
		return false;
	}
	
	/**
	 * Retrieve a list of elements for the UID that we are given
	 * 
	 * @param uid
	 * @param elemList
	 * @return
	 */
	public boolean GetElementList(String uid, ArrayList<NorbeRaElement> elemList) {
		boolean found = false;
				
		int numIdx = this.GetNumIndices();
					
		// Collects every entry with this UID, not only the first.
		for ( int i = 0; i < numIdx; i++ ) {
			// Get the UID
			String idxUID = this.GetUID(i);
						
			if ( idxUID != null ) {
				Log.i(TAG, "UID: " + idxUID + " uid: " + uid);
				if (idxUID.equals(uid) ) {
					// IF we matched the UID we were looking for, store the element
					elemList.add(this.GetElement(i));
					found = true;
				}
			}
		}
		
		return found;
	}

	/**
	 * Given a unique identifier for a tag, return it's index in the XML file, 
	 * the index and the file offsets are the same
	 * 
	 * @param uid
	 * @return
	 */
	public int GetElementIndex(String uid) {
		int numIdx = this.GetNumIndices();
			
		// The first match wins; each step reads one index line, so the lookup is linear in the
		// number of entries.
		for ( int i = 0; i < numIdx; i++ ) {
			// Get the UID
			String idxUID = this.GetUID(i);
				
			if ( idxUID != null ) {
				// IF we matched the UID we were looking for, return the index
				if (idxUID.equals(uid) ) {
					return i;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Return an instantiated element with it's properties found from the XML file
	 * 
	 * @param uid
	 * @return
	 */
	public NorbeRaElement GetElement(String uid) {
		int numIdx = this.GetNumIndices();
		
		for ( int i = 0; i < numIdx; i++ ) {
			// Get the UID
			String idxUID = this.GetUID(i);
			
			if ( idxUID != null ) {
				// IF we matched the UID we were looking for, return the element
				if (idxUID.equals(uid) ) {
					return this.GetElement(i);
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieve an element at a index
	 * 
	 * @param index
	 * @return
	 */
	public NorbeRaElement GetElement(int index) {
		if ( index < this.GetNumIndices() ) {
			// Stored starts point at each '<', and both ends shift back by one, so the span is the
			// next start minus this start. E.g. starts 100 and 250 read 150 bytes from byte 99.
			long offsetStart = this.GetOffset(index) - 1;
			long offsetEnd;
			offsetEnd = this.GetOffset(index+1) - 1;
			
			if ( offsetStart != -1 ) {
		 		try {
					String fName = ApplicationData.GetLocalPath("") + filename;
		
					File file = new File(fName);
			    	RandomAccessFile fis = null;
	    			try {
	    				fis = new RandomAccessFile(file,"r");
	    				
	   					fis.seek(offsetStart);
						long offsetLen = offsetEnd - offsetStart;
						
						// A zero or negative span reads nothing.
						if ( offsetLen > 0 ) {
							byte[] buffer = new byte[(int) offsetLen];
							fis.read(buffer,0,(int) offsetLen);
							ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
							
							// This constructor will grab the element and the properties
							NorbeRaElement epElem = new NorbeRaElement(bais);
							if ( epElem != null ) {
								fis.close();
								return epElem;
							}	
						}else{
							Log.e(TAG, "Invalid offset difference: " + offsetEnd + "-" + offsetStart + "= " + offsetLen);
						}
					} catch (FileNotFoundException e) { 
						Log.e(TAG, "FileNotFoundException: " + e.getLocalizedMessage());
					}
					 
		 		} catch (IOException e) { 
					Log.e(TAG, "IOException: " + e.getLocalizedMessage());
		 		}
	    	}
		}
		return null;
	}	
	
	/**
     * Given the path, name of the XML, and the top most level element index the file
     * 
     * @return true if the index header was written
     */
    public boolean Index() {
    	int cnt = 0;
		String dataPath = ApplicationData.GetLocalPath("") + this.filename;
		Log.i(TAG, "Indexing: " + dataPath);

		File file = new File(dataPath);
    	RandomAccessFile in = null;
    	try {
			in = new RandomAccessFile(file,"r");
		} catch (FileNotFoundException e) { 
			Log.i(TAG, "file exception");
		}

		FileWriter fileWriter = null;
	    
	    // Open the output file
	    try{
			String idxFileName = ApplicationData.GetLocalPath("") + this.filename + ".idx";
    		Log.i(TAG, "Writing index to: " + idxFileName);
    		
		    fileWriter = new FileWriter(idxFileName);
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to open: " + e.getLocalizedMessage());
    		return false;
    	}
	    
	    // Find the top level element, it has no parent
		ArrayList<String> nameList = new ArrayList<String>();
		ArrayList<Integer> posList = new ArrayList<Integer>();

		// Configure the element names
		nameList.add(this.topElem);
		nameList.add(this.tarElem);
		
		// All four slots start at 0, so scanning and offsets start at byte 0.
		posList.add(0);
		posList.add(0);
		posList.add(0);
		posList.add(0);
		
	    ArrayList<String> attrNameList;
		ArrayList<String> attrValList;
		    
	    // Initial state - No Element, no nested elements to process immediately
		int depth = 0; //We're at the top element
	    attrNameList = new ArrayList<String>();
		attrValList = new ArrayList<String>();
		boolean foundNext = false;
		
	    // Depth 0 finds the top element once. Each call at depth 1 then resumes where the last
	    // stopped, since both the file pointer and posList[0] carry over.
	    if ( FindElement(in, nameList, depth, posList, attrNameList, attrValList) ) {
			Log.i(TAG,"Element(" + nameList.get(depth) + ") = " + posList.get(START));
		
			int openTagFound = 0;
			while ( openTagFound != -1 ) {	    
			    attrNameList = new ArrayList<String>();
				attrValList = new ArrayList<String>();
				
				// Level 1 starts reading from where we last left off
				depth = 1;
			    if ( FindElement(in, nameList, depth, posList, attrNameList, attrValList) ) {
					Log.i(TAG,"Element(" + nameList.get(depth) + ") = " + posList.get(START));
			    
			    	foundNext = true;
			    }else{
					//Updates posList 
			    	foundNext = false;
			    	openTagFound = posList.get(OPEN);
			    }
			    		    
			    if ( foundNext ) {
				    int numAttr = attrNameList.size();
			    	for ( int i = 0; i < numAttr; i++ ) {
			    		Log.i(TAG,"    Attr(" + attrNameList.get(i) + "=" + attrValList.get(i) + ") = " + posList.get(START));
			    	}
		    		
					// nameList here is the local list, which FindElement never changes, so get(0)
					// is always topElem. FindElement writes the matched name into the field of the
					// same name instead.
					WriteIndexItem(cnt, nameList.get(0), attrNameList, attrValList, posList.get(START), fileWriter);
					
					cnt++;
			    }
			}
			// Search for the closing offset
			WriteIndexItem(cnt, nameList.get(0), null, null, posList.get(STOP)+1, fileWriter);
	    }
	    
	    try{
	    	fileWriter.flush();
	    	fileWriter.close();
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to close: " + e.getLocalizedMessage());
    		return false;
    	}
	 
	    // Open the output file
	    RandomAccessFile raf = null;
	    try{
			String idxFileName = ApplicationData.GetLocalPath("") + this.filename + ".idx";
    		Log.i(TAG, "Writing index num items to: " + idxFileName);

    		File indexFile = new File(idxFileName);
    	    raf = new RandomAccessFile(indexFile, "rw");
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to open: " + e.getLocalizedMessage());
    		return false;
    	}
	    
	    // The header is written last, through a separate read-write handle at position 0. It
	    // overwrites the blank placeholder laid down before entry 0 without truncating the
	    // entries. It must follow the FileWriter close so the entries are already in the file.
	    if ( !WriteIndexHeader(cnt, raf) ) {
	    	return false;
	    }
	    // Now close
	    try {
	    	raf.close();
    	} catch (IOException e) {
    		Log.e(TAG, "Unable to close: " + e.getLocalizedMessage());
    		return false;
    	}

    	return true;
    }
   
    /**
     * Validate that the number of entries in the index matches 
     * 
     * @return true if the index is valid and not corrupted
     */
    public boolean Validate() {
		String dataPath = ApplicationData.GetLocalPath("") + this.filename;
		return Validate(dataPath);
    }
    
    /**
     * Validate that the number of entries in the index matches 
     * 
     * @param fName
     * @return true if the index is valid and not corrupted
     */
    static public boolean Validate(String fName) {
	 	boolean valid = false;

	 	byte[] indexBuffer = new byte[LINE_BYTE_LEN];

		try {
	 		RandomAccessFile raf = null;
			// fName is the full path of the XML file here, as Validate() builds it, unlike
			// IndexExists, which takes the bare name.
			File f = new File(fName + ".idx");

			try {
				// Open up the index file
				raf = new RandomAccessFile(f, "r");
			} catch (FileNotFoundException e) { 
				Log.e(TAG, "GetOffset: Unable to create RandomAccessFile");
			}
		
			if ( raf != null ) {
				// Same count as GetNumIndices; a blank header reads as 0. If Index found no top
				// element, the file is the header alone (48 bytes). Then expected is -1 against a
				// header of 0, and the index is reported invalid.
				long expected = (f.length() / LINE_BYTE_LEN);
				expected -= 2; //first line is number of items, last line is the closing offset
				raf.read(indexBuffer,0,LINE_BYTE_LEN);
				raf.close();
				String numIndices = new String(indexBuffer);
				int num = 0;
				if ( !numIndices.trim().equals("") ) {
					num = Integer.parseInt(numIndices.trim());
				}
				valid = (num == expected);
			}else{ 
				Log.e(TAG, "GetOffset: Unable to create random access file");
			}
		} catch (IOException e) {
			Log.e(TAG, "GetOffset exception: " + e.getLocalizedMessage());
		}
	
	 	return valid;
    }
}
