/*
 * Loads an XML file into a DOM document and exposes its items as lists of NodeLists, grouped under
 * one element named by top and the element names in midArray. The file can come from a local path,
 * from a download handled by ManifestItem, or from an existing element. A flat store keeps one
 * NodeList per mid name in itemList. A deep store keeps the mid[0] groups in topList and one
 * NodeList of mid[1] items per group in itemList. When a subclass makes UsesIndex return true and
 * an index file exists, GetIndex sets bUseIndex, and every count and lookup then goes to
 * NorbeRaXmlIndexer instead of the DOM. Edits rebuild itemList through PopulateItemListFromXml,
 * and saving uses the hand-written serializer getStringFromNode.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Subclasses supply the element names and may override UsesIndex to turn on the indexed path.
 */
public abstract class NorbeRaXml extends ManifestItem implements NorbeRaXmlIndexerHandler {
	/**
	 * Stays null until Create or parseXmlFile runs; CreateElement, saveXmlFile and Print use it
	 * without a null check, so one of those must come first.
	 */
	protected Document doc;
	String top;
	/**
	 * In flat mode the list at position i of itemList holds the elements named by entry i; in deep
	 * mode entry 0 names the groups and entry 1 names the items; indexing needs exactly one entry.
	 */
	List<String> midArray;
	private List<NodeList> itemList;
	/**
	 * Set only by a deep parse; GetElem and GetElement(int) read it in deep mode, so it is null
	 * until a deep parse has succeeded.
	 */
	private NodeList topList;
	private DocumentBuilderFactory factory;
	boolean bStoreDeep = false;
	/**
	 * Set true only inside GetIndex when an index is found; while true, itemList is never filled,
	 * because parseXmlFile returns before parsing.
	 */
	boolean bUseIndex = false;
	NorbeRaXmlIndexer indexer = null;
	Element elem = null;
	String path = "";
	/**
	 * Target of Save(); only the path-taking constructors set it, so objects built any other way
	 * cannot use Save() without a name.
	 */
	String fileNamePath = "";
	/**
	 * ValidateFile tries the DOM check first and the SAX check otherwise, so with these defaults
	 * only the SAX path runs.
	 */
	private boolean verifyWithDOM = false;
	private boolean verifyWithSAX = true;
	private boolean verifyWithXSD = false;
	/**
	 * Character buffer size for the writer in saveXmlFile.
	 */
	private static final int IO_BUFFER_SIZE = 4*1024;

	// ------------------------------------------------------------------------------------------
	// Overrides for support of indexing
	
	@Override
	protected boolean UsesIndex() {
		// Returning false keeps indexing off; GetIndex, Index, parseXmlFile and ValidateFile all
		// call this, so each of those calls logs this error until a subclass overrides it.
		Log.e("NorbeRaXml", "UsesIndex: should be overriden to enable indexing");
		return false;
	}
	
	// ------------------------------------------------------------------------------------------
	// Constructors
	
	public NorbeRaXml( String xmlPath, String _top, List<String> _mid, boolean _bStoreDeep ){
		// The caller's _mid list is stored by reference, not copied, so later changes to that list
		// change which elements are collected.
		super(null, null);
		midArray = new ArrayList<String>();
		itemList = new ArrayList<NodeList>();
		top = _top;
		midArray = _mid;
		itemList = new ArrayList<NodeList>();
		bStoreDeep = _bStoreDeep;
		fileNamePath = xmlPath;
	}
	
	/**
	 * fileNamePath stays empty here, so Save() returns false unless a name is passed to
	 * Save(String).
	 */
	public NorbeRaXml( String _url, String _dl, String _top, List<String> _mid, boolean _bStoreDeep ){
		// open url / download
		super(_url, _dl);
		top = _top;
		midArray = _mid;
		itemList = new ArrayList<NodeList>();
		bStoreDeep = _bStoreDeep; //true for deep store, false for flat store
	}
	
