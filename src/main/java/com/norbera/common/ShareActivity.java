/*
 * Shows the saved contact cards in a gallery and shares the user's own card, stored as element 0,
 * by QR or Bump. Clicks are routed by the tag of the clicked view: "bump" and "qr" come from the
 * buttons under the gallery, and "delete", "edit", "phone", "email" and "url" come from controls
 * on each card. A successful Bump result gives a connection that sends the user's card as XML. The
 * listener then decodes any incoming card and checks it before a note dialog saves it. The field
 * curIndex, set from the clicked view's id, is shared by the delete dialog and the adapter's image
 * callback.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.bumpapi.BumpAPIListener;
import com.bumptech.bumpapi.BumpConnectFailedReason;
import com.bumptech.bumpapi.BumpConnection;
import com.bumptech.bumpapi.BumpDisconnectReason;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ShareActivity extends NorbeRaActivity implements View.OnClickListener,NorbeRaLaunchFactoryHandler,BumpAPIListener,DefinesGalleryViewHandler
{
    /**
     * Set only when the Bump activity returns RESULT_OK; bumpDataReceived disconnects it after
     * handling one incoming card.
     */
    private BumpConnection conn;
    /**
     * Passed to LaunchBumpActivity and matched again in onActivityResult to tell the Bump result
     * apart from other results.
     */
    static final int bumpRequestCode = 0;
    /**
     * Holds the card decoded by bumpDataReceived until the note dialog's OK handler reads its
     * fields, so it is read at click time, not at decode time.
     */
    private NorbeRaElement contactElem;
    private ContactCardAdapter imageAdapter = null;
    private DefinesGalleryView definesGalleryView = null;
    /**
     * Screen size is filled from the default display in SetHandler.
     */
    int screenWidth=0;
    int screenHeight=0;
    /**
     * Position of the card whose control was clicked last, taken from that view's id; 0 is the
     * user's own card.
     */
    int curIndex = 0;
    
    protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
    	// Creating the lazy adapter here means every later GetGalleryViewAdapter call returns this
    	// same instance.
    	GetGalleryViewAdapter();
    	
    	return true;
	}
    
    public void onResume()
    {
    	Log.i("ShareActivity","OnResume");
    	
		// Makes the gallery re-read the contacts, which activities launched from here may have
		// changed.
		GetGalleryViewAdapter().notifyDataSetChanged();
		
    	super.onResume(); 	
    }
    
    protected boolean BuildActivityAfterViewsCreated()
    {
		Context context = this.getBaseContext();
		
		ContactsXml contacts = ApplicationData.GetContactsXml(context);
		
		// With no contacts at all, an empty own card is added and the editor opens at index 0 so
		// the user fills it in first.
		int numContacts = contacts.GetNumSubItems(0);
		if(numContacts == 0)
		{
			contacts.AddContactData("","","","","","","","",true);
			NorbeRaLaunchFactory.LaunchContactActivity(this,this, 0);
		}
		else
		{
			for(int i = 0; i < numContacts; i++)
			{
			}
		}

		return true;
	}
	
	public void CallDidYouKnow(Context cxt, int callbackIndex)
	{}
	
	protected boolean HasHandler()
	{
		return true;
	}
    
	/**
	 * Keeps the screen size, registers this activity as the gallery's handler, and stacks the
	 * gallery above a row holding the Bump and QR buttons; their tags "bump" and "qr" are the ones
	 * onClick checks.
	 */
	protected DefinesView SetHandler(DefinesView definesView)
	{
		Context context = this.getBaseContext();
		
		Display display = this.getWindowManager().getDefaultDisplay(); 
		screenWidth  = display.getWidth();
		screenHeight = display.getHeight();
		
		definesGalleryView = (DefinesGalleryView)definesView;
		definesGalleryView.SetHandler(this);
		
		definesGalleryView.SetBackgroundColor(Color.WHITE);
		
		DefinesLinearView mainView = new DefinesLinearView(context, false);
		mainView.SetGravity(Gravity.TOP);
		mainView.SetBackgroundColor(Color.WHITE);
		mainView.SetWidthWrap(false);
		mainView.SetHeightWrap(false);
		
		DefinesLinearView imagesViewHeader = new DefinesLinearView(context, true);
		
		imagesViewHeader.SetBackgroundColor(Color.WHITE);
		imagesViewHeader.SetGravity(Gravity.BOTTOM);
		imagesViewHeader.SetWidthWrap(false);
		imagesViewHeader.SetHeightWrap(false);
		
		DefinesButtonView bumpButton = new DefinesButtonView(context,"Bump","bump",this);
		imagesViewHeader.AddDefinesView(bumpButton,context);
		
		DefinesButtonView qrButton = new DefinesButtonView(context,"QR","qr",this);
		imagesViewHeader.AddDefinesView(qrButton,context);
		
		mainView.AddDefinesView(definesGalleryView,context);
		mainView.AddDefinesView(imagesViewHeader,context);
		
		return mainView;
	}
	
    /**
     * Created on first call and reused afterwards, so notifyDataSetChanged always reaches the
     * adapter the gallery holds.
     */
    public BaseAdapter GetGalleryViewAdapter()
    {
    	if(imageAdapter == null)
		{
			imageAdapter = new ContactCardAdapter(this,this.getBaseContext());
		}
		
		return imageAdapter;
    }

	/****************************************
	 * 
	 * Implement Delete Card Dialog
	 * 
	 ****************************************/
    
    public void CreateDeleteContactDialog()
	{
		// Create an alert dialog
		
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
    	Context context = this.getBaseContext();
    	ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
		
		// The title names the card at curIndex, which onClick sets just before calling this.
		NorbeRaElement cardElem = contactsXml.GetSpeakerElement(curIndex);
		String first = cardElem.GetAttribute("first");
		String last = cardElem.GetAttribute("last");
		
		alert.setTitle("Delete " + first + " " + last + "'s contact?");

		// Handle YES/NO button clicks
		
		alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// Delete Contact
			
			Context context = ShareActivity.this.getBaseContext();
			ContactsXml contactsXml = ApplicationData.GetContactsXml(context);
			
			// The card is looked up again at YES time and removed by first and last name; Save
			// persists the change before the gallery is refreshed.
			NorbeRaElement cardElem = contactsXml.GetSpeakerElement(curIndex);
			String first = cardElem.GetAttribute("first");
			String last = cardElem.GetAttribute("last");
					
			contactsXml.DeleteContact(first,last);
			contactsXml.Save();
			
			// Refresh the gallery
			GetGalleryViewAdapter().notifyDataSetChanged();
			} });

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			// Keep the contact
			} });

	alert.show();
	}

	public void CreateReceiveNoteDialog(String firstName)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle(firstName + "'s Contact Card Received");

		final EditText input = new EditText(this);
		input.setId(100);
		
		alert.setView(input);
		
		input.setHint("Enter a note for your contact ... (optional)");
		
		alert.setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Create and store the contact
				
				Context context = ShareActivity.this.getBaseContext();
				ContactsXml contact = ApplicationData.GetContactsXml(context);
				
				// Title, Org, Phone, Email and URL each keep their value in an "s" attribute of a
				// sub-element of the received card.
				String first = contactElem.GetAttribute("first");
				String last = contactElem.GetAttribute("last");
				String title = contactElem.GetSubElement("Title").GetAttribute("s");
				String org = contactElem.GetSubElement("Org").GetAttribute("s");
				String phone = contactElem.GetSubElement("Phone").GetAttribute("s");
				String email = contactElem.GetSubElement("Email").GetAttribute("s");
				String url = contactElem.GetSubElement("URL").GetAttribute("s");
				String note = input.getText().toString();

				// A received card is saved at once, as one received by QR is.
				contact.AddContactData(first,last,title,org,phone,email,url, note, true);
				
				GetGalleryViewAdapter().notifyDataSetChanged();
				
				// After the card is stored, the contact list is opened.
				NorbeRaLaunchFactory.LaunchContactListActivity(ShareActivity.this, ShareActivity.this.getBaseContext());
			}

		});

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// Ignore Note
			}

		});
		
		alert.show();
	}
	
	/**
	 * Sharing first needs at least one contact and a non-empty first and last name on element 0;
	 * otherwise a toast is shown. The card-control tags are checked afterwards, in a separate
	 * chain.
	 */
	public void onClick(View v)
	{
    	Context context = v.getContext();
		ContactsXml contact = ApplicationData.GetContactsXml(context);
		if(contact.GetNumSubItems(0) <= 0)
		{
    		Toast.makeText(this, "You must fill in your contact card to use.", Toast.LENGTH_SHORT).show();
		}
    	else
    	{
    		// 	Check contacts for completeness
        	NorbeRaElement user = contact.GetElement(0);
        	if(user != null)
        	{
        		String first = user.GetAttribute("first");
        		String last = user.GetAttribute("last");
        		if((first == null)||(first.equals(""))||(last == null)||(last.equals("")))
        		{
        			Toast.makeText(this, EPLocal.GetString(EPLocal.LOC_PLEASE_ADD_CONTACT_INFO), Toast.LENGTH_SHORT).show();
        		}
        		else if (v.getTag().equals("qr"))
        		{
        			NorbeRaLaunchFactory.LaunchQRActivity(this, v.getContext());
        		}
        		else if (v.getTag().equals("bump"))
        		{
        			// Bump is offered only while online; offline, the user is pointed to QR.
        			if (ApplicationData.isOnline(ShareActivity.this) == true)
        			{
        				NorbeRaLaunchFactory.LaunchBumpActivity(this, this, ShareActivity.bumpRequestCode, "Bump with another phone to share your contact information.", "");
        			}
        			else
        			{
        				Toast.makeText(this, "No internet available, try QR instead.", Toast.LENGTH_SHORT).show();
        			}
        		}
        	}
    	}
		
		if (v.getTag().equals("delete"))
		{
			// Element 0 is the user's own card, so only positions above 0 reach the confirm
			// dialog.
			curIndex = v.getId();
			
			if(curIndex > 0)
				CreateDeleteContactDialog();
			else
				Toast.makeText(this, "Unable to delete primary user!", Toast.LENGTH_SHORT).show();
		}
		else if (v.getTag().equals("edit"))
		{
			curIndex = v.getId();
			
			NorbeRaLaunchFactory.LaunchContactActivity(this, this, curIndex);
		}
		else if (v.getTag().equals("phone"))
		{
			curIndex = v.getId();

			if(curIndex > 0)	// Don't dial from the "Me" card
			{
				String number = ((TextView)v).getText().toString();
				NorbeRaLaunchFactory.LaunchPhone(this, number);
			}
		}
		else if (v.getTag().equals("email"))
		{
			curIndex = v.getId();
			
			String emailAddress = ((TextView)v).getText().toString();
			NorbeRaLaunchFactory.LaunchEmailActivity(this, this, emailAddress, "", "");
		}		
		else if (v.getTag().equals("url"))
		{
			curIndex = v.getId();
			
			String url = ((TextView)v).getText().toString();
			if (!url.startsWith("http")) url = "http://" + url;
			NorbeRaLaunchFactory.LaunchWebActivity(this, this, url);
		}		
	}
	
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
    	Context context = this.getBaseContext();
    	
    	// Only a result with request code 0 is handled as a Bump connection; a Bump that gives no
    	// connection and returns data shows the Bump failure dialog.
    	if(requestCode == ShareActivity.bumpRequestCode) 
    	{
    		if(resultCode == RESULT_OK) 
    		{
    			// Registering this activity as listener routes incoming data to bumpDataReceived
    			// and disconnects to bumpDisconnect.
    			this.conn = data.getParcelableExtra("EXTRA_CONNECTION");
    			conn.setListener(this);
    			
				// Add user's contact card to the Bump copy process
    			
				ContactsXml contact = ApplicationData.GetContactsXml(context);
				
				int numContacts = contact.GetNumSubItems(0);
				if(numContacts > 0)
				{
					NorbeRaElement user = contact.GetElement(0);
	            	if(user != null)
	            	{
	            		try 
	            		{
							// Only the user's own card, element 0, is serialized; getBytes()
							// encodes it with the platform default charset. An IOException is
							// logged and the send is dropped.
							String xml = NorbeRaXml.getStringFromNode(user.elem);
							Log.i("ShareActivity","Sending: " + xml);
							
		                    conn.send(xml.getBytes());
						} 
	            		catch (IOException e)
						{
	            			Log.e("ShareActivity","IOException: " + e.getLocalizedMessage());
						}
	            	}
				}
    		}
    	else
    	{
    		if (data != null)	// Error
    		{
    			BumpConnectFailedReason bumpReason = (BumpConnectFailedReason)data.getSerializableExtra("EXTRA_REASON");
    			
            	AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            	
            	// Set Dialog Title
            	
            	alertDialog.setTitle("Bump Failure");
                
            	// Set Dialog Message
            	
            	alertDialog.setMessage("Try again!");
            	
            	alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            		public void onClick(DialogInterface dialog, int which) 
            		{}
            		});
            	
            	// Show Alert Message
            	
            	alertDialog.show();	
			}
		}
    	}

	}
	
	@Override
	public void bumpDataReceived(byte[] data)
	{
		
		Context context = this.getBaseContext();
		
		// Take the Bump card data here and put it into the Contacts DB.
		
		ContactsXml contactDB  = ApplicationData.GetContactsXml(context);
		
    	// DecodeContactElement reads the card from a stream, so the raw bytes are wrapped in one.
    	final ByteArrayInputStream bis = new ByteArrayInputStream(data);
    	Log.i("ShareActivity","bumpDataReceived: " + bis.toString());

    	// Checks run in order: decode, validate, then duplicate check. Only a new, valid card
    	// opens the note dialog, and saving waits for its OK button.
    	contactElem = contactDB.DecodeContactElement(bis); 
		
		if(contactElem != null)	// Did we decode the the card?
		{
			if(contactDB.ValidateContact(contactElem) == true)	// Is the card valid?
			{
		    	Log.i("ShareActivity","ValidateContact: success");
		    	
		    	if(contactDB.CheckIfContactExists(contactElem) == false)	// Did we already receive the card?
		    	{
					String first = contactElem.GetAttribute("first");
			         
					CreateReceiveNoteDialog(first);
		    	}
		    	else
		    		Toast.makeText(this, "Contact already exists!", Toast.LENGTH_SHORT).show();
			}
			else
			{
		    	Log.i("ShareActivity","ValidateContact: failure");
		    	Toast.makeText(this, "Contact Invalid!", Toast.LENGTH_SHORT).show();
			}
		}
		else
			Toast.makeText(this, "Unable to decode contact!", Toast.LENGTH_SHORT).show();
		
		// The connection is closed after every outcome, so one Bump exchange carries one card.
		conn.disconnect();
	}
	
	@Override
	public void bumpDisconnect(BumpDisconnectReason reason)
	{
    	// A disconnect is only logged; conn keeps its last value.
    	Log.i("ShareActivity","BumpDisconnect: ");
	}
	
	///////////////////////////
	//
	// DefinesGalleryViewHandler
	//
	///////////////////////////

	@Override
	public void OnItemSelected(int position)
	{}
	
	///////////////////////////
	//
	// ContactCardAdapter
	//
	///////////////////////////
	
	public class ContactCardAdapter extends BaseAdapter implements ImageReceivedCallback
	{
		/**
		 * Used in onImageReceived to move image display onto the UI thread.
		 */
		private Activity activity;
		
		public ContactCardAdapter(Activity activity, Context context)
		{
			this.activity = activity;
		}
		
		public int getCount()
		{
			Context context = ShareActivity.this.getBaseContext();
			ContactsXml contacts = ApplicationData.GetContactsXml(context);
			
			int numContacts = contacts.GetNumSubItems(0);
			// With no contacts it still reports one item, so the gallery shows a card at position
			// 0 rather than nothing.
			return (numContacts == 0)?1:numContacts;
		}
		
		public Object getItem(int position)
		{
			return position;
		}
		
		public long getItemId(int position)
		{
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Context context = parent.getContext();
			
			ContactsXml contacts = ApplicationData.GetContactsXml(context);
			
			View currentView = null;
			
			// A new card view is built for a fresh slot; a recycled view is refilled for the new
			// position through UpdateView.
			if(convertView == null)
			{
    			DefinesContactCardView contactCardView = new DefinesContactCardView(ShareActivity.this,contacts, position, false, ShareActivity.this);
    			currentView = contactCardView.BuildView(context);
			}
			else
			{
				currentView = DefinesContactCardView.UpdateView(context,convertView, contacts, position);
			}

			return currentView;
		}

		public void onImageReceived(ImageDisplayer displayer)
		{
			if(activity != null)
			{
				int index = displayer.GetCurrentImageView().getId();
				// Images are kept only for views whose id is within one of curIndex: with curIndex
				// 3, ids 2, 3 and 4 are shown and id 5 is dropped.
				if((ShareActivity.this.curIndex >= index-1)&&(ShareActivity.this.curIndex <= index+1))
				{
					Log.i("SlidesActivity","Decoding ImageView");
					activity.runOnUiThread(displayer);
				}
				else
					Log.i("SlidesActivity","ImageView discarded");
			}
		}
	}
}
