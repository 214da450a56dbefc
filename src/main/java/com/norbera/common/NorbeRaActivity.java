/*
 * Base screen that builds its content from its launching intent's extras and from layout and
 * activity definitions. onCreate reads the extras, calls the subclass hook BeforeActivityCreated,
 * then builds one kind of content: a tab host over the layout items, a list of the items that
 * overflow the tabs, or a view built from a named activity definition. It then calls
 * BuildActivityAfterViewsCreated. Static CreateIntent helpers turn a layout index or a definition
 * name into an Intent whose target class is chosen by name. Result codes from child screens are
 * passed back up the stack, so a RESTART from a child becomes an EXIT in its parent, and an EXIT
 * ends the process. The tab and segment indexes are static and shared by every instance.
 */
package com.norbera.common;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;

/**
 * Subclasses supply the two build hooks, the handler hooks used when a view is built from a
 * definition, and CallDidYouKnow, which runs on every tab click.
 */
public abstract class NorbeRaActivity extends ActivityGroup implements TabHost.TabContentFactory, View.OnClickListener, DefinesSlideViewHandler, NorbeRaLaunchFactoryHandler {

	/**
	 * Returning false makes onCreate finish at once, so no content is built and
	 * BuildActivityAfterViewsCreated is not called.
	 */
	protected abstract boolean BeforeActivityCreated(Bundle savedInstanceState);

	/**
	 * Runs after content building even when that building failed; a false return is only logged.
	 */
	protected abstract boolean BuildActivityAfterViewsCreated();

	/**
	 * Result codes exchanged between screens through setResult and onActivityResult; see
	 * onActivityResult for how each one propagates.
	 */
	public static final int EP_RESULT_BACK_TO_MENU = 11;
	public static final int EP_RESULT_EXIT = 10;
	public static final int EP_RESULT_NORMAL = 12;
	public static final int EP_RESULT_RESTART = 13;

	/**
	 * Static, so a value set by one instance is seen by every later instance; CreateTabs opens the
	 * tab host on curTab.
	 */
	protected static int lastTab = 0;
	protected static int curTab = 0;
	protected static int lastSeg = 0;
	protected static int curSeg = 0;

	/**
	 * Delay in milliseconds before the splash image laid over the tab host is hidden.
	 */
	private static final long SPLASHTIME = 3000;
	private static final int STOPSPLASH = 10;
	private static final int STARTSPLASH = 11;
	private ImageView splashImageView = null;

	public static final String PREFS_NAME = "DidYouKnowPrefs";

	protected boolean bTabs = false;
	protected boolean bList = false;
	protected boolean bDefine = false;
	protected boolean bRoot = false;
	
	protected TabHost tabHost = null;
	protected String name = "";
	protected String activityName = "";
	protected String baseActivityName = "";
	protected boolean bSegment = false;
	protected int layoutIndex = 0;

	protected DefinesActivity activity = null;
	protected DefinesActivity baseActivity = null;

	protected NorbeRaActivityReceiver receiver = null;
	protected BroadcastReceiver br = null;

	protected DefinesView definesView = null;
	