	/**
	 * Flat store with a single mid name, since bStoreDeep keeps its default of false.
	 */
	public NorbeRaXml( String xmlPath, String top, String mid ){
		super(null, null);
		fileNamePath = xmlPath;
		this.top = top;
		itemList = new ArrayList<NodeList>();
		midArray = new ArrayList<String>();
		midArray.add(mid);
	}
	
	/**
	 * No document is built, so only GetAttr and the itemList readers work; InsertElement and
	 * RemoveElement only log, and CreateElement and Save need doc.
	 */
	public NorbeRaXml( Element _elem, String name ){
		// shallow store from xml element
		super(null, null);
		midArray = new ArrayList<String>();
		itemList = new ArrayList<NodeList>();
		if(_elem!=null) {
			elem = _elem;
			PopulateItemListFromElement(name);
		}
	}
	
	public NorbeRaXml( NorbeRaElement _elem ){
		// shallow store from xml element
		super(null, null);
		midArray = new ArrayList<String>();
		itemList = new ArrayList<NodeList>();
		if(_elem!=null) {
			elem = _elem.elem;
			PopulateItemListFromElement();
		}
	}
	
	public NorbeRaXml( NorbeRaElement _elem, String name ){
		// shallow store from xml element
		super(null, null);
		midArray = new ArrayList<String>();
		itemList = new ArrayList<NodeList>();
		if(_elem!=null) {
			elem = _elem.elem;
			PopulateItemListFromElement(name);
		}
	}

	// ------------------------------------------------------------------------------------------

	
	public boolean Create( ) {
		// Replaces doc and elem with a new document whose only child is a root named top; itemList
		// is left as it was until the next populate.
		boolean rc = false;
		
		try {
			factory = DocumentBuilderFactory.newInstance();
			doc = factory.newDocumentBuilder().newDocument();

			elem = doc.createElement(top);
			doc.appendChild(elem);
		    rc = true;
		}
		catch (ParserConfigurationException e) {
            e.printStackTrace();
	    }
		
		return rc;
	}
	
	/**
	 * Returns an empty string when no element is held; DOM getAttribute also gives an empty string
	 * for an attribute that is not set.
	 */
	public String GetAttr(String name ) {
		
		String rc = "";
		
		if( elem != null ) {
			rc = elem.getAttribute(name);
		}else {
			Log.i("NorbeRaXml", "GetAttr, no elem" );
		}
		
		return rc;
	}
	
	/**
	 * Without an index this counts NodeLists, not elements: the number of mid names in a flat
	 * store, or the number of groups in a deep store.
	 */
	public int GetNumItems() { 
		int rc = 0;
		
		if(bUseIndex) {
			rc = indexer.GetNumIndices();
		}
		else {			
			rc = itemList.size();			
		}
		
		return rc;
	}
	
	public int GetNumSubItems( int index ) { 
		int rc = 0;

		// With an index the table index is ignored and the indexer's total is returned; without
		// one, an index past the end gives 0.
		if(bUseIndex) {
			rc = indexer.GetNumIndices();
		}
		else {
			if( index < itemList.size() ) {
				rc = itemList.get(index).getLength();
			}			
		}
				
		return rc;
	}
	
	public Element CreateElement( String name ) {
		return doc.createElement(name);
	}
	
	/**
	 * The result comes from the rebuild, so it is false whenever any mid list ends up empty, even
	 * though the attribute was set.
	 */
	public boolean SetAttribute( NorbeRaElement elem, String attrName, String attrVal ) {
		elem.elem.setAttribute(attrName, attrVal);
		return PopulateItemListFromXml();
	}

