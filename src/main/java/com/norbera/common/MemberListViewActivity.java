package com.norbera.common;

import android.content.Context;
import android.view.View;

//
//MemberListViewActivity:
//
public class MemberListViewActivity extends SpeakerListViewActivity implements DefinesHandoutViewHandler {
	/**
	 * The URL and Email of the row whose button was tapped, which OnHandoutButtonClick launches.
	 */
	String url = "";
	String email = "";

	//Get speakers Xml
	@Override
	protected SpeakersXml GetSpeakersXml(Context context)
    {
    	return(ApplicationData.GetMembersXml(context));
    }

	//
	//DefinesListViewOnItemClick:
	//
	@Override
	public void DefinesListViewOnItemClick(View v, int pos) 
	{
	    //Nothing to do
	}
	
	//Define list view item view
	//
	//DefinesListViewItemView:
	//
	@Override
	public View DefinesListViewItemView(View v, int index)
	{
		DefinesMemberCellView memberCellView;
		
		//Get the application context
		Context context = getBaseContext();
		
		//Did we get a recycled view?
		if (v != null)
		{
			//Get the member cell view object
			memberCellView = (DefinesMemberCellView) v.getTag();
			// The old cell on a recycled view is destroyed and its tag cleared. A new cell is then
			// always built instead of reused.
			if (memberCellView != null)
			{
				memberCellView.Destroy();
				v.setTag(null);
			}
		}
		
		//Build a new view, whose buttons open this row's addresses
		final String[] address = { "", "" };
		memberCellView = new DefinesMemberCellView(context, new DefinesHandoutViewHandler() {
			@Override
			public int OnHandoutButtonClick(String button, int layoutIndex) {
				url = address[0];
				email = address[1];
				return MemberListViewActivity.this.OnHandoutButtonClick(button, layoutIndex);
			}
		});

		//Get the element
		NorbeRaElement elem = speakersXml.GetSpeakerElement(index);
        // A null element still returns a built cell, just with no data set.
        if (elem != null)
        {
        	//Get the data
        	String title = "";
    		NorbeRaElement titleElem = elem.GetSubElement("Title");
    		if (titleElem != null)
    			title = titleElem.GetAttribute("s");
    		String org = "";
    		NorbeRaElement orgElem = elem.GetSubElement("Org");
    		if (orgElem != null)
    			org = orgElem.GetAttribute("s");
    		String img = "";
    		NorbeRaElement imgElem = elem.GetSubElement("Img");
    		if (imgElem != null)
    			img = imgElem.GetAttribute("s");
    		String first = elem.GetAttribute("first");
    		String last = elem.GetAttribute("last");
    		NorbeRaElement urlElem = elem.GetSubElement("URL");
    		if (urlElem != null)
    		{
    			address[0] = urlElem.GetAttribute("s");
    			// The button is enabled only for members that have the sub element.
    			memberCellView.SetHasUrlButton(true);
    		}
        	NorbeRaElement emailElem = elem.GetSubElement("Email");
    		if (emailElem != null)
    		{
    			address[1] = emailElem.GetAttribute("s"); 
    			memberCellView.SetHasEmailButton(true);
    		}
    		
    		//Set the data into the member cell view
        	memberCellView.SetStoreImages(this, true);
        	memberCellView.SetIconImage(img);
        	// Joined with one space, so a missing part leaves a leading or trailing space.
        	memberCellView.SetName(first + " " + last);
        	memberCellView.SetTitle(title);
        	memberCellView.SetSubTitle(org);
        }
        
        return memberCellView.BuildView(context);
	}

	//
	//OnHandoutButtonClick:
	//
	public int OnHandoutButtonClick(String button, int layoutIndex) {
		//Get the application context
		Context context = getBaseContext();
		
		// Only "url" and "email" act; any other button is ignored. The result is always 0.
		if (button.equals("url"))
		{
			//Launch this URL
			NorbeRaLaunchFactory.LaunchWebViewActivity(this, context, url, this);
		}
		else if (button.equals("email"))
		{
			//Launch an email activity
			NorbeRaLaunchFactory.LaunchEmailActivity(this, context, email, "", "");
		}

		return 0;
	}
}
