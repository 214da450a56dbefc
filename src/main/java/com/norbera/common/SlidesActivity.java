/*
 * Shows the slides of one publication, named by the "url" and "uid" intent extras, in a gallery
 * with a note field, a like star, a slide counter and a toolbar. BeforeActivityCreated reads the
 * extras, creates the adapter and restores the saved slide index. SetHandler then builds the view
 * tree, and BuildActivityAfterViewsCreated attaches to the application's download library and
 * registers for its callbacks. When the library reports the package descriptor, the adapter gets
 * one PNG URL per slide, and each later slide update makes it redraw and decode the local file.
 * onPause writes the slide index back to preferences, keyed by uid.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class SlidesActivity extends NorbeRaActivity
   implements DefinesGalleryViewHandler,DefinesHandoutButtonHandler, DownloadLibraryHandler, NorbeRaLaunchFactoryHandler {
	/**
	 * When true, slides are fetched and decoded through the download library; when false,
	 * SetImageView hands each URL to an ImageReceiver instead.
	 */
	boolean bUseLibraryForImages = true;

	private ParseOpf opf;
	private SlideAdapter imageAdapter = null;
	private DefinesGalleryView definesGalleryView = null;
	private DefinesTextView definesNoteView = null;
	private DefinesTextView definesSlideNumView = null;
	private DefinesImageView definesStarImageView = null;
	private DefinesImageView definesNoteImageView = null;
	private DownloadLibraryXpub xpubLibrary = null;
	private String url = "";
	private String uid = "";
	/**
	 * Number of slides, taken from the library's slide count or a parsed descriptor;
	 * updateDownloadOpfAndParseInUi builds exactly that many slide URLs.
	 */
	int itemRefCnt = 0;
	/**
	 * Index whose note and icons SetNoteText last showed; starting at -1 makes the first refresh
	 * run for any slide, including 0.
	 */
	int lastCurIndex = -1;
	int curIndex = 0;
	int screenWidth = 0;
	int screenHeight = 0;
	private ImageView lastImageView = null;
	/**
	 * Created with the activity, so runnables posted to it from the background thread in
	 * startDownloadOpfAndParse run on the activity's thread.
	 */
	final Handler mHandler = new Handler();

	/**
	 * Reads the saved slide index for uid from the private "SlidesActivity" preferences into
	 * curIndex; a publication with no saved index starts at 0.
	 */
	public int GetCurIndex(String uid) {
		SharedPreferences settings = getBaseContext().getSharedPreferences("SlidesActivity", MODE_PRIVATE);
		curIndex = settings.getInt(uid, 0);  // default to first slide
		return curIndex;
	}

	/**
	 * Stores curIndex under uid; commit writes synchronously, so the index is saved before the
	 * method returns.
	 */
	public void SetCurIndex(String uid) {
		SharedPreferences settings = getBaseContext().getSharedPreferences("SlidesActivity", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(uid, curIndex);
		// Apply the edits!
		editor.commit();
	}

	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
		//	getting urls and uid from intent
		final Context context = getBaseContext();
		Bundle extras = getIntent().getExtras(); 

		if (extras != null) {     
			url = extras.getString("url");             
			uid = extras.getString("uid");                
		}

		// The adapter is created before any view exists, so the gallery built later finds it
		// ready.
		this.GetGalleryViewAdapter();

		// curIndex must be restored before SetHandler runs, because SetHandler loads that slide's
		// note text.
		GetCurIndex(uid);

		return true;
	}
	
	/**
	 * Returns false when ApplicationData reports no network, after showing a non-cancelable alert
	 * with a single OK button; returns true otherwise.
	 */
	public boolean isOnline() {
		boolean flag = true;

		if (!ApplicationData.isOnline(this)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Network is currently unavailable!")
			.setCancelable(false)
			.setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();		
			
			flag = false;
		}
		return flag;
	}
	
	@Override
	protected boolean BuildActivityAfterViewsCreated() {
		Context context = getBaseContext();

		//	initializing image view
		if (bUseLibraryForImages) {
			DownloadLibrary library = ApplicationData.Get(context).GetDownloadLibrary(context);
			if (library != null) {
				DownloadLibraryItem item = library.GetItem(url);
				if (item != null && item.GetType().equals("xpub")) {
					xpubLibrary = (DownloadLibraryXpub)item;
					if (xpubLibrary.GetNumSlides() > 0) {
						itemRefCnt = xpubLibrary.GetNumSlides();
						updateDownloadOpfAndParseInUi();
					}
					xpubLibrary.AddNextToDownload();
					// Registering routes the library's updates to DownloadLibraryUpdate and
					// DownloadLibraryUpdateFailed below.
					xpubLibrary.Register(this);
				} else if (isOnline()) {
					xpubLibrary = library.AddXpubLibrary(context, url);
					xpubLibrary.Register(this);
				}				
			} else {
				Log.e("SlidesActivity", "Unble to retrieve DownloadLibrary");
			}
		}

		return true;
	}

	@Override
	public void CallDidYouKnow(Context context, int id) {}

	@Override
	protected boolean HasHandler() {
		return true;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView) {
		Context context = getBaseContext();
		//	View setup code
		
		{
		//	Note, all of this could (should) be coded in resource files
        final Display display = getWindowManager().getDefaultDisplay(); 
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();		

		//*** Define Top Level Relative Layout ***
		definesGalleryView = (DefinesGalleryView)definesView;
		definesGalleryView.SetHandler(this);
		
		// This relative view becomes the root: the gallery fills it, the star and counter row lies
		// over its top, and the notes field with the toolbar lies over its bottom.
		DefinesRelativeView definesRelativeView = new DefinesRelativeView(context);
		
		//*** Define Star/Note + page counter (top, over gallery) ***
		DefinesLinearView starVerLayout = new DefinesLinearView(context,false);	//	vertical
		starVerLayout.SetGravity(Gravity.TOP);	//	stays at the top only
		starVerLayout.SetWidthWrap(false);	//	fill all of the parent/relative
		starVerLayout.SetHeightWrap(false);
		
		DefinesLinearView starHorLayout = new DefinesLinearView(context,true);	//	horizontal
		starHorLayout.SetWidthWrap(false);	//	fill all of the parent/vertical
		starHorLayout.SetHeightWrap(true);

		DefinesLinearView iconHorLayout = new DefinesLinearView(context,true);	//	horizontal
		iconHorLayout.SetGravity(Gravity.LEFT);
		iconHorLayout.SetWidthWrap(false);	//	fill all of the parent/horizontal
		iconHorLayout.SetHeightWrap(true);
		iconHorLayout.SetWeight(1.0f);	//	fill extra width

		// Both icons start hidden; SetNoteText shows the star for a liked slide and the note icon
		// for a slide with note text.
		definesStarImageView = new DefinesImageView(context,null);
		definesStarImageView.SetImage("images/sp_star");
		definesStarImageView.SetHidden(true);
		definesNoteImageView = new DefinesImageView(context,null);
		definesNoteImageView.SetImage("images/sp_notes");
		definesNoteImageView.SetHidden(true);
		iconHorLayout.AddDefinesView(definesStarImageView, context);
		iconHorLayout.AddDefinesView(definesNoteImageView, context);
		
		DefinesLinearView slideNumHorLayout = new DefinesLinearView(context,true);	//	horizontal
		slideNumHorLayout.SetGravity(Gravity.RIGHT);
		slideNumHorLayout.SetWidthWrap(false);	//	fill all of the parent/horizontal
		slideNumHorLayout.SetHeightWrap(true);
		slideNumHorLayout.SetWeight(1.0f);	//	fill extra width

		definesSlideNumView = new DefinesTextView(context);
		definesSlideNumView.SetText("Loading ...");
		definesSlideNumView.SetSize(12);
		definesSlideNumView.SetHidden(false);
		
		definesSlideNumView.SetGravity(Gravity.RIGHT);
		slideNumHorLayout.AddDefinesView(definesSlideNumView, context);
		
		starHorLayout.AddDefinesView(iconHorLayout, context);
		starHorLayout.AddDefinesView(slideNumHorLayout, context);
		starVerLayout.AddDefinesView(starHorLayout, context);

		//*** Define Bottom Notes and ToolBar ***
		DefinesLinearView verLayout = new DefinesLinearView(context,false);	//	vertical
		verLayout.SetGravity(Gravity.BOTTOM);	//	stay at the bottom only
		verLayout.SetWidthWrap(false);	//	fill all of the parent/relative
		verLayout.SetHeightWrap(false);
		
		//*** Notes Field ***
		definesNoteView = new DefinesTextView(context);
		definesNoteView.SetText("");
		definesNoteView.SetSize(12);
		definesNoteView.SetGravity(Gravity.LEFT);
		// Pre-fills the note of the restored slide, which is why BeforeActivityCreated reads
		// curIndex first.
		definesNoteView.SetText(NotesViewActivity.GetNote(context, uid, curIndex));
		definesNoteView.SetHidden(true);
		
		//*** Toolbar: Back, Next, Star, Add Note, Email, Close
		DefinesToolBarView toolBar = new DefinesToolBarView(context);
		toolBar.SetBackgroundImage("gradient_toolbar");
		DefinesToolbarButton definesButton;	
		// The string after the handler flag is the tag passed to OnHandoutButtonClick, which
		// handles each of these six tags.
		definesButton = new DefinesToolbarButton(context,this,true,"back","sp_tb_backxml","sp_tb_back_sel","sp_tb_back");
		toolBar.AddDefinesButton(definesButton, context);
		definesButton = new DefinesToolbarButton(context,this,true,"next","sp_tb_nextxml","sp_tb_next_sel","sp_tb_next");
		toolBar.AddDefinesButton(definesButton, context);
		definesButton = new DefinesToolbarButton(context,this,true,"star","sp_tb_starxml","sp_tb_star_sel","sp_tb_star");
		toolBar.AddDefinesButton(definesButton, context);
		definesButton = new DefinesToolbarButton(context,this,true,"note","sp_tb_notexml","sp_tb_note_sel","sp_tb_note");
		toolBar.AddDefinesButton(definesButton, context);
		definesButton = new DefinesToolbarButton(context,this,true,"out","sp_tb_sendxml","sp_tb_send_sel","sp_tb_send");
		toolBar.AddDefinesButton(definesButton, context);
		definesButton = new DefinesToolbarButton(context,this,true,"close","sp_tb_donexml","sp_tb_done_sel","sp_tb_done");
		toolBar.AddDefinesButton(definesButton, context);

		verLayout.AddDefinesView(definesNoteView, context);
		verLayout.AddDefinesView(toolBar, context);
		
		//*** Add everything to the top relative/view
		definesRelativeView.AddDefinesView(definesGalleryView, context);
		definesRelativeView.AddDefinesView(starVerLayout, context);
		definesRelativeView.AddDefinesView(verLayout, context);
		// The relative view replaces the gallery as the returned root, and the gallery is now one
		// of its children.
		definesView = definesRelativeView;
		}
		return definesView;
	}

	@Override
	public BaseAdapter GetGalleryViewAdapter() {
		// Created once and reused, so the gallery and the download callbacks all work on the same
		// URL list.
		if (imageAdapter == null) {
			imageAdapter = new SlideAdapter(this,this.getBaseContext());
		}
		return imageAdapter;
	}

	@Override
	public void DownloadLibraryUpdate(String inUrl) {
		// Only files under this publication's url are handled, and only if the xpub library knows
		// them. For url u, an update for u + "/OEBPS/default.opf" recounts the slides and rebuilds
		// the list; any other file, such as a slide image, only calls notifyDataSetChanged, so
		// getView runs again and decodes the file that is now local.
		if (inUrl.startsWith(url)) {
			DownloadLibraryItem item = xpubLibrary.GetItem(inUrl);
			if (item != null) {
				if (inUrl.equals(xpubLibrary.GetURL() + "/OEBPS/default.opf")) {
					Log.i("SlidesActivity", "DownloadLibraryUpdate: " + EPUtility.GetLastPathItemFromString(inUrl));
					itemRefCnt = xpubLibrary.GetNumSlides();	
					updateDownloadOpfAndParseInUi();
				} else {
					Log.i("SlidesActivity", "DownloadLibraryUpdate: " + EPUtility.GetLastPathItemFromString(inUrl));
					imageAdapter.notifyDataSetChanged();							
				}
			}			
		}
	}
	
	@Override
	public void DownloadLibraryUpdatePercent(String url, int cnt) {
	}

	@Override
	public void DownloadLibraryUpdateFailed(String url) {
		//	only cancel the download when the network is really gone
		if (!ApplicationData.isOnline(this))
			xpubLibrary.cancel();
	}
	
	protected void DownloadOpfAndParse() {
		String opf_url = url;
		opf_url += "/OEBPS/default.opf";
		opf = new ParseOpf(opf_url);
		itemRefCnt = opf.itemRefCnt;
	}

	/**
	 * Parses the descriptor off the UI thread, then posts mUpdateResults to mHandler so the
	 * adapter is refreshed on the activity's thread.
	 */
	protected void startDownloadOpfAndParse() {
	    Thread t = new Thread() {
	        public void run() {
	            DownloadOpfAndParse();
	            mHandler.post(mUpdateResults);
	        }
	    };
	    t.start();
	}

	/**
	 * Builds one URL per slide with 1-based file numbers: with itemRefCnt 3 the list is
	 * slide1.png, slide2.png and slide3.png under url + "/OEBPS/images/". The gallery then jumps
	 * to the restored curIndex. Nothing happens while the adapter does not exist.
	 */
	private void updateDownloadOpfAndParseInUi() {
		if (imageAdapter != null) {
			ArrayList<String> items = new ArrayList<String>();
			for (int idx=0;idx<itemRefCnt;idx++) {
				String png_url = url;
				png_url += "/OEBPS/images/slide";
				png_url += (idx + 1);
				png_url += ".png";
				items.add(png_url);
			}
			imageAdapter.SetUrlList(items);
			imageAdapter.notifyDataSetChanged();
			Log.i("SlidesActivity", "BuildActivityAfterViewsCreated: returning to slide index = " + curIndex);
			definesGalleryView.MoveTo(curIndex);
		}
	}

	final Runnable mUpdateResults = new Runnable() {
	    public void run() {
	        updateDownloadOpfAndParseInUi();
	    }
	};
		
	public void onChangeConfiguration( Configuration newConfig ) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public int OnHandoutButtonClick(String tag,int val) {
		// With no slides yet, every button except "close" does nothing and the incoming val is
		// returned unchanged; handled buttons return 0, except "star", which returns its own
		// result.
		int cnt = this.GetGalleryViewAdapter().getCount();
		if (cnt != 0 || tag.equals("close")) {
			Context context = this.getBaseContext();

			//*** Toolbar Buttons
			if (tag.equals("back")) {
				val = 0;	//	default
				// The gallery's own position is read first, then curIndex is stepped back and the
				// gallery moved; at position 0 nothing moves.
				curIndex = definesGalleryView.GetPos();
				Log.i("SlidesActivity", "NEXT: curIndex = " + curIndex);
				if (curIndex-1 >= 0) {
					curIndex = curIndex-1;
					definesGalleryView.MoveTo(curIndex);
					//	reset note img view
					if (lastCurIndex != curIndex) {
						// refresh notes etc.
						SetNoteText();
					}
				}
			} else if (tag.equals("next")) {
				val = 0;	//	default
				curIndex = definesGalleryView.GetPos();
				Log.i("SlidesActivity", "BACK: curIndex = " + curIndex);
				// Stepping stops at the last slide: with 10 slides, position 9 stays put.
				if (curIndex+1 < this.GetGalleryViewAdapter().getCount()) {
					curIndex = curIndex+1;
					definesGalleryView.MoveTo(curIndex);
					if (lastCurIndex != curIndex) {
						// refresh notes etc.
						SetNoteText();
					}
				}
			} else if (tag.equals("star")) {
				int islike = 0;
				// The shown slide's stored like decides: a liked slide is unliked, any other is
				// liked. The new state is returned, and 0 is returned when SetLike fails.
				if (!NotesViewActivity.GetLike(context, uid, curIndex).equals("true")) {	//	is it liked?
					//	set like
					if (NotesViewActivity.SetLike(context, uid, curIndex, "slides", "true")) {
						Log.i("SlidesActivity", "SetLike: true uid="+uid);
						//	set notes image to currently liked state
						SetNoteText();
						islike = 1;
					}	
				}else {
					//	remove like
					if (NotesViewActivity.SetLike(context, uid, curIndex, "slides", "false")) {
						Log.i("SlidesActivity", "SetLike: false uid="+uid);
						//	set notes image to currently liked state
						SetNoteText();
						islike = 0;
					}	
				}
				return islike;
			} else if (tag.equals("note")) {
				// When a launched screen such as this notes editor returns, onActivityResult
				// refreshes the note field.
				NorbeRaLaunchFactory.LaunchNotesActivity(this, context, uid, curIndex, "slides", this);	
			} else if (tag.equals("out")) {
				//	mail
				String subject = "";
				// Builds an HTML mail body that links the current slide's image, numbered from 1
				// to match the URL list, followed by its saved note, and hands it to the email
				// launcher with an empty subject.
				String body = "<html><head>\n";
				body += "<style type=\"text/css\">\n";
				body += "</style>\n";
				body += "</head><body>\n";
				body += "<h3 style=\"color:#505050;font-style:italic;\">";
				body += "NorbeRa Slide Notes";
				body += "</h3>\n";

				body += "\n\n<p><a href=\"" + url + "/OEBPS/images/slide" + (curIndex + 1)
					+ ".png\"> Slide </a></p><p>\n";
				body += NotesViewActivity.GetNote(context, uid, curIndex); 
				body += "</p><hr style=\"color:#c00;background-color:#c00;height:1px;border:none;\" /><br />\n";
				body += "<p align=\"right\"><font color=\"gray\"> created with <a href=\"http://www.vendor.example\">NorbeRa</a></font></p>\n";
				body += "</body></html>";
				NorbeRaLaunchFactory.LaunchEmailActivity(this, context, "", subject, body);
				
			} else if (tag.equals("close")) {
				// EP_RESULT_NORMAL is reported to the launching activity.
				setResult(EP_RESULT_NORMAL);
				finish();
			}
			val = 0;
		}
		return val;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A closed screen takes no more callbacks from the application-wide library.
		if (xpubLibrary != null) xpubLibrary.UnRegister(this);
	}

	public void onPause() {
		super.onPause();
		Log.i("SlidesActivity", "onPause: storing for uid= " + uid + " curIndex: " + curIndex);
		// Saving on every pause lets the next BeforeActivityCreated for the same uid reopen on
		// this slide.
		SetCurIndex(uid);
	}	
	
	/**
	 * Reloads the note and the like state for curIndex. In landscape (width above height) the note
	 * is hidden and the counter cleared; in portrait the note shows and the counter reads
	 * curIndex+1 over the slide count, so index 2 of 10 slides shows "3/10". Recording
	 * lastCurIndex lets the navigation and selection paths skip a refresh for the same slide.
	 */
	private void SetNoteText() {
		Context context = this.getBaseContext();

		//	update definesNoteView
		String txt = NotesViewActivity.GetNote(context, uid, curIndex);
		definesNoteView.SetText(txt);
		if (screenWidth > screenHeight) {
			definesNoteView.SetHidden(true);
			// Clear page count if we are in landscape mode
			definesSlideNumView.SetText("");
		} else {
			definesNoteView.SetHidden(false);
			int numSlides = this.GetGalleryViewAdapter().getCount();
			if (numSlides > 0) {
				definesSlideNumView.SetHidden(false);
				definesSlideNumView.SetText((curIndex+1) + "/" + numSlides);
			} else {
				definesSlideNumView.SetText("");
			}
		}
		
		//	set star image state
		String like = NotesViewActivity.GetLike(context,uid,curIndex);
		Log.i("SlidesActivity", "SetNoteText: " + like);
		definesStarImageView.SetHidden(!like.equals("true"));
		definesNoteImageView.SetHidden(txt.equals(""));
		lastCurIndex = curIndex;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//	Reset the notes view text here
		super.onActivityResult(requestCode, resultCode, data);
		// A return from any launched screen, such as the notes editor, may have changed the note
		// or the like, so the view is refreshed.
		SetNoteText();
	}

	@Override
	public void OnItemSelected(int position) {
    	//	gallery selection changed: refresh the note for the new slide
		curIndex = position;
		Log.i("SlidesActivity", "OnItemSelected(" + position + ")");
		if (curIndex != lastCurIndex) {
			SetNoteText();
		}
    }	

	/**
	 * Gallery adapter with one ImageView per slide URL: each view is first painted with a "Loading
	 * n ..." bitmap, then with the decoded slide once the file is local. getItem and getItemId
	 * return the position itself.
	 */
	public class SlideAdapter extends BaseAdapter implements ImageReceivedCallback {


		int GalItemBg;
		private Activity activity;
		private Context cont;
		private int lastPosition = 0;
		/**
		 * Holds only null entries, one per URL, and its size gives the count.
		 */
		ArrayList<ImageView> imgViewList = null;
		ArrayList<String> urlList = null;

		public SlideAdapter(Activity hostActivity, Context c) {
			cont = c;
			activity = hostActivity;
			imgViewList = new ArrayList<ImageView>();
			urlList = new ArrayList<String>();
		}

		public void SetUrlList(ArrayList<String> inUrlList) {
			// The list is replaced, so a later opf update does not add the slides again.
			imgViewList.clear();
			urlList.clear();
			for (int idx=0;idx<inUrlList.size();idx++) {
				imgViewList.add(null);
				urlList.add(inUrlList.get(idx));
			}
		}
		
		/**
		 * The count is the size of imgViewList, which SetUrlList fills in step with urlList.
		 */
		public int getCount() {
			return imgViewList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public ImageView SetImageView(Context context, ImageView imgView, int pos) {
			if (imgView == null) {
				Log.i("SlidesActivity", "Creating slide: " + pos);
	    		imgView = new ImageView(context);
	    		// The view's id carries its slide position, which onImageReceived reads back to
	    		// decide whether to show the image.
	    		imgView.setId(pos);
	    	} else {
	    		Log.i("SlidesActivity", "Reusing slide: " + pos);
	    		imgView.setId(pos);
	    	}
						
			//	set loading image
			try {
				// A screen-sized RGB_565 placeholder with white text; running out of memory is
				// logged, and the view then keeps whatever image it already had.
				Bitmap bmp = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas();
				canvas.setBitmap(bmp);
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				paint.setTextSize(30);
				canvas.drawText("Loading " + (pos+1) + " ...", screenWidth/5, screenHeight/2, paint);
				imgView.setImageBitmap(bmp);
			} catch(java.lang.OutOfMemoryError e) {
				Log.e("SlidesActivity", "createBitmap exception: " + e.getLocalizedMessage());
			} catch (Exception e) {
				Log.e("SlidesActivity", "exception: " + e.getLocalizedMessage());
			}
			
			try {
			
				if (pos < urlList.size()) {
					if (bUseLibraryForImages) {
						// Three cases: an unknown URL is added to the library, a known item that
						// is not local is downloaded, and a local item is decoded. A finished
						// download comes back through DownloadLibraryUpdate, whose
						// notifyDataSetChanged brings this method back for the decode.
						DownloadLibraryItem item = xpubLibrary.GetItem(urlList.get(pos));
						if (item == null) {
							xpubLibrary.AddItem(context, urlList.get(pos));
						} else {
							if (!item.GetLocal()) {
								item.Download();
							} else if (item.GetLocal()) {
								File f = new File(item.GetFilePath());
								if (f.exists()) {
									Log.i("SlidesActivity","Slide exists: " + item.GetURL());
								} else {
									Log.i("SlidesActivity","Slide does not exist: " + item.GetURL());
								}
								// The decode runs even when the file is missing, a case that is
								// only logged.
								Bitmap bmp = BitmapFactory.decodeFile(item.GetFilePath());
								imgView.setImageBitmap(bmp);	
							}
						}
					} else {
						new ImageReceiver(urlList.get(pos), this, imgView);
					}
				}
				
				return imgView;
			} catch (Exception e) {
				// Failures here are rethrown unchecked, since getView cannot throw checked
				// exceptions.
				throw new RuntimeException(e);
			}
			
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			Context context = parent.getContext();		
			// convertView is an ImageView that this adapter made earlier, so it is reused rather
			// than recreated.
			return SetImageView(context, (ImageView)convertView, position);
		}

		public void onImageReceived(ImageDisplayer displayer ) {
			if (activity != null) {
				// Accepts images only for the current slide and its two neighbours: with curIndex
				// 5, positions 4, 5 and 6 are shown and any other is dropped. The displayer runs
				// on the UI thread because views must be changed there.
				int pos = displayer.GetCurrentImageView().getId();
				//	only decode images near the current slide
				if (curIndex >= (pos-1) && curIndex <= (pos+1)) {
					Log.i("SlidesActivity", "Decoding ImageView");
					activity.runOnUiThread(displayer);
				} else {
					Log.i("SlidesActivity", "ImageView discarded");
				} 
			}
		}
	}
}