	/**
	 * Appends i under the single top element, creating that root first when the document is empty;
	 * i must come from this doc (for example through CreateElement), or the DOMException is caught
	 * and logged.
	 */
	public boolean InsertElement( Element i ) {

		if(doc!=null) {
			Element e = null;
			NodeList list;			
			 
			if(doc.getChildNodes().getLength()==0 ) {
				e = doc.createElement(top);
				doc.appendChild(e);				
			}
			else {
				// Exactly one element named top must exist anywhere in the document; none or
				// several leave e null, and nothing is inserted.
				list = doc.getElementsByTagName(top);
				if(list.getLength()==1) {
					e = (Element) list.item(0);
				}
			}
			
			if(e!=null) {
				try {
					e.appendChild(i);
				} catch (DOMException ex) {
					Log.e("NorbeRaXml", "DOMException: " + ex.getLocalizedMessage());
				}
				catch(Exception ex) {
					Log.e("NorbeRaXml", ex.getLocalizedMessage());
				}
				
				PopulateItemListFromXml();
			}else {
				Log.e("NorbeRaXml", "Could not create element");
			}
		}else {
			Log.e("NorbeRaXml", "Has not been initialized" );
		}
		// True is returned on every path, so the caller cannot tell whether anything was inserted;
		// failures show only in the log.
		return true;
	}


	/**
	 * Here e only works as a gate: the document must have exactly one child node, or be empty so
	 * that a root is created; the removal itself happens on i's own parent.
	 */
	public boolean RemoveElement( Element i ) {

		if(doc!=null) {
			Element e = null;
			NodeList list;
			 
			if(doc.getChildNodes().getLength()==0 ) {
				e = doc.createElement(top);
				doc.appendChild(e);				
			}
			else {
				list = doc.getChildNodes();
				if(list.getLength()==1) {
					e = (Element) list.item(0);
				}
			}
			
			if(e!=null) {
				try {
					// an item is taken from its own parent, which is the root only in a flat file
					i.getParentNode().removeChild(i);
				} catch (DOMException ex) {
					Log.e("NorbeRaXml", "DOMException: ");
				}
				catch(Exception ex) {
					Log.e("NorbeRaXml", ex.getLocalizedMessage());
				}
				
				PopulateItemListFromXml();
			}else {
				Log.e("NorbeRaXml", "Could not create element");
			}
		}else {
			Log.e("NorbeRaXml", "Has not been initialized" );
		}
		return true;
	}
	
	/**
	 * Returns the cached indexer; otherwise it builds one only when an index file exists for the
	 * local file name and exactly one mid name is set. Every failure clears bUseIndex and returns
	 * null.
	 */
	public NorbeRaXmlIndexer GetIndex() { 
		NorbeRaXmlIndexer rc = null;
		
		if(UsesIndex()) {
			if(indexer!=null) {
				return indexer;
			}
			else {
				// the index is named after the local file, as the item is stored
				if(GetFileName()!=null) {
					String fileName = new File(GetFileName()).getName();
					
					if(NorbeRaXmlIndexer.IndexExists(fileName)) {
						if(midArray.size()==1) {
							if(indexer==null) {
								bUseIndex = true;
								indexer = new NorbeRaXmlIndexer(fileName, top, midArray.get(0), "", this);
								return indexer;
							}
						}
						else {
							Log.e("NorbeRaXml", "GetIndex: Invalid XML for index, contains too many element levels");
						}
					}
					else {
						Log.e("NorbeRaXml", "GetIndex: Index file does not exist: "+fileName);
					}
				}
			}
			bUseIndex = false;
		}
		else {
			Log.e("NorbeRaXml", "GetIndex: XML File not capable of supporting indexes, override UsesIndex()");
		}
		return rc;
	}
	
	/**
	 * Builds a new index from the local file, but only once per object. It leaves bUseIndex
	 * unchanged, and the indexer stays assigned even when its Index() fails, so a repeat call
	 * takes the already-allocated branch.
	 */
	public boolean Index() {
		boolean rc = false;
		
		if(UsesIndex()) {
			if(indexer==null)
			{
				if(midArray.size()==1) {
					String fileName = new File(GetFileName()).getName();

					indexer = new NorbeRaXmlIndexer(fileName, top, midArray.get(0), "", this);
					if(indexer!=null && indexer.Index()) {
						return true;
					}
					else {
						Log.e("NorbeRaXml", "GetIndex: Index failed");
					}
				}
				else {
					Log.e("NorbeRaXml", "GetIndex: Invalid number of element levels");
				}
			}
			else {
				Log.e("NorbeRaXml", "GetIndex: indexer already allocated");
			}
		}
		else {
			Log.e("NorbeRaXml", "GetIndex: XML File not capable of supporting indexes, override UsesIndex()");
		}
		return rc;
	}

