package com.norbera.unittest;

import android.app.Activity;

import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXmlIndexer;
import com.norbera.common.ManifestDownload;
import com.norbera.common.MediaXml;
import com.norbera.common.SpeakersXml;

/**
 * Verify that the correct manifest was loaded
 */
public class ExtremeManifestUnitTest extends ManifestUnitTest{
	/**
	 * Constructor
	 * 
	 * @param activity
	 */
	public ExtremeManifestUnitTest(Activity activity) {
		super(activity);
		this.name="Sample Manifest Test";
	}

	/**
	 * Get the manifest URL
	 */
	@Override
	protected String GetManifestURL() {
		return "http://www.files.example/doc/clients/Sample/Sample/data/manifest.xml";
	}

	/**
	 * Verify that the manifest was successfully downloaded
	 * @param manifestDownload
	 */
	@Override
	protected boolean Verify(ManifestDownload manifestDownload) {
		// Passes only if media 7014 and speaker 3003 are both found. tv is set only on a full
		// pass.
		boolean found=false;
		NorbeRaXmlIndexer index;
		
		// Check the media 
    	MediaXml mediaXml=(MediaXml)manifestDownload.GetItem("media");
		index=mediaXml.GetIndex();
		// With no index the lookup is skipped and the result stays false.
		if(index!=null){
	    	int mediaIndex=mediaXml.GetMediaIndex("7014");
	    	NorbeRaElement em=null;
	    	// -1 means the media id is not in the index.
	    	if(mediaIndex!=-1){
	    		// there should be a media item with id 7014
	    		em=mediaXml.GetMediaElem(mediaIndex);
	    		if(em!=null){
	    			String id=em.GetAttribute("id");
	    			if(id.equals("7014")){
	    				found=true;
	    			}
	    		}
	    	}
		}

    	if(found){
    		// check the speaker
    		found=false;
    		SpeakersXml speakers=(SpeakersXml)manifestDownload.GetItem("speakers");
    		index=speakers.GetIndex();
    		if(index!=null){
    			NorbeRaElement em=speakers.GetElement("3003");
    			if(em!=null){
    				String id=em.GetAttribute("id");
	    			if(id.equals("3003")){
	    				tv.setText("Manifest Test: Success");
	    				found=true;
	    			}
	    		}
    		}
    	}
    	return found;
	}
}