	/**
	 * Only STOPSPLASH does anything: it hides the splash image, which exists only after
	 * CreateTabs, the only sender of that message.
	 */
	private Handler splashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case STOPSPLASH:
					splashImageView.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK closes the screen with NORMAL and HOME closes it with BACK_TO_MENU, so the parent's
		// onActivityResult decides what happens next; SEARCH opens search and leaves this screen
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(EP_RESULT_NORMAL);
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			setResult(EP_RESULT_BACK_TO_MENU);
			finish();			
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			NorbeRaLaunchFactory.LaunchSearchActivity(this, getBaseContext());
		} else {
			// Unhandled keys return false so the default key handling still applies to them.
			return false;
		}
		// The keys acted on are reported as handled, so the host of a tab doesn't act on them
		// again.
		return true;
	}
	
	/**
	 * Shows msg in a dialog only the first time it is called for a given idStr, and returns true
	 * only on that call. For example, the first call with "x" shows the dialog and returns true;
	 * every later call with "x" returns false and shows nothing.
	 */
	public static boolean DidYouKnow(Context context, String idStr, String msg) {
		boolean retVal = false;
		// Mode 0 is Context.MODE_PRIVATE; all flags live in the one preferences file named by
		// PREFS_NAME.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		boolean didYouKnow = settings.getBoolean(idStr, false);
		if (didYouKnow == false) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(msg).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
			// The flag is saved as soon as the dialog is shown, not when OK is pressed, so the
			// message is not shown again even if the screen closes before the user answers it.
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean(idStr, true);

			// Commit the edits!
			editor.commit();
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Maps a definition name to the target activity class by exact, case-sensitive match. Names
	 * that match nothing fall back to WebActivity. A null name throws NullPointerException at the
	 * first equals. For "Web" and "Web2", the "url" extra is taken from the activity argument,
	 * which is the definition being opened and not its base.
	 */
	private static Intent SetIntentClassName(Intent intent, String name, DefinesActivity activity, Context context){
		if (name.equals("Web")){
			String url = activity.GetAttr("url");
			intent.putExtra("url", url);
			// These extras are put as strings, so a receiver has to read them with getString
			// rather than as numbers or booleans.
			intent.putExtra("zoom", "50");
			intent.putExtra("progOn", "true");
			intent.setClass(context, WebActivity.class);
		}
		else if (name.equals("Web2")){
			String url = activity.GetAttr("url");
			intent.putExtra("url", url);
			intent.setClass(context, BaseWebViewActivity.class);
		}
		else if (name.equals("Media")){
			intent.setClass(context, SlidesListActivity.class);
		}	
		else if (name.equals("Slides")){
			intent.setClass(context, SlidesActivity.class);
		}	
		else if (name.equals("Seg")){
			intent.setClass(context, NorbeRaSegmentActivity.class);
		}
		else if (name.equals("AtivInfo")){
			intent.setClass(context, AboutActivity.class);
		}
		else if (name.equals("QR")){
			intent.setClass(context, QRActivity.class);
		}
		else if (name.equals("QRSend")){
			intent.setClass(context, QRSendActivity.class);
		}
		else if (name.equals("Share")){
			intent.setClass(context, ShareActivity.class);
		}
		else if (name.equals("Contacts")){
			intent.setClass(context, ContactListActivity.class);
		}
		else if (name.equals("Search")){
			intent.setClass(context, SearchActivity.class);
		}
		else if (name.equals("Expo")){
			intent.setClass(context, ExhibitorListViewActivity.class);
		}
		else if (name.equals("Exhibitor")){
			intent.setClass(context, ExhibitorViewActivity.class);
		}
		else if (name.equals("EmailNotes")){
			intent.setClass(context, EmailNotesActivity.class);
		}
		else if (name.equals("Speakers")){
			intent.setClass(context, SpeakerListViewActivity.class);
		}
		else if (name.equals("Members")){
			intent.setClass(context, MemberListViewActivity.class);
		}
		else if (name.equals("LibraryTestList")){
			intent.setClass(context, LibraryTestListViewActivity.class);
		}
		else if (name.equals("XmlTestList")){
			intent.setClass(context, XmlTestListViewActivity.class);
		}
		else if (name.equals("Speaker")){
			intent.setClass(context, SpeakerViewActivity.class);
		}
		else if (name.equals("AgendaCategories")){
			intent.setClass(context, AgendaCategoriesActivity.class);
		}
		else if (name.equals("Schedule")){
			intent.setClass(context, DayScheduleActivity.class);
		}
		else if (name.equals("Now")){
			intent.setClass(context, NowActivity.class);
		}
		else if (name.equals("Maps")){
			intent.setClass(context, MapsActivity.class);
		}
		else if (name.equals("AgendaCategory")){
			intent.setClass(context, AgendaCategoryViewActivity.class);
		}
		else if (name.equals("AgendaNearMe")){
			intent.setClass(context, AgendaNearMeActivity.class);
		}
		else if (name.equals("Session")){
			intent.setClass(context, SessionViewActivity.class);
		}
		else if (name.equals("Twitter2")){
			intent.setClass(context, TwitterWebActivity.class);		
		}
		else if (name.equals("TweetActivity")){
			intent.setClass(context, TweetActivity.class);		
		}
		else{
			Log.i("NorbeRaActivity", "SetIntentClassName: Default-Web");
			intent.setClass(context, WebActivity.class);
		}
		return intent;
	}
	
	/**
	 * The segment screen receives only the layout index and resolves its own sub-items from it.
	 */
	public static Intent CreateSegmentIntent(Context context, int layoutIndex){
		Intent intent = new Intent();
		intent.putExtra("layoutIndex", layoutIndex);
		intent.setClass(context, NorbeRaTabActivity.class);
		return intent;
	}

	/**
	 * Looks up the definition named activityToCreate. If it has a non-empty "activity" attribute,
	 * that attribute names a base definition, and the base's name chooses the class while the
	 * original definition still supplies its attributes. For example, definition "X" with
	 * activity="Web2" targets BaseWebViewActivity, with baseActivityName "Web2" and the url taken
	 * from "X". The method returns null when either lookup fails, so callers must check for null.
	 */
	private static Intent BuildIntent(String activityToCreate, DefinesActivityList activityList, Intent intent, Context context){
		
		Log.i("NorbeRaActivity", "Create activity: " + activityToCreate);
		intent.putExtra("activityName", activityToCreate);
		intent.putExtra("define", true);
		
		DefinesActivity activity = activityList.GetActivity(activityToCreate, context);

		if (activity != null){
			String activityStr = activity.GetAttr("activity");
			if (activityStr != null && !activityStr.equals("")){
				Log.i("NorbeRaActivity", "Base Activity Exists: " + activityStr);
				DefinesActivity baseActivity = activityList.GetActivity(activityStr, context);
				if (baseActivity != null){
					intent.putExtra("baseActivityName", baseActivity.GetName());
					Log.i("NorbeRaActivity", "Creating Intent: " + baseActivity.GetName());
					intent = SetIntentClassName(intent, baseActivity.GetName(), activity, context);
				}
				else{
					intent = null;
					Log.e("NorbeRaActivity", "Unable to create base activity: " + activityStr);
				}
			} 
			else {  // Create Activity
				intent = SetIntentClassName(intent, activityToCreate, activity, context);
			}
		}
		else {
			intent = null;
			Log.e("NorbeRaActivity", "Unable to create activity: " + activityToCreate);
		}
		
		return intent;
	}

	/**
	 * Same resolution as the list-based overload, but it loads the activity list itself and also
	 * puts the display name under "name", which onCreate reads back.
	 */
	private static Intent BuildIntent(String activityNameToCreate, String activityToCreate, Intent intent, Context context){

		Log.i("NorbeRaActivity", "Create activity: " + activityToCreate);
		
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		intent.putExtra("name", activityNameToCreate);
		intent.putExtra("activityName", activityToCreate);
		intent.putExtra("define", true);
		
		DefinesActivity activity = activityList.GetActivity(activityToCreate, context);

		if (activity != null){
			String activityStr = activity.GetAttr("activity");
			if (activityStr != null && !activityStr.equals("")){
				Log.i("NorbeRaActivity", "Base Activity Exists: " + activityStr);
				DefinesActivity baseActivity = activityList.GetActivity(activityStr, context);
				if (baseActivity != null){
					intent.putExtra("baseActivityName", baseActivity.GetName());
					Log.i("NorbeRaActivity", "Creating Intent: " + baseActivity.GetName());
					intent = SetIntentClassName(intent, baseActivity.GetName(), activity, context);
				}
				else{
					intent = null;
					Log.e("NorbeRaActivity", "Unable to create base activity: " + activityStr);
				}
			} 
			else {  // Create Activity
				intent = SetIntentClassName(intent, activityToCreate, activity, context);
			}
		}
		else {
			intent = null;
			Log.e("NorbeRaActivity", "Unable to create activity: " + activityToCreate);
		}
		
		return intent;
	}
	

	/**
	 * Resolves by definition name only; unlike the layout-based paths, it puts no "name" extra.
	 */
	public static Intent CreateIntent(Context context, String name){
		Intent intent = new Intent();
		
		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();
		return BuildIntent(name, activityList, intent, context);
	}


	/**
	 * Resolves a layout item in this order. An item with exactly one sub-layout opens that
	 * sub-layout. An item with an empty activity opens a segment screen over its sub-layouts. Any
	 * other item opens its own activity. For example, an item with activity "" and three
	 * sub-layouts gets a segment intent. The result can be null when BuildIntent's lookup fails.
	 */
	public static Intent CreateIntent(Context context, int layoutIndex){
		Intent intent = new Intent();
		
		String activityToCreate;
		String activityNameToCreate;		
		int subIndex = 0;
		
		DefinesLayout layout = ApplicationData.GetLayoutXml(context).GetLayout();

		activityToCreate = layout.GetLayoutActivity(layoutIndex);
		activityNameToCreate = layout.GetLayoutName(layoutIndex);
		
		// This check comes first, so a single sub-layout wins even when the item names its own
		// activity.
		if (layout.GetNumSubLayout(layoutIndex) == 1){
			activityToCreate = layout.GetSubLayoutActivity(layoutIndex, subIndex);
			intent = BuildIntent(layout.GetSubLayoutName(layoutIndex, subIndex), activityToCreate, intent, context);
		}
		else if (activityToCreate.equals("")){
			intent = CreateSegmentIntent(context, layoutIndex);
		}
		else{
			intent = BuildIntent(activityNameToCreate, activityToCreate, intent, context);
		}

		return intent;
	}
	
	/**
	 * Builds from the given display name and definition name through the string-based BuildIntent,
	 * with a fresh Intent.
	 */
	public static Intent CreateIntent(Context context, String activityNameToCreate, String activityToCreate, int subLayoutIndex){
		Intent intent = new Intent();
		return BuildIntent(activityNameToCreate, activityToCreate, intent, context);
	}

	/**
	 * Lists the layout items that do not get a tab of their own. For example, with maxTabs 5 and 8
	 * items, it lists items 4 to 7, because slot 4 holds the "more" tab. Each row opens its item
	 * through CreateIntent, just as a tab or menu item would.
	 */
	private boolean CreateList(Context context) {
		int maxTabs = ApplicationData.Get(context).GetMaxTabs();
		LayoutXml layoutXml = ApplicationData.GetLayoutXml(context);
		if (layoutXml != null) {
			DefinesLayout layout = layoutXml.GetLayout();
			
			int totalTabs = layout.GetNumLayoutItems();
			
			ArrayList<String> itemNames = new ArrayList<String>();
			ArrayList<String> itemUrls = new ArrayList<String>();
			String title;
			String baseUrl;
			// The list starts at maxTabs-1 because that last tab slot is used by the "more" tab,
			// so its own item moves into the list.
			for (int idx = maxTabs-1 ; idx < totalTabs ; ++idx){
				title = layout.GetLayoutTitle(idx);
				itemNames.add(title);
				
				baseUrl = layout.GetLayoutImg(idx);
				// Icon source: a value starting with "http" is used as is, a non-empty name
				// becomes an asset path ending in _sta_w.png, and an empty value gives an empty
				// entry so the icon list stays aligned with the titles.
				if (baseUrl.startsWith("http")){
					itemUrls.add(baseUrl);
				}
				else if (baseUrl.length() > 0){
					itemUrls.add("images/" + baseUrl + "_sta_w.png");
				}
				else{
					itemUrls.add("");
				}
			}
	        
			this.setContentView(ApplicationData.GetResourceByName("list_item_icon_text", "layout", context));
			
	        ListView lv = new ListView(getBaseContext());
	     	lv.setId(100);

	     	lv.setAdapter(new CustomDownloadIconTextAdapter(itemNames, itemUrls));
	     	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    		  public void onItemClick(AdapterView<?> arg0, View v, int pos, long arg3)
	    		  {
	  				LayoutXml layoutXml = ApplicationData.GetLayoutXml(v.getContext());
	  				DefinesLayout layout = layoutXml.GetLayout();

	  				Log.i("NorbeRaActivity", "onItemClick()");
	  				
	  				Context context = v.getContext();
	  				int maxTabs = ApplicationData.Get(context).GetMaxTabs();
	  				// A row position maps back to a layout index with the same offset as the loop
	  				// above. With maxTabs 5, row 0 is layout item 4.
	  				Intent intent = CreateIntent(context, pos + maxTabs-1);
	
	  				if (intent != null){
	  					// putExtra replaces any "url" already in the intent, so the layout's url
	  					// overrides the one SetIntentClassName copied from the definition for
	  					// "Web" and "Web2" targets.
	  					String url = layout.GetLayoutURL(pos + maxTabs-1);
	  					intent.putExtra("url", url);
	  					// Started for a result so that onActivityResult here sees the child's
	  					// EXIT, RESTART or BACK_TO_MENU code.
	  					startActivityForResult(intent, 0);
	  				}
	    		  }
					});

			this.setContentView(lv);
		}
		return true;
	}

	
	/**
	 * Adds one tab only when its icon bitmap loads from assets. The tab shows either MoreActivity
	 * or the item's own CreateIntent result, marked "root" either way. The indicator view at
	 * position idx then gets the id idx+1 and this class as its click listener.
	 */
	private void BuildTab(Context context, TabHost tabHost, String img, String title, String name, int idx, boolean bListIntent){
	
        Resources res = getResources();	
	    Bitmap bmp = EPUtility.CreateBitmapFromAssets(context, img);
		if (bmp != null){
			BitmapDrawable drawable = new BitmapDrawable(res, bmp);
		
			Intent intent = null;
			if (bListIntent){
				intent = new Intent(context, MoreActivity.class);
				intent.putExtra("root", true);
			}
			else{
				intent = CreateIntent(this, idx);
				if (intent != null){
					// "root" tells the opened screen it is a tab's content; onActivityResult then
					// keeps it open on BACK_TO_MENU.
					intent.putExtra("root", true);
				}
				else{
					Log.e("NorbeRaActivity", "Unable to create intent: " + idx);
				}
			}

			TabHost.TabSpec spec = tabHost.newTabSpec(name).setIndicator(title, drawable).setContent(intent);
			try{
				tabHost.addTab(spec);
			}
			catch(Exception e){
				Log.d("norbera: ", e.getLocalizedMessage());
			}
		}
		else{
			Log.e("NorbeRaBaseMain", "Unable to get drawable resource for: " + img);
		}

		TabWidget t = tabHost.getTabWidget();
		if (t != null) {
			View v = t.getChildAt(idx);
			if (v != null) {
				// onClick subtracts 1 from this id to get back the tab index.
				v.setId(idx + 1);
				v.setOnClickListener(this);
			} 
			else {
				Log.e("NorbeRaBaseMain", "getChildAt(" + idx + ") invalid");
			}
		} 
		else {
			Log.e("NorbeRaBaseMain", "getTabWidget() invalid");
		}
	}

	
	/**
	 * Builds the tab screen in code. A RelativeLayout holds the tab host with the splash image on
	 * top of it. Inside the tab host, a vertical layout stacks the banner, the content frame
	 * (weight 1, taking the free space) and the tab bar (weight 0, at the bottom).
	 */
	private boolean CreateTabs(Context context){
		RelativeLayout relLayout = new RelativeLayout(context);
		
		splashImageView = new ImageView(context);
		splashImageView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		splashImageView.setBackgroundColor(Color.BLACK);

		splashImageView.setImageBitmap(ApplicationData.GetStaticEventBitmap("splash", context));
		
		DefinesLayout layout = ApplicationData.GetLayoutXml(context).GetLayout();

		tabHost = new TabHost(this, null);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		tabHost.setLayoutParams(param);

		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT));
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setGravity(Gravity.LEFT);

		LinearLayout bannerLayout = new LinearLayout(context);
		bannerLayout.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		bannerLayout.setGravity(Gravity.CENTER);
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(ApplicationData.GetStaticEventBitmap("event_banner_sta_p", context));
		bannerLayout.addView(iv);
		linLayout.addView(bannerLayout);
		
		FrameLayout frame = new FrameLayout(this);
		frame.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		// TabHost.setup looks up its content frame and tab bar by these two framework ids, so both
		// ids must be set before setup is called.
		frame.setId(android.R.id.tabcontent);

		linLayout.addView(frame);
		
		TabWidget tabW = new TabWidget(this);
		tabW.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
		tabW.setGravity(Gravity.BOTTOM);
		tabW.setId(android.R.id.tabs);
			
		linLayout.addView(tabW);
				
		tabHost.addView(linLayout);		
		
		// Passing the LocalActivityManager lets tabs host whole activities from intents; setup has
		// to run before any addTab.
		tabHost.setup(this.getLocalActivityManager());

		int totalTabs = layout.GetNumLayoutItems();
		
		int maxTabs = ApplicationData.Get(context).GetMaxTabs();
		
		Log.i("NorbeRaActivity", "----------- Create Tabs ------------");
		// These two loops only log the planned tabs and "more" items.
		for (int idx = 0 ; idx < maxTabs ; ++idx){
			Log.i("NorbeRaActivity", "  tab(" + idx + ") " + layout.GetLayoutTitle(idx));
		}

		Log.i("NorbeRaActivity", "----------- More Tabs ------------");
		for (int idx = maxTabs-1 ; idx < totalTabs ; ++idx){
			Log.i("NorbeRaActivity", "  tab(" + idx + ") " + layout.GetLayoutTitle(idx));
		}

		// With more items than tabs, the last visible tab slot is the "more" tab, which lists the
		// remaining items
		for (int idx = 0 ; idx < maxTabs && idx < totalTabs ; ++idx){
			// Example: with maxTabs 5 and 8 items, indexes 0 to 3 get their own tabs and index 4
			// becomes "more". With exactly 5 items, all five get their own tabs, because totalTabs
			// <= maxTabs. With 3 items, the loop stops after index 2.
			if (idx != maxTabs-1 || totalTabs <= maxTabs){
				BuildTab(context, tabHost, "images/" + layout.GetLayoutImg(idx) + "_sta_b.png", layout.GetLayoutTitle(idx), layout.GetLayoutName(idx), idx, false);
			}
			else{
				BuildTab(context, tabHost, "images/" + "tab_more_sta_b.png", EPLocal.GetString(EPLocal.LOC_MORE), "more", idx, true);
			}
		}

		tabHost.setCurrentTab(curTab);

		relLayout.addView(tabHost);
		// Added last, so it is drawn above the tab host and covers it until splashHandler hides
		// it.
		relLayout.addView(splashImageView);

		setContentView(relLayout);

		Message msg = new Message();
		msg.what = STOPSPLASH;
		splashHandler.sendMessageDelayed(msg, SPLASHTIME);
		return true;
	}
	/**
	 * definesView is set only in onCreate's definition path; before that it is null, and this call
	 * throws.
	 */
	protected DefinesView GetDefinesView(String viewName){
		return definesView.GetDefinesView(viewName);
	}
	
	/**
	 * Returns the view from the current definition's DefinesView, or null, with a log entry, when
	 * there is no definition or it has no DefinesView.
	 */
	public View GetView(String viewName){

		View v = null;
		
		if (activity != null){
			DefinesView view = activity.GetDefinesView();
			if (view != null){
				v = view.GetView();
			}
			else{
				Log.e("NorbeRaActivity", "GetParameter failed, unable to find view: " + viewName);
			}
		}
		else{
			Log.e("NorbeRaActivity", "GetParameter failed, activity not set");
		}
		return v;
	}

	/**
	 * Looks up the definition named by the "activityName" extra; returns null when the activity
	 * list is missing.
	 */
	protected DefinesActivity GetActivity(Context context){
		DefinesActivity retVal;

		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();

		if (activityList != null){
			retVal = activityList.GetActivity(activityName, context);
		}
		else{
			Log.e("NorbeRaActivity", "GetActivity Failed");
			retVal = null;
		}
		
		return retVal;
	}

	/**
	 * Same lookup for the "baseActivityName" extra, which BuildIntent sets only when the
	 * definition names a base.
	 */
	protected DefinesActivity GetBaseActivity(Context context){
		DefinesActivity retVal;

		DefinesActivityList activityList = ApplicationData.GetActivityXml(context).GetActivityList();

		if (activityList != null){
			retVal = activityList.GetActivity(baseActivityName, context);
		}
		else{
			Log.e("NorbeRaActivity", "GetActivity Failed");
			retVal = null;
		}
		
		return retVal;
	}
	
	/**
	 * Used only when a view is built from the screen's own definition; the DefinesView that
	 * SetHandler returns replaces the one used to build the view.
	 */
	protected abstract boolean HasHandler();
	protected abstract DefinesView SetHandler(DefinesView view);

	/**
	 * Default only logs; subclasses override it to read their own extras.
	 */
	public void GetExtras(Bundle extras){
		Log.i("NorbeRaActivity", "Override this function to get GetExtras()");		
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views built on the base context take its theme, whose default follows the target SDK and
		// can be a light one; the screens are drawn for the application's dark theme.
		getBaseContext().setTheme(getApplicationInfo().theme);

		// Window features must be requested before any content view is set, which is why this
		// comes before the content-building steps below.
		this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ApplicationData.SetCurrentContext(this);
		ApplicationData.SetApplicationContext(this);

		EPLocal.SetLanguage(EPUtility.GetLocalForAtivLocal(this));

		br = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("NorbeRaActivity", "Received broadcast message to exit, exiting");
				NorbeRaActivity.this.setResult(EP_RESULT_RESTART);
				finish();
			}
		};
		// The receiver is registered while the activity is resumed (onResume), and onPause
		// unregisters it. On receipt the activity finishes with RESTART, which its caller turns
		// into EXIT.


		Bundle extras = getIntent().getExtras();
		// Without extras, every flag stays false, so no content is built. When extras exist but
		// lack a string key, getString gives null, so name or activityName can be null.
		if (extras != null){
			bList = extras.getBoolean("list");
			bTabs = extras.getBoolean("tabs");
			bDefine = extras.getBoolean("define");
			bRoot = extras.getBoolean("root");
			layoutIndex = extras.getInt("layoutIndex");
			name = extras.getString("name");
			activityName = extras.getString("activityName");
			baseActivityName = extras.getString("baseActivityName");
			Log.i("NorbeRaActivity", "----------- Build Activity ------------");
			Log.i("NorbeRaActivity", "extras: ");
			Log.i("NorbeRaActivity", "  tabs              = " + bTabs);
			Log.i("NorbeRaActivity", "  list              = " + bList);
			Log.i("NorbeRaActivity", "  layoutIndex       = " + layoutIndex);
			Log.i("NorbeRaActivity", "  name              = " + name);
			Log.i("NorbeRaActivity", "  activityName      = " + activityName);
			Log.i("NorbeRaActivity", "  baseActivityName  = " + baseActivityName);
		}
		
		if (!BeforeActivityCreated(savedInstanceState)){
			finish();
		}
		else{

			// Only one content kind is built, in the order tabs, list, definition; if both "tabs"
			// and "list" are set, only the tabs are built.
			if (bTabs){
				if(!CreateTabs(getBaseContext())){
					Log.e("NorbeRaBaseMain", "CreateTabs failed");
				}
			}
			else if (bList){
				if(!CreateList(getBaseContext())){
					Log.e("NorbeRaBaseMain", "CreateList failed");
				}
			}
			else if (bDefine){
				
				activity = GetActivity(getBaseContext());
				baseActivity = GetBaseActivity(getBaseContext());


				// When a base definition exists, its view is built and the handler hooks are
				// skipped; the screen's own definition view is used only when there is no base.
				if (baseActivity != null){
					Context context = getBaseContext();
					definesView = baseActivity.GetDefinesView();
					if (definesView != null){

						View view = definesView.BuildView(context);
						if (view != null){
							Log.i("NorbeRaActivity", "view created, setContentView");
							
							this.setContentView(view);
						}
						else{
							Log.e("NorbeRaActivity", "Unable to create views");
						}
					}
					else{
						Log.e("NorbeRaActivity", "Unable to create definesView");
					}
				}
				else if (activity != null){
					
					Log.i("NorbeRaActivity", "GetActivity success");
	
					Context context = getBaseContext();
	
					definesView = activity.GetDefinesView();
					
					if (HasHandler() && definesView != null){
						definesView = SetHandler(definesView);
					}
					Log.i("NorbeRaActivity", "Call definesView.GeView()");
					// A definition without a view builds none.
					View view = (definesView != null) ? definesView.BuildView(context) : null;
					if (view != null){  
						this.setContentView(view);
					}
					else{
						Log.e("NorbeRaActivity", "Unable to create views");
					}
				}
				else{
					Log.e("NorbeRaActivity", "GetActivity failed");
				}
			}
			
			// Runs whenever BeforeActivityCreated succeeded, even if content building failed or no
			// content kind was chosen.
			if (!BuildActivityAfterViewsCreated()){
				Log.e("NorbeRaActivity", "BuildActivityAfterViewsCreated failed");
			}
		}
	}

	
	/**
	 * Returns false and leaves the ImageView unchanged when no png is found under that name; the
	 * bitmap is decoded with this screen's base context, not with the context argument.
	 */
	public boolean SetImage(ImageView imageView, String name, Context context){
		boolean retVal = false;
		PngFile png = ApplicationData.GetPng(name, context);
	
		if (png == null){
			Log.i("NorbeRaActivity", "invalid png");
		}
		else{
			imageView.setImageBitmap(png.GetBitmap(getBaseContext()));
			retVal = true;
		}
	
		return retVal;
	}


	/**
	 * Tab indicator ids are the tab index plus 1 (see BuildTab), so subtracting 1 gives the index
	 * both for switching tabs and for CallDidYouKnow. CallDidYouKnow runs even when this screen is
	 * not a tab screen.
	 */
	public void onClick(View v){
		if (bTabs){
			try{
				tabHost.setCurrentTab(v.getId()-1);
			}
			catch(Exception e){
				Log.d("norbeRa", e.getLocalizedMessage());
			}
		}
		CallDidYouKnow(v.getContext(), v.getId()-1);
	}
	
	public abstract void CallDidYouKnow(Context context, int index);


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// RESTART from a child, sent by the broadcast receiver in onCreate, closes this screen
		// with EXIT. Its parent then takes the EXIT branch, calls ApplicationData.Exit and ends
		// the process with System.exit(0).
		if (resultCode == EP_RESULT_RESTART){

			setResult(EP_RESULT_EXIT);
			finish();
		}
		else if (resultCode == EP_RESULT_EXIT){
			Log.i("NorbeRaActivity", "Exiting application");
			ApplicationData.Exit();
			setResult(EP_RESULT_EXIT);
			finish();
			System.exit(0);
		}
		else if (resultCode == EP_RESULT_BACK_TO_MENU){
			Log.i("NorbeRaActivity", "Exiting back to main menu");
			// Screens that are not tab content close on BACK_TO_MENU, so the request moves back
			// toward the tab screen, where root screens stay open.
			if (!bRoot){
				finish();
			}
		}
		else if (resultCode == EP_RESULT_NORMAL){
			Log.i("NorbeRaActivity", "Exiting activity");
			if (bRoot){
			}
		}
		Log.d("NorbeRaActivity", "ResultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Adds one menu item per layout item, using the layout index as the item id, with an icon when
	 * the _sta_b bitmap is found.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){

		DefinesLayout layout = ApplicationData.GetLayoutXml(getBaseContext()).GetLayout();

		int num = layout.GetNumLayoutItems();
		for (int idx = 0 ; idx < num ; ++idx){
		    Bitmap bmp = ApplicationData.GetBitmap(layout.GetLayoutImg(idx) + "_sta_b", getBaseContext());
		    if (bmp != null){
		        BitmapDrawable drawable = new BitmapDrawable(getResources(), bmp);
				menu.add(0, idx, 0, layout.GetLayoutTitle(idx)).setIcon(drawable);
		    }
		    else{
				menu.add(0, idx, 0, layout.GetLayoutTitle(idx));
		    }
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean retVal = true;

		int val = item.getItemId();
		DefinesLayout layout = ApplicationData.GetLayoutXml(getBaseContext()).GetLayout();

		// The menu item id is the layout index, so it resolves exactly as a tab or list row for
		// the same item would, and then gets the layout's url in the same way.
		Intent intent = CreateIntent(getBaseContext(), val);

		if (intent != null){
			Log.i("NorbeRaActivity", "onOptionsItemSelected");
			String url = layout.GetLayoutURL(val);
			intent.putExtra("url", url);
			startActivityForResult(intent, 0);
		}
		return retVal;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bRoot){
			
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume; unregistering a receiver that is not registered
		// throws IllegalArgumentException, so the two calls have to stay paired.
		unregisterReceiver(br);
		Log.i("NorbeRaActivity", "onPause");
	}

	@Override
	public void onResume() {

		super.onResume();
		// The receiver reacts only to broadcasts with ApplicationData.EP_MANIFEST_UPDATE_INTENT as
		// their action.
		registerReceiver(br, new IntentFilter(ApplicationData.EP_MANIFEST_UPDATE_INTENT));
		
		Log.i("NorbeRaActivity", "onResume");
	}
	
	/**
	 * Tabs here get their content from intents, so this factory method returns no view.
	 */
	public View createTabContent(String tag) {

		return null;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the live tab index when this is a tab screen with a tab host, and the static
		// curTab otherwise, under the keys "Tab" and "Seg".
		outState.putInt("Tab", (bTabs && tabHost != null) ? tabHost.getCurrentTab() : curTab);
		outState.putInt("Seg", curSeg);
	}

	public void PositionUpdate(int xPos) {
	}
}