	/**
	 * Checks well-formedness by running a full SAX parse; the result is true only if the parse
	 * ends without an exception, and no index is involved.
	 */
	public static boolean XmlValidate(String xmlFileNamePath) {
		boolean rc = false;
		
		SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = null;

        try {
            parser = factory.newSAXParser();
            File f = new File(xmlFileNamePath);
            FileInputStream fis = new FileInputStream(f);

            SAXHandler handler = new SAXHandler();

            parser.parse(fis, handler);
            rc = true;
        } 
        catch (IllegalArgumentException e){
            Log.e("NorbeRaXml", "ValidateFile: IllegalArgumentException: "+e.getLocalizedMessage() );
        }
        catch (SAXException e) {
            Log.e("NorbeRaXml", "ValidateFile: SAXException: "+e.getLocalizedMessage() );
        }catch (IOException e) {
            Log.e("NorbeRaXml", "ValidateFile: IOException: "+e.getLocalizedMessage() );
        }catch (Exception e){
            Log.e("NorbeRaXml", "ValidateFile: Exception: "+e.getLocalizedMessage() );
        }
		

		return rc;
	}

	@Override
	public boolean ValidateFile() {
		// Reads the file named by the inherited fileName; the DOM branch parses into a local doc
		// that shadows the field, so the loaded document is not touched.
		boolean rc = false;
		Log.i("NorbeRaXml", "ValidateFile");

		// verify if we can just read the file into xml doc
		
		if(verifyWithDOM) {
			DocumentBuilderFactory fact;
			DocumentBuilder builder;
			Document doc;
			
			try{
				fact = DocumentBuilderFactory.newInstance();
				builder = fact.newDocumentBuilder();
				doc = builder.parse(new File(fileName));
				
				if(doc!=null) {
					Log.i("NorbeRaXml", "ValidateFile: parse valid for: "+fileName);
					rc = true;
				}
			}
	        catch (ParserConfigurationException e) {
	            Log.e("NorbeRaXml", "ValidateFile: ParserConfigurationException: "+e.getLocalizedMessage() );
	        }catch (FactoryConfigurationError e) {
	        	Log.e("NorbeRaXml", "ValidateFile: FactoryConfigurationError: "+e.getLocalizedMessage() );
	        }catch (SAXException e) {
	            Log.e("NorbeRaXml", "ValidateFile: SAXException: "+e.getLocalizedMessage() );
	        }catch (IOException e) {
	            Log.e("NorbeRaXml", "ValidateFile: IOException: "+e.getLocalizedMessage() );
	        }catch (Exception e) {
	            Log.e("NorbeRaXml", "ValidateFile: Exception: "+e.getLocalizedMessage() );
	        }
		}
		else if(verifyWithSAX) {		
			SAXParserFactory factory = SAXParserFactory.newInstance();
	        SAXParser parser = null;
	
	        try {
	            parser = factory.newSAXParser();
	            File f = new File(fileName);
	            FileInputStream fis = new FileInputStream(f);
	
	            SAXHandler handler = new SAXHandler();
	
	            parser.parse(fis, handler);

                // With indexing on, the file counts as valid only if the parse, the index build
                // and the index check all succeed; Index() refuses when an indexer already exists,
                // so a second validation on the same object returns false.
                if(UsesIndex())
                {
                    if(Index())
                    {
                        if(NorbeRaXmlIndexer.Validate(fileName))
                        {
                            rc = true;
                        }else{
                            Log.e("NorbeRaXml", "NorbeRaXmlIndexer.Validate failed: "+fileName);
                        }
                    }else{
                        Log.e("NorbeRaXml", "Index failed: "+fileName);
                    }
                }
                else
                {
                    rc = true;
                }
	        }
	        catch (IllegalArgumentException e){
	            Log.e("NorbeRaXml", "ValidateFile: IllegalArgumentException: "+e.getLocalizedMessage() );
	        }
	        catch (SAXException e) {
	            Log.e("NorbeRaXml", "ValidateFile: SAXException: "+e.getLocalizedMessage() );
	        }catch (IOException e) {
	            Log.e("NorbeRaXml", "ValidateFile: IOException: "+e.getLocalizedMessage() );
	        }catch (Exception e){
	            Log.e("NorbeRaXml", "ValidateFile: Exception: "+e.getLocalizedMessage() );
	        }
		}
		
		return rc;
	}	
	
