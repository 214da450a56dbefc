/*
 * Lists the contacts held in the shared ContactsXml, skipping element 0, and turns taps on each
 * cell into edit, delete, call, mail or browse actions. SetHandler places the supplied
 * DefinesListView under a "Contacts" title row. List callbacks map row p to contact index p+1.
 * onClick reads the contact index from the clicked view's id and the action from its tag. A delete
 * is confirmed in a dialog, then saved, and the list is refreshed.
 */
package com.norbera.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class ContactListActivity extends MemberListViewActivity implements View.OnClickListener {
	/**
	 * Loaded in BeforeActivityCreated and then used for the row count and for building each cell.
	 */
	ContactsXml 			contactsXml = null;
	DefinesListView 		definesListView = null;
	private BaseAdapter 	listViewAdapter = null;
	/**
	 * Contact index taken from the last clicked view's id. The dialog's YES handler reads it when
	 * pressed, not when the dialog was built.
	 */
	private int				curIndex = 0;
	
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		contactsXml = ApplicationData.GetContactsXml(getBaseContext());
		return true;
	}
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}
	@Override
	public void onResume() {
		// Refreshing on resume makes edits made in the contact editor show in the list.
		GetListViewAdapter().notifyDataSetChanged();
		super.onResume();
	}
	@Override
	public void CallDidYouKnow(Context context, int id) {
		
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}
	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();		
		DefinesLinearView verLayout = new DefinesLinearView(context, false);
		verLayout.SetBackgroundColor(Color.WHITE);
		
		DefinesLinearView horLayout = new DefinesLinearView(context, true);
		horLayout.SetBackgroundColor(Color.WHITE);
		horLayout.SetGravity(Gravity.CENTER);
		DefinesTextView titleView = new DefinesTextView(context);
		titleView.SetTextColor(Color.DKGRAY);
		titleView.SetText("Contacts");
		horLayout.AddDefinesView(titleView, context);
		// The cast assumes the supplied view is a DefinesListView; it is then nested under the
		// title row inside verLayout.
		definesListView = (DefinesListView)definesView;
		definesListView.SetBackgroundColor(Color.WHITE);
		definesListView.SetHandler(this);		
		verLayout.AddDefinesView(horLayout, context);
		verLayout.AddDefinesView(definesListView, context);
		return verLayout;
	}
	@Override
	public View DefinesListViewItemView(View view, int position) {
		// Row positions are shifted by one because element 0 is the user's own card. For example,
		// with 3 elements, rows 0 and 1 show contacts 1 and 2.
		return NorbeRaViewFactory.CreateContactCellView(this, contactsXml, position+1, this);
	}
	@Override
	public void DefinesListViewOnItemClick(View convertView, int pos) {
		NorbeRaLaunchFactory.LaunchContactActivity(this, getBaseContext(), pos+1);	
	}
	@Override
	public BaseAdapter GetListViewAdapter() {
		// Created lazily and then reused, so onResume and the delete handler both notify the same
		// adapter instance.
		if(listViewAdapter == null)
			listViewAdapter = new CustomViewAdapter(this);
		return listViewAdapter;
	}
	@Override
	public int NumDefinesListViewItems() {
		int	val = 0;
		// An empty store returns 0 rather than -1. The toast is shown on every call that finds no
		// contacts.
		if(contactsXml.GetNumSubItems(0) > 0)
			val = contactsXml.GetNumSubItems(0) - 1;		// -1 because the first element is for self
		if(val == 0)
			Toast.makeText(this, "No contacts, use the Share Tab to add contacts.", Toast.LENGTH_SHORT).show();
		return val;
	}
    public void CreateDeleteContactDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
        // The dialog title uses the first and last attributes of the element at curIndex.
        NorbeRaElement cardElem = contactsXml.GetSpeakerElement(curIndex);
        String first = cardElem.GetAttribute("first");
        String last = cardElem.GetAttribute("last");
        alert.setTitle("Delete " + first + " " + last +"'s contact?");
        alert.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	ContactsXml contactsXml = ApplicationData.GetContactsXml(getBaseContext());
				// On success the deletion is saved and the rows are refreshed; on failure only a
				// toast is shown and nothing is saved.
				if(contactsXml.DeleteContact(curIndex)){
                	contactsXml.Save();
					GetListViewAdapter().notifyDataSetChanged();
				} else
					Toast.makeText(ContactListActivity.this, "Unable to delete contact", Toast.LENGTH_SHORT).show();
            }
        });
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();
    }

	public void onClick(View v) {
		// The view id is used as the contact index for every action, including the ones that only
		// read the view's text.
		curIndex = v.getId();
		if(v.getTag().equals("delete")) {
			curIndex = v.getId();
			// Index 0 is the user's own card and cannot be deleted.
			if(curIndex > 0)
				CreateDeleteContactDialog();
			else
				Toast.makeText(this, "Unable to delete primary user!", Toast.LENGTH_SHORT).show();
		} else if(v.getTag().equals("edit")) {
			curIndex = v.getId();
			NorbeRaLaunchFactory.LaunchContactActivity(this, this, curIndex);
		} else if(v.getTag().equals("phone")) {
			curIndex = v.getId();
	        // Phone, email and URL actions use the text shown in the clicked TextView as their
	        // target.
	        NorbeRaLaunchFactory.LaunchPhone(this, ((TextView)v).getText().toString());
		} else if(v.getTag().equals("email")) {
			curIndex = v.getId();
	        NorbeRaLaunchFactory.LaunchEmailActivity(this, this, ((TextView)v).getText().toString(), "", "");
		} else if(v.getTag().equals("url")) {
			curIndex = v.getId();
			String url = ((TextView)v).getText().toString();
	        NorbeRaLaunchFactory.LaunchWebActivity(this, this, url.startsWith("http") ? url : "http://" + url);
		}
    }
}
