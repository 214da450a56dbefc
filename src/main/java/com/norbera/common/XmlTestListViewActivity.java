/*
 * Shows a list backed by an XML file in app-private storage: one row per stored item with its date
 * and time, plus a last control row. BeforeActivityCreated opens the store or creates it.
 * NumDefinesListViewItems sets numItems, which DefinesListViewItemView uses to tell the control
 * row from item rows. onClick picks an action from the button's label and the row index in its id,
 * edits the store, saves it and asks the adapter to redraw.
 */
package com.norbera.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.w3c.dom.Element;

public class XmlTestListViewActivity extends NorbeRaActivity  implements 
	DefinesListViewHandler, ImageReceivedCallback, NorbeRaLaunchFactoryHandler, View.OnClickListener{
	String uid = "";
	DownloadLibrary imageLib=null;
	 protected DefinesListView definesListView = null;
	 private BaseAdapter listViewAdapter = null;
	 DefinesAdView adView=null;
	 DefinesStandardMediaView titleView=null;
	 DefinesTimeLocCellView locationView=null;
	 DefinesSpeakerView speakerView=null;
	 DefinesHandoutView handoutView=null;
	 DefinesDescriptionView descriptionView=null;
	 SpeakersXml speakersXml=null;
	 Button butAdd=null;
	 Button butChange=null;
	 Button butRemove=null;
	 Button butDelete=null;
	 NorbeRaXml testXml=null;
	 /**
	  * Stored item count plus one for the control row. It must be set by NumDefinesListViewItems
	  * before any row is built, because DefinesListViewItemView compares against it.
	  */
	 int numItems=0;
	 
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		// Checks whether test.xml exists in app-private storage and logs if it does not, then opens
		// it as the list's store, or starts a new one. The method always returns true.
		Context context=this.getBaseContext();
		FileInputStream fis=null;
		try {
			fis=context.openFileInput("test.xml");
			} catch (FileNotFoundException e) {
			Log.i("XmlTestListViewActivity", "Unable to open existing test.xml");
		}
		// The stream was opened only as a test, so it is closed at once, and a failed close is
		// ignored.
		if(fis!=null){
			try {
				fis.close();
				} catch (IOException e) {
				}
		}
		String path = context.getFileStreamPath("test.xml").getAbsolutePath();
		// The empty braces make an anonymous subclass of NorbeRaXml, built over the same absolute
		// path that OpenFile is given next.
		testXml = new NorbeRaXml(path, "test", "item") {};
		// When OpenFile reports failure, Create starts a new store instead, so testXml is always
		// set before the list asks for rows.
		if(!testXml.OpenFile(context, path)){
			testXml.Create();
		}
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		return true;
	}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
    	definesListView = (DefinesListView)definesView;
    	// Registers this activity as the list's handler, so the list can call back into it for row
    	// count, row views, clicks and adapter; the same view is returned unchanged.
    	definesListView.SetHandler(this);
		return definesView;
	}

	@Override
	public View DefinesListViewItemView(View v, int index) {
	    Context context = this.getBaseContext();
		LinearLayout linLayout=new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The last row (index numItems-1) is the control row; every other row gets Cha and Rem.
		// The button fields keep only the most recently built button of each kind, so onClick
		// tells the buttons apart by their labels.
		if(index==numItems-1){
			butAdd=new Button(context);
			butAdd.setOnClickListener(this);
			butAdd.setText("Add");
			butAdd.setId(index);
			linLayout.addView(butAdd);
		}
		if(index!=numItems-1){
			butChange=new Button(context);
			butChange.setText("Cha");
			butChange.setOnClickListener(this);
			butChange.setId(index);
			linLayout.addView(butChange);
		}
		// The control row's index equals the stored count, so it fails this test and shows no date
		// or time. A null element leaves an item row with buttons only.
		if(index<testXml.GetNumSubItems(0)){
			NorbeRaElement elem=testXml.GetElement(0, index);
			if(elem!=null){
				TextView dateTv=new TextView(context);
				dateTv.setText(elem.GetAttribute("date"));
				TextView timeTv=new TextView(context);
				timeTv.setText(elem.GetAttribute("time"));
				linLayout.addView(dateTv);
				linLayout.addView(timeTv);
			}
		}
		if(index!=numItems-1){
			butRemove=new Button(context);
			butRemove.setText("Rem");
			butRemove.setOnClickListener(this);
			butRemove.setId(index);
			linLayout.addView(butRemove);
		}
		if(index==numItems-1){
			butDelete=new Button(context);
			butDelete.setOnClickListener(this);
			butDelete.setText("Del");
			butDelete.setId(index);
			linLayout.addView(butDelete);
		}
		return linLayout;
	}

	@Override
	public void DefinesListViewOnItemClick(View v, int pos) {
	}

	@Override
	public BaseAdapter GetListViewAdapter() {
    	// Built once and reused, so the notifyDataSetChanged calls in onClick reach the same
    	// adapter returned here.
    	if(listViewAdapter == null){
    		listViewAdapter = new CustomViewAdapter(this);
    	}
		return listViewAdapter;
	}

    @Override
    public void onImageReceived(ImageDisplayer displayer){
		// runOnUiThread runs the displayer at once if already on the UI thread, and otherwise
		// posts it to that thread.
		this.runOnUiThread(displayer);
    }

	@Override
	public void CallDidYouKnow(Context context, int index) {
	}

	@Override
	public void onClick(View v) {
	    Context context = this.getBaseContext();
	    // Each button's id was set to its row index, so for Cha and Rem it picks the stored item;
	    // for Add and Del it is the control row's index and is not used.
	    int index=v.getId();
	    String label=((Button)v).getText().toString();
		if(label.equals("Add")){
			Element em=testXml.CreateElement("item");
			em.setAttribute("date",EPUtility.GetCurrentDate(context));
			// Minutes are split into hours and minutes. Nothing is zero-padded, so 545 minutes and
			// 7 seconds give "9:5:7".
			int hour=EPUtility.GetCurrentMinutes(context)/60;
			int min=EPUtility.GetCurrentMinutes(context)%60;
			int sec=EPUtility.GetCurrentSeconds(context)%60;
			em.setAttribute("time",String.valueOf(hour)+":"+String.valueOf(min)+":"+String.valueOf(sec));
			// The whole file is saved after the insert, and the redraw then shows one more row.
			testXml.InsertElement(em);
			testXml.Save();
			listViewAdapter.notifyDataSetChanged();
		}else if(label.equals("Cha")){
			// Cha overwrites the date and time of that row's existing item in place.
			Element em=testXml.GetElement(0, index).elem;
			em.setAttribute("date",EPUtility.GetCurrentDate(context));
			int hour=EPUtility.GetCurrentMinutes(context)/60;
			int min=EPUtility.GetCurrentMinutes(context)%60;
			int sec=EPUtility.GetCurrentSeconds(context)%60;
			em.setAttribute("time",String.valueOf(hour)+":"+String.valueOf(min)+":"+String.valueOf(sec));
			testXml.Save();
			listViewAdapter.notifyDataSetChanged();
		}else if(label.equals("Rem")){
			// an item's Rem removes that item
			testXml.RemoveElement(testXml.GetElement(0, index).elem);
			testXml.Save();
			listViewAdapter.notifyDataSetChanged();
		}else if(label.equals("Del")){
			// the control row's Del removes every item
			int num=testXml.GetNumSubItems(0);
			// Removal runs from the last index down, so removing an item never shifts an index
			// still to be visited.
			for(int idx=num-1;idx>=0;idx--){
				testXml.RemoveElement(testXml.GetElement(0, idx).elem);
			}
			testXml.Save();
			listViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public int NumDefinesListViewItems() {
		// An empty store still yields 1, which is the control row with Add and Del.
		numItems=testXml.GetNumSubItems(0)+1;
		return numItems;
	}
}