	/**
	 * When called from a constructor, itemList is empty, so list 0 is the one just added and the
	 * result tells whether any element matched name.
	 */
	protected boolean PopulateItemListFromElement(String name) {
		boolean rc = false;
		NodeList list = elem.getElementsByTagName(name);
		itemList.add(list);
		if( itemList.get(0).getLength() > 0 ) {
			rc = true;
		}
		return rc;
	}
	
	protected boolean PopulateItemListFromElement( ) {
		boolean rc = false;
		if(elem==null) {
			Log.e("NorbeRaXml", "PopulateItemListFromElement(elem==null): "+name);
		} else {
			rc = true;
			ElementList list = new ElementList(elem);
			itemList.add(list);
			if( itemList.get(0).getLength() <= 0 ) {
				rc = false;
			}
		}		
		return rc;
	}
	
	/**
	 * Rebuilds itemList from the document and resets elem to the root. When there is not exactly
	 * one top element, itemList is left as it was and true is returned. For example, with midArray
	 * ["item","group"] and a document with 3 items and no groups, the lists have lengths 3 and 0,
	 * both are stored, and the result is false.
	 */
	protected boolean PopulateItemListFromXml() {
		boolean rc = true;
		
		elem =  doc.getDocumentElement();
		// the document's own list includes the root, so a store whose root is top is found too
		NodeList list = doc.getElementsByTagName(top);
		if( list.getLength() == 1 ) {

			itemList.clear();
			for( int i = 0; i< midArray.size(); i++ ) { 
				Element e = (Element)list.item(0);
				
				NodeList l = e.getElementsByTagName(midArray.get(i));
				itemList.add(l);
				if( itemList.get(i).getLength() <= 0 ) {
					rc = false;
				}
			}
		}
		return rc;
	}
	

	protected boolean parseXmlFile( InputStream is, boolean validating ) {

		// When the index is usable, the stream is never read and the call reports success.
		if(UsesIndex()) {
			if(GetIndex()!=null) {
				return true;
			}
			else {
				Log.e("NorbeRaXml", "parseXmlFile: Unable to retrieve index, opening file normally" );
			}
		}
		
		boolean rc = true;

        try {
        	factory = DocumentBuilderFactory.newInstance();
        	doc = factory.newDocumentBuilder().parse(is);
        	
        	is.close();

        	elem = doc.getDocumentElement();

			// Element.getElementsByTagName searches only descendants, so in deep mode top must sit
			// below the root, whereas the flat path also accepts a root named top.
			if(bStoreDeep) {
				NodeList list = elem.getElementsByTagName(top);
				if( list.getLength() == 1 ) {
					if(bStoreDeep && midArray.size()>0) {
						// For example, with top "lib" and mid ["shelf","book"], two shelves
						// holding 3 and 1 books give a topList of length 2 and itemList lists of
						// lengths 3 and 1, so GetNumItems is 2 and GetNumSubItems(1) is 1.
						topList = ((Element)list.item( 0 )).getElementsByTagName(midArray.get(0));
						int i = topList.getLength();
						for( int k = 0; k<i; k++ ) { 
							Element e = (Element)topList.item( k );
							// A deep store needs at least two mid names; with fewer, get(1)
							// throws, and the catch below turns that into false.
							NodeList list2 = e.getElementsByTagName(midArray.get(1));
							itemList.add(list2);
						}
						rc = true;
					}
				}else{
					Log.e("NorbeRaXml", "no "+top + " element found!");
				}
			}
			else {
				rc = PopulateItemListFromXml();
			}

        }
        catch (Exception e) {
            rc = false;
            Log.e("NorbeRaXml", "parseXmlFile: Exception: "+e.getLocalizedMessage() );
        }
        
        return rc;
    }
	
	
	/**
	 * Overwrites the file rather than appending; nothing is written, and false is returned, unless
	 * the document has exactly one child node.
	 */
	public boolean saveXmlFile( String name ) {
		boolean rc = false;

		// only a document with a single root node is written
		NodeList list = doc.getChildNodes();
		if(list.getLength()==1) {
			try {
				FileWriter outFile = new FileWriter( name, false );
		        BufferedWriter out = new BufferedWriter(outFile, IO_BUFFER_SIZE);
		        out.write(getStringFromNode(doc));
		        out.close();
				rc = true;
			}catch (IOException e) {
				Log.i("NorbeRaXml", "Error! file open error: " + e.getLocalizedMessage());
			}
		}
		
		return rc;
	}

	
	
	/**
	 * In deep mode the index selects a group from topList; in flat mode it selects an element from
	 * the first mid list.
	 */
	protected Element GetElem( int index ) {
		Element e = null;
		if(bStoreDeep) {
			e = ((Element)topList.item(index));
		}else {
			e = ((Element)itemList.get(0).item(index));
		}
		return e;
	}
	
	/**
	 * Scans the first list in order and compares each "id" attribute with name, so the first match
	 * wins; for ids "a","b","c" and name "b" the result is 1, and no match gives -1.
	 */
	protected int GetElementIndex( String name ) {

		if(!bUseIndex) {
			int num = GetNumSubItems(0);
			for(int i = 0; i<num; i++) {
				NorbeRaElement e = GetElement(0, i);
				if( e.GetAttribute("id").equals(name) ) {
					return i;
				}
			}
		}
		else {
			return indexer.GetElementIndex(name);
		}

		return -1;
	}

	/**
	 * Uses the same linear "id" scan as GetElementIndex but returns the wrapped element, or null
	 * when nothing matches.
	 */
	public NorbeRaElement GetElement(String name ) {

		if(!bUseIndex) {
			int num = GetNumSubItems(0);			
			for(int i = 0; i<num; i++) {
				NorbeRaElement e = GetElement(0, i);
				if( e.GetAttribute("id").equals(name) ) {
					return e;
				}
			}
		}
		else {
			return indexer.GetElement(name);
		}
		
		return null;
	}	

	/**
	 * Deep mode indexes groups in topList, while flat mode indexes items in the first mid list, so
	 * the same number can point to different elements depending on the store type.
	 */
	protected NorbeRaElement GetElement( int index ) {
		NorbeRaElement e = null;
		if(bUseIndex) {
			e = indexer.GetElement(index);
		}
		else {
			if(bStoreDeep) {
				e = new NorbeRaElement((Element)topList.item(index));
			}else {
				e = new NorbeRaElement((Element)itemList.get(0).item(index));
			}
		}
		return e;
	}
	
	/**
	 * With an index, tableIndex is ignored. A tableIndex past the end gives null, while an
	 * itemIndex past the end wraps the null that NodeList.item returns.
	 */
	protected NorbeRaElement GetElement( int tableIndex, int itemIndex ) {
		NorbeRaElement e = null;
		if(bUseIndex) {
			e = indexer.GetElement(itemIndex);
		}
		else {
			if( tableIndex < itemList.size() ) {
				e = new NorbeRaElement((Element)itemList.get(tableIndex).item(itemIndex));
			}
		}
		return e;
	}

	/**
	 * Returns a match only when exactly one descendant has the given name; none or several give
	 * null. If the indexed lookup finds nothing, the code falls through to the itemList lookup.
	 */
	public NorbeRaElement GetSubElement(String name, int tableIndex, int itemIndex ) {
		NorbeRaElement e = null;
		Element elem = null;
		
		if(bUseIndex) {
			NorbeRaElement epElem = indexer.GetElement(itemIndex);
			if(epElem!=null) {
				elem = epElem.elem;
				if(elem!=null) {
					NodeList list = elem.getElementsByTagName(name);
					if(list.getLength()==1) {
						e = new NorbeRaElement((Element)list.item(0));
						return e;
					}
				}
			}
		}

		if( tableIndex < itemList.size() ) {
			elem = ((Element)itemList.get(tableIndex).item(itemIndex));
			if(elem != null) {
				NodeList list = elem.getElementsByTagName(name);
				if(list.getLength()==1) {
					e = new NorbeRaElement((Element)list.item(0));
				}
			}
		}
		return e;
	}

	/**
	 * The caller's result list is passed on to NorbeRaElement.GetSubElements, and its return value
	 * is handed back; null means no element was found at the given position.
	 */
	public List<NorbeRaElement> GetSubElements(String name, int tableIndex, int itemIndex, List<NorbeRaElement> result ) {
		List<NorbeRaElement> rc = null;
		Element elem = null;
		
		if(bUseIndex) {
			NorbeRaElement tmpElem = indexer.GetElement(itemIndex);
			if(tmpElem!=null) {
				elem = tmpElem.elem;
				if(elem!=null) {
					NorbeRaElement epElem = new NorbeRaElement(elem);
					if(epElem!=null) {
						return epElem.GetSubElements(name, result);
					}
				}
			}
		}
		
		if( tableIndex < itemList.size() ) {
			elem = ((Element)itemList.get(tableIndex).item(itemIndex));
			if( elem != null ) {
				NorbeRaElement epElem = new NorbeRaElement(elem);
				if(epElem!=null) {
					return epElem.GetSubElements(name, result);
				}
			}
		}
		return rc;
	}

	public List<NorbeRaElement> GetSubElementsNonRecursive(String name, int tableIndex, int itemIndex, List<NorbeRaElement> result ) {
		List<NorbeRaElement> rc = null;
		Element elem = null;
		NorbeRaElement epElem = null;
		
		if(bUseIndex) {
			NorbeRaElement tmpElem = indexer.GetElement(itemIndex);
			if(tmpElem!=null) {
				elem = tmpElem.elem;
				if(elem!=null) {
					epElem = new NorbeRaElement(elem);
					return epElem.GetSubElementsNonRecursive(name, result);
				}
			}
		}
		
		if( tableIndex < itemList.size() ) {
			elem = ((Element)itemList.get(tableIndex).item(itemIndex));
			epElem = new NorbeRaElement(elem);
			rc = epElem.GetSubElementsNonRecursive(name, result);
		}
		return rc;
	}


	
	/**
	 * bUseIndex is set only by GetIndex, so on a first open this branch is skipped, and
	 * parseXmlFile asks for the index itself when UsesIndex is true.
	 */
	public boolean Open( Context context ) {
		boolean rc = false;

		if(bUseIndex) {
			if(GetIndex()!=null) {
				return true;
			}
			else {
				Log.e("NorbeRaXml", "parseXmlFile: Unable to retrieve index, opening file normally" );
			}
		}
		
		InputStream is = OpenInputStream(context);
		rc = parseXmlFile(is,true);
		return rc;
	}
	
	public boolean Save( String name ) {
		boolean rc = false;

		rc = saveXmlFile( name );
		
		return rc;
	}
	
	public boolean Save() {
		boolean rc = false;

		if(!fileNamePath.equals("")) {
			rc = Save( fileNamePath );
		}

		return rc;
	}
	
	@Override
	public boolean OpenFile( Context context ) {

		if(bUseIndex) {
			if(GetIndex()!=null) {
				return true;
			}
			else {
				Log.e("NorbeRaXml", "OpenFile: Unable to retrieve index, opening file normally" );
			}
		}
		
		return parseXmlFile(OpenInputStream(context),true);
	}	
	
	/**
	 * A null stream from OpenFileInputStream is logged and reported as false rather than passed on
	 * to the parser.
	 */
	public boolean OpenFile( Context context, String filename ) {
		boolean rc = false;

		if(bUseIndex) {
			if(GetIndex()!=null) {
				return true;
			}
			else {
				Log.e("NorbeRaXml", "OpenFile: Unable to retrieve index, opening file normally" );
			}
		}
				
		InputStream is  = OpenFileInputStream(context, filename);
		if ( is != null ) {
			rc = parseXmlFile(is,true);
		}
		else {
			Log.e("NorbeRaXml", "OpenFile failed: "+filename);
		}
		return rc;
	}	
	
	/**
	 * Uses the first attribute value as the unique id and ignores tagName, attrNames and index; a
	 * null list gives "end", and an empty non-null list throws.
	 */
	@Override
	public String CreateUID(String tagName, ArrayList<String> attrNames, ArrayList<String> attrValues, int index) {
		// return the uid to make items unique
		String rc = "end";
		
		if(attrValues!=null) {
			rc = attrValues.get(0);
		}
		
		return rc;
	}
	
	// TOOLS
	
	public static String getStringFromNode(Node root) throws IOException {
		// Serializes from depth 0; getStringFromNode(doc) also writes the XML declaration.
		String rc = getStringFromNode(root, 0);

		return rc;
	}	

	/**
	 * Recursive serializer: text is escaped, comment text is written as it is, and every other
	 * node becomes an opening tag, its children, and a closing tag. Depth only triggers logging
	 * beyond 5 and never limits recursion.
	 */
	public static String getStringFromNode(Node root, int depth) throws IOException {
		depth++;
		if(depth>5){
			Log.i("NorbeRaXml", "getStringFromNode depth: "+depth );
		}

		StringBuilder result = new StringBuilder();

		if( root.getNodeType() == Node.TEXT_NODE)
			result.append(Escape(root.getNodeValue()));
		else if( root.getNodeType() == Node.COMMENT_NODE)
			result.append("<!--").append(root.getNodeValue()).append("-->");
		else {			
			if(root.getNodeType() != Node.DOCUMENT_NODE) {
				StringBuffer attrs = new StringBuffer();
				NamedNodeMap nnp = root.getAttributes();
				if(nnp!=null) {
					for(int k = 0; k<nnp.getLength(); k++) {
						// Each attribute gets a leading and a trailing space, so an element item
						// with id=1 is written as <item  id="1" > followed by a newline.
						attrs.append(" ")
							.append(root.getAttributes().item(k).getNodeName())
							.append("=\"")
							.append(Escape(root.getAttributes().item(k).getNodeValue()))
							.append("\" ");
					}
				}
				result.append("<")
					.append(root.getNodeName())
					.append(" ")
					.append(attrs)
					.append(">")
					.append("\n");
			}else {
				// A document node writes only the declaration and no tag of its own; its children
				// then supply the root.
				result.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
				.append("\n");
			}
			
			NodeList nodes = root.getChildNodes();
			int l = nodes.getLength();
			for (int i = 0; i < l; i++) {
				Node node = nodes.item(i);
				result.append( getStringFromNode(node, depth) );
			}

			if(root.getNodeType() != Node.DOCUMENT_NODE) {
				result.append("</")
					.append(root.getNodeName())
					.append(">")
					.append("\n");
			}
		}
		return result.toString();
	}	
	
	/**
	 * Ampersands are replaced first, so the entities added by the later replacements are not
	 * escaped twice; a<b & "c" becomes a&lt;b &amp; &quot;c&quot;, and apostrophes stay unchanged.
	 */
	static String Escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Logs the root element and not the document, so no declaration appears; like saveXmlFile, it
	 * prints nothing unless the document has exactly one child node.
	 */
	public void Print() {
		Log.i("NorbeRaXml", "Print: " + fileNamePath);
		NodeList list = doc.getChildNodes();
		if(list.getLength()==1) {
			try {
				Log.i("NorbeRaXml", getStringFromNode(list.item(0)));
			} catch (IOException e) {
				Log.e("NorbeRaXml", "Print Error: "+e.getLocalizedMessage());
			}
		}
	}
}
