/*
 * Holds process-wide state as static fields: the manifest download, settings read from a defines
 * document, feeds, parsed documents and local files, each created on first request and then
 * cached. GetManifestDownload must run before the manifest-backed getters; until then they return
 * null, while defines, layout and activity fall back to a bundled copy. Get(context) builds the
 * single instance, whose constructor reads settings through GetDefine and so loads the defines
 * document. The class also resolves resources and asset bitmaps by name and shows the completion
 * dialog that broadcasts EP_MANIFEST_UPDATE_INTENT.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ApplicationData {
	/**
	 * Gates the debug logging, the list of loaded documents after each load, and the resource-id
	 * and layout toasts.
	 */
	public static final boolean EP_DEBUG 						= true;
		
	/**
	 * Action of the broadcast sent when the user confirms the dialog in DownloadFinished.
	 */
	public static final String EP_MANIFEST_UPDATE_INTENT 			= "ativ.software.custom.intent.action.MANIFEST_UPDATE";
	
	/**
	 * Set through SetApplicationContext; RestartManifestDownload and DownloadFinished read it, so
	 * it must be set before either runs.
	 */
	private static Context appContext							= null;	
	/**
	 * Stored and returned only through SetCurrentContext and GetCurrentContext.
	 */
	private static Context curContext							= null;
	
	/**
	 * Single instance created by Get; its constructor also fills static fields such as maxTabs,
	 * localPath and banner_color.
	 */
	private static ApplicationData appData						= null;

	/**
	 * Download started by RestartManifestDownload; the getters never read it, only manifest.
	 */
	private static ManifestDownload restartManifest				= null;
	/**
	 * First download, created once by GetManifestDownload; every manifest-backed getter reads its
	 * items from this object.
	 */
	private static ManifestDownload manifest 					= null;
	
	/**
	 * Set only when the WARNING_MESSAGES_ENABLED define is exactly "true"; it controls the bitmap
	 * and drawable warning toasts.
	 */
	private static boolean warningMessagesEnabled				= false;
	
	// feed getters allocated the first time they are used
	private static List<NowFeedInterface> nowFeedList			= null; 
	/**
	 * Created by the constructor, like nowFeedList, so GetNowFeed and GetSearchFeed need Get to
	 * have run first.
	 */
	private static List<NowFeedInterface> searchFeedList		= null;
	private static MoreFeed moreFeed							= null;
	private static AlertFeed alertFeed							= null;
	private static ScheduleFeed scheduleFeed					= null;
	private static SessionFeed sessionTimeFeed					= null;
	private static SessionFeed sessionSearchFeed				= null;
	private static SpeakerSearchFeed speakerSearchFeed			= null;
	private static ExhibitorSearchFeed exhibitorSearchFeed		= null;
	private static MediaSearchFeed mediaSearchFeed				= null;
	private static TwitterFeed twitterFeed						= null;
	
	// xml getters allocated the first time they are used
	private static AgendaXml agendaXml							= null;
	private static CategoriesXml	 categoriesXml				= null;
	private static MediaXml mediaXml							= null;
	private static SpeakersXml speakersXml						= null;
	private static MembersXml membersXml						= null;
	private static DefinesXml definesXml						= null;
	private static LayoutXml layoutXml							= null;
	private static ActivityXml activityXml						= null;
	private static ExhibitorsXml exhibitorsXml					= null;
	private static ExhCategoriesXml exhCategoriesXml            = null;
	private static MapsXml mapsXml								= null;
	private static TimeBlockXml timeBlockXml					= null;
	private static AdData adData								= null;
	
	/** read and write notes xml */
	private static NotesXml notesXml							= null;
	
	/** create a local updateable schedule */
	private static ScheduleXml scheduleXml						= null;
	
	/** read and write contacts xml */
	private static ContactsXml contactsXml						= null;
	
	/**
	 * Created once in GetManifestDownload and passed to both downloads, so RestartManifestDownload
	 * has a non-null helper only after GetManifestDownload.
	 */
	private static ApplicationDataHelper helper					= null;
		
	// the package name is used to retrieve resources defined in the R class
	private static String packageName							= "";
	
	// xml files may use png data, where only the name is specified.  A manifest item needs to be retrieved
	private static ArrayList<PngFile> pngList					= null;
	
	/**
	 * Image and download libraries are built on first request from the IMAGE_LIBRARY_DIR and
	 * DOWNLOAD_LIBRARY_DIR defines.
	 */
	private static DownloadLibrary imageLibrary					= null;
	private static DownloadLibrary downloadLibrary				= null;
	
	/**
	 * Fixed at 5 by the constructor and reported by GetMaxTabs.
	 */
	private static int maxTabs									= 0;
	/**
	 * Parsed ARGB value of the BANNER_COLOR define; stays 0 while the define is empty.
	 */
	private static int banner_color								= 0;
	/**
	 * Absolute path of the application's private files directory, set by the constructor and used
	 * as the prefix in GetLocalPath(String).
	 */
	private static String localPath								= "";
	/**
	 * Full manifest address built in GetManifestDownload and reused by RestartManifestDownload.
	 */
	private static String manifestUrl							= "";
	
	/** test time server. */
	private boolean timeServerOn								= false;
	/**
	 * Unlike the static fields above, the time server and format fields are instance fields and
	 * are read through the singleton.
	 */
	private String timeServerUrl								= "";
	/** date format from defines */
	private String dateFormat									= "MM/dd/yyyy";
	/** long date format string */
	private String longDateFormat								= "day, month num";
	/** time format from defines */
	private String timeFormat									= "HH:mmtt";
	
	// use the primary domain unless set to use the backup domain
	private boolean bUsePrimaryDomain							= true;
	/**
	 * Cached by GetDomain on its first non-empty result.
	 */
	private String curDomain									= "";
	
	/**
	 * Reads its settings through GetDefine, so the defines document is loaded here; if
	 * GetManifestDownload has not run yet, the bundled defines are loaded and stay cached.
	 */
	public ApplicationData(Context context) {
		nowFeedList 		= new ArrayList<NowFeedInterface>();
		searchFeedList 		= new ArrayList<NowFeedInterface>();
		
		// An empty path resolves to the files directory itself.
		localPath = GetLocalPath(context, "");
		
		/** retrieve time server info if testing. */
		if (GetDefine(context, "TIME_TEST_ON").equals("true")) {
			// Both time server fields change only when TIME_TEST_ON is exactly "true".
			timeServerUrl = GetDefine(context, "TIME_TEST_URL");
			timeServerOn = true;
		}
		
		// The tab limit is fixed here and not read from defines.
		maxTabs = 5;
		// GetDefine returns "" rather than null for a missing name.
		String tmp = GetDefine(context, "DATE_FORMAT");
		if (tmp != null) {
			dateFormat = tmp;
		}
		// Turns word tokens into date pattern letters: "day, month num" becomes "dd, MM num", then
		// "dd, MM yyyy".
		tmp = GetDefine(context, "LONG_DATE_FORMAT");
		if (tmp != null) {
			longDateFormat = tmp;
			// "month" is replaced before "day"; neither token contains the other, so the order
			// does not change the result.
			longDateFormat = longDateFormat.replace("month", "MM");
			longDateFormat = longDateFormat.replace("day", "dd");
			longDateFormat = longDateFormat.replace("num", "yyyy");
		}
		tmp = GetDefine(context, "TIME_FORMAT");
		if (tmp != null) {
			timeFormat = tmp;
			// Example: "HH:mmtt" becomes "HH:mmaa".
			timeFormat = timeFormat.replace("tt", "aa");
		}
		// Any value other than "true" leaves warnings off.
		tmp = GetDefine(context, "WARNING_MESSAGES_ENABLED");
		if (tmp != null) {
			if (tmp.equals("true")) {
				warningMessagesEnabled = true;
			}
		}		
		
		// Color.parseColor throws IllegalArgumentException on a value it cannot parse, so a missing
		// BANNER_COLOR define ("") leaves the colour at 0.
		String bannerColor = GetDefine(context, "BANNER_COLOR");
		if (!bannerColor.equals("")) banner_color = Color.parseColor(bannerColor);
		
	}

	/**
	 * Creates the instance on first call and ignores the context after that; there is no locking,
	 * so concurrent first calls could each build one.
	 */
	public static ApplicationData Get(Context context) {
		if (appData == null) {
			appData = new ApplicationData(context);
		}
		return appData;
	}
	
	/**
	 * Set only when the TIME_TEST_ON define is "true"; TimeServerUrl then holds TIME_TEST_URL.
	 */
	public boolean TimeServerOn() {
		return timeServerOn;
	}
	
	public String TimeServerUrl() {
		return timeServerUrl;
	}
	
	public int GetMaxTabs() {
		return maxTabs;
	}
	
	public int GetBannerColor() {
		return banner_color;
	}
	
	public boolean GetWarningMessagesEnabled() {
		return warningMessagesEnabled;
	}
	public String GetDateFormat() {
		return dateFormat;
	}
	public String GetLongDateFormat() {
		return longDateFormat;
	}
	public String GetTimeFormat() {
		return timeFormat;
	}
	
	// get the number of now tab feeds for event and tab creation
	public int GetNumNowFeeds(Context context) {
		// Fills the list only once, in a fixed order that GetNowFeed indexes: 0 more, 1 schedule,
		// 2 alert, 3 session time, 4 twitter. Each feed is built here with a null handler unless a
		// getter already created it, and a later handler argument has no effect.
		if (nowFeedList.size() == 0) {
			nowFeedList.add(GetMoreFeed(context, null));
			nowFeedList.add(GetScheduleFeed(context, null));
			nowFeedList.add(GetAlertFeed(context, null, null));
			nowFeedList.add(GetSessionTimeFeed(context, null));
			nowFeedList.add(GetTwitterFeed(context, null));
		}
		return nowFeedList.size();
	}
	
	// get the number of search tab feeds for event and tab creation
	public int GetNumSearchFeeds(Context context) {
		// Search feed order, used by GetSearchFeed: 0 session search, 1 speaker, 2 exhibitor, 3
		// media.
		if (searchFeedList.size() == 0) {
			searchFeedList.add(GetSessionSearchFeed(context, null));
			searchFeedList.add(GetSpeakerSearchFeed(context, null));
			searchFeedList.add(GetExhibitorSearchFeed(context, null));
			searchFeedList.add(GetMediaSearchFeed(context, null));
		}
		return searchFeedList.size();
	}
	
	/**
	 * Has no effect once GetDomain has cached a domain, because curDomain is reused after that.
	 */
	public void SetUsePrimaryDomain(boolean val) {
		bUsePrimaryDomain = val;
	}
	public String GetDomain(Context context) {
		// A missing define yields "", so nothing is cached and the next call reads the define
		// again.
		if (curDomain.equals("")) {
			if (bUsePrimaryDomain) {
				curDomain = GetDefine(context, "ROOT_DOMAIN");
			}
			else {
				curDomain = GetDefine(context, "BACKUP_DOMAIN");
			}
		}
		return curDomain;
	}
	
	/**
	 * Both libraries are built and initialised once; the directory comes from the defines document
	 * at that moment.
	 */
	public DownloadLibrary GetImageLibrary(Context context) {
		if (imageLibrary == null) {
			imageLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "IMAGE_LIBRARY_DIR"));
			imageLibrary.init(context);
		}
		return imageLibrary;
	}
	public DownloadLibrary GetDownloadLibrary(Context context) {
		if (downloadLibrary == null) {
			downloadLibrary = new DefaultDownloadLibrary(context, GetDefine(context, "DOWNLOAD_LIBRARY_DIR"));
			downloadLibrary.init(context);
		}
		return downloadLibrary;
	}
	
	/** return the local path. */
	public static String GetLocalPath(String path) {
		// Joins the cached localPath with a slash: a path "a.png" gives localPath + "/a.png".
		// Before the constructor runs, localPath is "", so the result is "/a.png".
		return localPath + "/" + path;
	}
	/** return the local path. */
	public static String GetLocalPath(Context context, String path) {
		// getFileStreamPath("") points at the application's private files directory, and the path
		// is then resolved beneath it.
		File directory = context.getFileStreamPath(""); 
		File subdirectory = new File(directory, path);
		return subdirectory.getAbsolutePath();
	}
	
	/** common network connectivity checking. */
	public static boolean isOnline(Activity activity) {
	    // Returns true only when there is an active network that is connected or connecting; a
	    // missing service or no active network gives false.
	    ConnectivityManager cm =
	        (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (cm != null) {
		    NetworkInfo netInfo = cm.getActiveNetworkInfo();
		    if (netInfo != null) {
		    	if (netInfo.isConnectedOrConnecting()) {
					Log.i("ApplicationData", "isOnline = true");
		            return true;
		    	}
		    }
	    }
		Log.i("ApplicationData", "isOnline = false");
	    return false;
	}
	
	/**
	 * Plain setters with no checks; a null context is stored as given.
	 */
	public static void SetCurrentContext(Context context) {
		curContext = context;
	}
	public static Context GetCurrentContext() {
		return curContext;
	}
	
	public static void SetApplicationContext(Context context) {
		appContext = context;
	}
	public static Context GetApplicationContext() {
		return appContext;
	}
	
	/** Start a new manifest download from the stored manifest url. */
	public static void RestartManifestDownload() {
		// Builds a fresh download each time and leaves manifest untouched, so the getters keep
		// reading the first download. manifestUrl and helper are set only by GetManifestDownload,
		// so that call must come first for a usable URL and helper.
		restartManifest = null;
		restartManifest = new ManifestDownload(GetApplicationContext(), helper, false);
		restartManifest.SetURL(manifestUrl);
		restartManifest.execute(new URL[0]);		
	}
	
	/**
	 * Only the first call does any work; later calls return the same download and ignore
	 * newPackageName. manifest is assigned before GetDefinesXml, so the defines come from this
	 * download instead of the bundled copy.
	 */
	public static ManifestDownload GetManifestDownload(Context context, String newPackageName) {
		if (manifest == null) {
			if (helper == null) {
				helper = new ApplicationDataHelper();
			}
			packageName = newPackageName;
			manifest = new ManifestDownload(context, helper, true);
			DefinesXml defines = GetDefinesXml(context);			
			if (defines != null) {
				// URL is the domain followed by MANIFEST_URL_LOCATION; a domain "D" and location
				// "/m.xml" give "D/m.xml".
				String url = Get(context).GetDomain(context);
				url += GetDefine(context, "MANIFEST_URL_LOCATION");
				manifestUrl = url;
				if (EP_DEBUG) {
					Log.i("ApplicationData", "ManifestDownload URL = " + url);
				}
				manifest.SetURL(url);
			}
			else {
				if (EP_DEBUG) {
					Log.i("ApplicationData", "Unable to retrieve Manifest URL from defines");
				}
			}			
		}
		return manifest;
	}
	/**
	 * Returns null before GetManifestDownload and after Exit.
	 */
	public static ManifestDownload GetManifestDownload() {
		return manifest;
	}
	
	/**
	 * Does the same as RestartManifestDownload.
	 */
	static public void Run() {
		RestartManifestDownload();
	}
	
	/**
	 * Cancels and drops the first download so a later GetManifestDownload builds a new one.
	 * Documents already cached stay cached, and restartManifest is not cancelled.
	 */
	static public void Exit() {
		if (manifest != null) {
			manifest.cancel(true);
			manifest = null;
			if (EP_DEBUG) {
				Log.i("ApplicationData", "<<<<<<<<<<<<<<<<<< Exit() >>>>>>>>>>>>>>>>>>>>");
			}
		}
	}
	
	/**
	 * The list is shared by GetFromPngList and GetPng and created on first use.
	 */
	public static List<PngFile> GetPngList() {
		if (pngList == null) {
			pngList = new ArrayList<PngFile>();
		}
		return pngList;
	}
	/**
	 * Linear search that returns the first entry with an equal name, or null; name must not be
	 * null.
	 */
	public static PngFile GetFromPngList(String name) {
		List<PngFile> list = GetPngList();
		int num = list.size();
		for (int ii=0; ii<num; ii++) {
			if (name.equals(list.get(ii).GetName())) {
				return list.get(ii);
			}
		}
		return null;
	}
	
	public static String GetPackageName() {
		return packageName;
	}
	public static void SetPackageName(String name) {
		packageName = name;
	}
	
	/**
	 * Returns null when the list is empty or the index is past the end; a negative index still
	 * reaches get and throws.
	 */
	public static NowFeedInterface GetNowFeed(int feedIndex) {
		if (nowFeedList.size() == 0 || feedIndex >= nowFeedList.size()) {
			return null;
		}
		return nowFeedList.get(feedIndex);
	}
	public static NowFeedInterface GetSearchFeed(int feedIndex) {
		if (searchFeedList.size() == 0 || feedIndex >= searchFeedList.size()) {
			return null;
		}
		return searchFeedList.get(feedIndex);
	}
	
	/**
	 * Scans the defines in order, so the first entry with a matching name wins. It returns "" when
	 * the name is absent or the defines or their values are unavailable, so callers compare
	 * against "" rather than null.
	 */
	public static String GetDefine(Context context, String name) {
		DefinesXml definesXml = GetDefinesXml(context);
		if (definesXml != null) {
			DefinesValues definesValues = definesXml.GetValues();
			if (definesValues != null) {
				int num = definesValues.GetNumValuesItems();
				for (int ii=0; ii<num; ii++) {
					if (definesValues.GetValuesName(ii).equals(name)) {
						return definesValues.GetValuesValue(ii);
					}
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) {
					Log.e("ApplicationData", "Unable to retrieve definesValues");
				}
			}
		}
		else {
			if (ApplicationData.EP_DEBUG) {
				Log.e("ApplicationData", "Unable to retrieve GetDefinesXml");
			}
		}
		
		return "";
	}
	
	/** more feed. */
	public static MoreFeed GetMoreFeed(Context context, NowFeedHandler handler) {
		// Feed getters create their feed on the first call with that call's arguments and return
		// the cached feed after that.
		if (moreFeed == null) {
			moreFeed = new MoreFeed(context, handler);
		}
		return moreFeed;
	}
	
	/** alert feed. */
	public static AlertFeed GetAlertFeed(Context context, String path, NowFeedHandler handler) {
		// The path, like the handler, is used only when the feed is first created.
		if (alertFeed == null) {
			alertFeed = new AlertFeed(context, path, handler);
		}
		return alertFeed;
	}
	
	/** schedule feed. */
	public static ScheduleFeed GetScheduleFeed(Context context, NowFeedHandler handler) {
		if (scheduleFeed == null) {
			scheduleFeed = new ScheduleFeed(context, handler);
		}
		return scheduleFeed;
	}
	
	/** twitter feed. */
	public static TwitterFeed GetTwitterFeed(Context context, NowFeedHandler handler) {
		if (twitterFeed == null) {
			twitterFeed = new TwitterFeed(context, handler);
		}
		return twitterFeed;
	}
	
	/** session feed.*/
	public static SessionFeed GetSessionTimeFeed(Context context, NowFeedHandler handler) {
		// The field is typed SessionFeed but holds a SessionTimeFeed, and GetSessionSearchFeed
		// follows the same pattern with SessionSearchFeed.
		if (sessionTimeFeed == null) {
			sessionTimeFeed = new SessionTimeFeed(context, handler);
		}
		return sessionTimeFeed;
	}
	
	/** session search feed. */
	public static SessionFeed GetSessionSearchFeed(Context context, NowFeedHandler handler) {
		if (sessionSearchFeed == null) {
			sessionSearchFeed = new SessionSearchFeed(context, handler);
		}
		return sessionSearchFeed;
	}
	
	/** speaker search feed. */
	public static SpeakerSearchFeed GetSpeakerSearchFeed(Context context, NowFeedHandler handler) {
		if (speakerSearchFeed == null) {
			speakerSearchFeed = new SpeakerSearchFeed(context, handler);
		}
		return speakerSearchFeed;
	}
	
	/** exhibitor search feed. */
	public static ExhibitorSearchFeed GetExhibitorSearchFeed(Context context, NowFeedHandler handler) {
		if (exhibitorSearchFeed == null) {
			exhibitorSearchFeed = new ExhibitorSearchFeed(context, handler);
		}
		return exhibitorSearchFeed;
	}
	
	/** media search feed. */
	public static MediaSearchFeed GetMediaSearchFeed(Context context, NowFeedHandler handler) {
		if (mediaSearchFeed == null) {
			mediaSearchFeed = new MediaSearchFeed(context, handler);
		}
		return mediaSearchFeed;
	}
	
	/**
	 * Logs whether nine of the cached documents are loaded: agenda, speakers, exhibitor
	 * categories, exhibitors, media, time block, categories, schedule and notes.
	 */
	public static void CurrentlyAllocatedXml() {
		if (agendaXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "AgendaXml         allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "AgendaXml         NOT allocated");
			}
		}
		
		
		if (speakersXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "SpeakersXml       allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "SpeakersXml       NOT allocated");
			}
		}
		
		
		if (exhCategoriesXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ExhCategoriesXml  allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ExhCategoriesXml  NOT allocated");
			}
		}
			
		
		if (exhibitorsXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ExhibitorsXml     allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ExhibitorsXml     NOT allocated");
			}
		}
			
		
		if (mediaXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "MediaXml          allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "MediaXml          NOT allocated");
			}
		}
			
		
		if (timeBlockXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "TimeBlockXml      allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "TimeBlockXml      NOT allocated");
			}
		}
			
		
		if (categoriesXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "CategoriesXml     allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "CategoriesXml     NOT allocated");
			}
		}
			
		if (scheduleXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ScheduleXml       allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "ScheduleXml       NOT allocated");
			}
		}
			
		if (notesXml != null) {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "NotesXml          allocated");
			}
		}
		else {
			if (EP_DEBUG) {
				Log.i("ApplicationData", "NotesXml          NOT allocated");
			}
		}
		
	}
	
	/**
	 * Each manifest-backed getter loads its item once and caches it. If the manifest is not set,
	 * lacks the item or the item does not open, the field stays null, null is returned, and the
	 * next call tries again.
	 */
	public static AgendaXml GetAgendaXml(Context context) {
		if (agendaXml == null) {
			if (manifest != null) {
				// The cast requires the manifest item under this key to be of this type; otherwise
				// a ClassCastException is thrown.
				agendaXml = (AgendaXml)manifest.GetItem("agenda");
				if (agendaXml != null && agendaXml.OpenFile(context)) { 
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml(); 
					}
				}
				else {
					agendaXml = null;
					return null;
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return agendaXml;
	}
	public static ExhibitorsXml GetExhibitorsXml(Context context) {
		if (exhibitorsXml == null) {
			if (manifest != null) {
				// Manifest keys for the other getters are lower-case names such as "exhibitors",
				// "exhcategories", "media", "maps", "speakers", "members", "timeblock" and
				// "categories".
				exhibitorsXml = (ExhibitorsXml)manifest.GetItem("exhibitors");
				if (exhibitorsXml != null && exhibitorsXml.OpenFile(context)) {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}
				else {
					exhibitorsXml = null;
					return null;
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return exhibitorsXml;
	}
	public static ExhCategoriesXml GetExhCategoriesXml(Context context) {
		if (exhCategoriesXml == null) {
			if (manifest != null) {
				exhCategoriesXml = (ExhCategoriesXml)manifest.GetItem("exhcategories");
				if (exhCategoriesXml != null && exhCategoriesXml.OpenFile(context)) { 
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}
				else {
					exhCategoriesXml = null;
					return null;
				}				
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return exhCategoriesXml;
	}
	public static MediaXml GetMediaXml(Context context) {
		if (mediaXml == null) {
			if (manifest != null) {
				mediaXml = (MediaXml)manifest.GetItem("media");
				if (mediaXml != null && mediaXml.OpenFile(context)) {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}
				else {
					mediaXml = null;
					return null;
				}				
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return mediaXml;
	}
	public static MapsXml GetMapsXml(Context context) {
		if (mapsXml == null) {
			if (manifest != null) {
				mapsXml = (MapsXml)manifest.GetItem("maps");
				// Uses the inverted test to reach the same outcome as GetAgendaXml: drop and
				// return null on a missing or unopened item.
				if ((mapsXml == null) || (!mapsXml.OpenFile(context))) {
					mapsXml = null;
					return null;
				}
				else {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}				
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return mapsXml;
	}
	public static SpeakersXml GetSpeakersXml(Context context) {
		if (speakersXml == null) {
			if (manifest != null) {
				speakersXml = (SpeakersXml)manifest.GetItem("speakers");
				if ((speakersXml == null) || (!speakersXml.OpenFile(context))) {
					speakersXml = null;
					return null;
				}
				else {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return speakersXml;
	}
	public static MembersXml GetMembersXml(Context context) {
		if (membersXml == null) {
			if (manifest != null) {
				membersXml = (MembersXml)manifest.GetItem("members");
				if ((membersXml == null) || (!membersXml.OpenFile(context))) {
					membersXml = null;
					return null;
				}
				else {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return membersXml;
	}
	public static TimeBlockXml GetTimeBlockXml(Context context) {
		if (timeBlockXml == null) {
			if (manifest != null) {
				timeBlockXml = (TimeBlockXml)manifest.GetItem("timeblock");
				if ((timeBlockXml == null) || (!timeBlockXml.OpenFile(context))) {
					timeBlockXml = null;
					return null;
				}
				else {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}
				}				
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}
		
		return timeBlockXml;
	}
	public static CategoriesXml GetCategoriesXml(Context context) {
		if (categoriesXml == null) {
			if (manifest != null) {
				categoriesXml = (CategoriesXml)manifest.GetItem("categories");
				if ((categoriesXml == null) || (!categoriesXml.OpenFile(context))){
					if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to retrieve categories from manifest"); }
					categoriesXml = null;
					return null;
				}
				else {
					if (ApplicationData.EP_DEBUG) {
						CurrentlyAllocatedXml();
					}					
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}
		}	
		
		return categoriesXml;
	}
	
	/** retrieve the persistent local notes. */
	public static NotesXml GetNotesXml(Context context) {
		// The notes are cached whether the file opened or a new document was created by Create, so
		// the file is read at most once per process.
		if (notesXml == null) {
			// Resolves to files-directory/notes.xml; GetContactsXml does the same with
			// contacts.xml.
			File directory = context.getFileStreamPath(""); 
			File subdirectory = new File(directory, "");
			String path = subdirectory.getAbsolutePath();
			notesXml = new NotesXml(path + "/notes.xml");
			if (!notesXml.OpenFile(context, path + "/notes.xml")) {
				notesXml.Create();
			}
		}
				
		return notesXml;
	}
	
	/** retrieve the persistent local contacts. */
	public static ContactsXml GetContactsXml(Context context) {
		if (contactsXml == null) {
			File directory = context.getFileStreamPath(""); 
			File subdirectory = new File(directory, "");
			String path = subdirectory.getAbsolutePath();
			contactsXml = new ContactsXml(path + "/contacts.xml");
			if (!contactsXml.OpenFile(context, path + "/contacts.xml")) {
				contactsXml.Create();
			}
		}
				
		return contactsXml;
	}
	
	/** retrieve the persistent local schedule. */
	public static ScheduleXml GetScheduleXml(Context context) {
		if (scheduleXml == null) {
			// Loaded first because an existing schedule file is rebuilt against the agenda; the
			// agenda may be null when the manifest is unset or lacks it.
			AgendaXml agendaXml = GetAgendaXml(context);
			File directory = context.getFileStreamPath(""); 
			File subdirectory = new File(directory, "");
			String path = subdirectory.getAbsolutePath();
			scheduleXml = new ScheduleXml(path + "/schedule.xml");
			// A fresh schedule created by Create skips Rebuild.
			if (scheduleXml.OpenFile(context, path + "/schedule.xml")) {
				scheduleXml.Rebuild(agendaXml);
			}
			else {
				scheduleXml.Create();
			}
		}
				
		return scheduleXml;
	}
	
	/**
	 * Whatever loads first is cached for good: a bundled fallback stays in use even after the
	 * manifest becomes available. GetLayoutXml and GetActivityXml follow the same rule.
	 */
	public static DefinesXml GetDefinesXml(Context context) {
		if (definesXml == null) {
			if (manifest != null) {
				definesXml = (DefinesXml)manifest.GetItem("defines");
				if (definesXml != null) {
					if (definesXml.OpenFile(context)) {
						return definesXml;
					}
					else {
						if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to open defines xml file"); }
						// an unopened item is dropped, so the bundled one is used
						definesXml = null;
					}
				}
				else {
					if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to retrieve definesXml from manifest.GetItem"); }
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}			
			
			// Also reached when the manifest is null or has no defines item.
			if (definesXml == null) {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Retrieving definesXml from raw"); }
				// Built with a null first argument and the name "defines", then opened with Open
				// instead of OpenFile.
				definesXml = new DefinesXml(null, "defines");
				definesXml.Open(context);
			}
		}
		return definesXml;
	}
		
	/**
	 * Same sequence as GetDefinesXml with the "layout" key and bundled layout; only the fallback
	 * is not logged.
	 */
	public static LayoutXml GetLayoutXml(Context context) {
		if (layoutXml == null) {
			if (manifest != null) {
				layoutXml = (LayoutXml)manifest.GetItem("layout");
				if (layoutXml != null) {
					if (layoutXml.OpenFile(context)) {
						return layoutXml;
					}
					else {
						if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to open layout xml file"); }
						// an unopened item is dropped, so the bundled one is used
						layoutXml = null;
					}
				}
				else {
					if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to retrieve layoutXml from manifest.GetItem"); }
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}			
			
			if (layoutXml == null) {
				layoutXml = new LayoutXml(null, "layout");
				layoutXml.Open(context);
			}
		}
		return layoutXml;
	}
	
	/**
	 * Same sequence with the "activity" key and bundled activity document.
	 */
	public static ActivityXml GetActivityXml(Context context) {
		if (activityXml == null) {
			if (manifest != null) {
				activityXml = (ActivityXml)manifest.GetItem("activity");
				if (activityXml != null) {
					if (activityXml.OpenFile(context)) {
						return activityXml;
					}
					else {
						if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to open activity xml file"); }
						// an unopened item is dropped, so the bundled one is used
						activityXml = null;
					}
				}
				else {
					if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "Unable to retrieve ActivityXml from manifest.GetItem"); }
				}
			}
			else {
				if (ApplicationData.EP_DEBUG) { Log.e("ApplicationData", "manifest not set, call GetManifestDownload"); }
			}			
			
			if (activityXml == null) {
				activityXml = new ActivityXml(null, "activity");
				activityXml.Open(context);
			}
		}
		return activityXml;
	}
	
	/**
	 * Requires GetManifestDownload to have run, since manifest is used without a null check.
	 */
	public static PngFile GetPng(String name, Context context) {
		PngFile png = null;
		// A manifest item of another type gives null. A name missing from the manifest gives a
		// PngFile from the shared list, and one is created and added on first request, so later
		// requests get the same object.
		ManifestItem item = manifest.GetItem(name);
		if (item != null) {
			if (item.GetType() == ManifestItem.ManifestType.ManifestTypePng) {
				png = (PngFile)item;
			}
		}
		else {
			// try to retrieve it from the imported file
			png = GetFromPngList(name);
			if (png == null) {
				png = new PngFile(name);
				GetPngList().add(png);
			}
		}
		
		return png;
	}
	
	/**
	 * Returns null after printing the stack trace when the file is missing; the caller must check
	 * for null and close the stream.
	 */
	public static InputStream OpenFileInputStream(Context context, String fileName) {
		FileInputStream fi = null;
		try {
			fi = context.openFileInput(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
		
		return fi;
	}
	
	/**
	 * getIdentifier returns 0 when nothing matches; the lookup uses packageName, set by
	 * GetManifestDownload or SetPackageName.
	 */
	public static int GetResourceByName(String name, String folder, Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, folder, packageName);
		
		return id;
	}
	
	public static int GetResourceAnim(String name, Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier(name, "anim", packageName);
		
		return id;
	}
	
	/**
	 * Returns 0 for a missing id, showing a toast only when EP_DEBUG is on.
	 */
	public static int GetResourceId(String name, Context context) {
		Resources res = context.getResources();
		int resID = res.getIdentifier(name, "id", packageName);
		if (resID == 0) {
			if (ApplicationData.EP_DEBUG) { 
				Toast.makeText(context, "Resource Error, unable to find resource id: " + name,
					    Toast.LENGTH_SHORT).show(); 
			}
			resID = 0;
		}
		return resID;
	}
	
	/**
	 * Builds a fully qualified name, so package p and name main look up "p:layout/main" with no
	 * separate type or package arguments.
	 */
	public static int GetLayoutResource(String name, Context context) {
		String layoutPath = GetPackageName() + ":layout/";
		layoutPath += name;
		int resID = context.getResources().getIdentifier(layoutPath, null, null);
		if (resID == 0) {
			if (ApplicationData.EP_DEBUG) { 
				Toast.makeText(context, "Resource Error, unable to find resource layout: " + name,
					    Toast.LENGTH_SHORT).show(); 
			}
			resID = 0;
		}
		
		return resID;
	}
	
	/**
	 * decodeFile returns null for a missing or undecodable file; the toast depends on the defines
	 * setting, and Get(context) may build the singleton here.
	 */
	public static Bitmap GetBitmapFromPath(String path, Context context) {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				Toast.makeText(context, "Assets Error, unable to find image: " + path,
					    Toast.LENGTH_SHORT).show(); 
			}			
		}
		return bmp;
	}		
	
	/**
	 * Loads assets/images/<name>.png; a name "logo" reads "images/logo.png".
	 */
	public static Bitmap GetBitmap(String name, Context context) {						
		Bitmap bmp = EPUtility.CreateBitmapFromAssets(context, "images/" + name + ".png");
		if (bmp == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				// An exception from showing the warning toast is logged so it does not escape, and
				// the null bitmap is still returned.
				try {
					Toast.makeText(context, "Assets Error, unable to find image: images/" + name + ".png",
						    Toast.LENGTH_SHORT).show();
				}
				catch (Exception e) {
					Log.e("ApplicationData", "Toast Exception: " + e.getLocalizedMessage());
				}
			}
		}
		return bmp;
	}
	
	/**
	 * The name is used as an asset path with ".png" added and no folder prefix.
	 */
	public static Bitmap GetBitmapFromAssetImages(String name, Context context) {
		Bitmap bmp = EPUtility.CreateBitmapFromAssets(context, name + ".png");
		if (bmp == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				Toast.makeText(context, "Assets Error, unable to find image: " + name + ".png",
					    Toast.LENGTH_SHORT).show(); 
			}
		}
		
		return bmp;
	}
	
	/**
	 * Loads event_images/<name>.png; GetStaticEventBitmap uses event_static_images instead.
	 */
	public static Bitmap GetEventBitmap(String name, Context context) {
		Bitmap bmp = EPUtility.CreateBitmapFromAssets(context, "event_images/" + name + ".png");
		if (bmp == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				Toast.makeText(context, "Assets Error, unable to find image: event_images/" + name + "_sta_p.png",
					    Toast.LENGTH_SHORT).show(); 
			}
		}
		
		return bmp;
	}
	
	public static Bitmap GetStaticEventBitmap(String name, Context context) {
		Bitmap bmp = EPUtility.CreateBitmapFromAssets(context, "event_static_images/" + name + ".png");
		if (bmp == null) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				Toast.makeText(context, "Assets Error, unable to find image: event_static_images/" + name + "_sta_p.png",
					    Toast.LENGTH_SHORT).show(); 
			}
		}
		
		return bmp;
	}
	
	/**
	 * Uses the same qualified form as GetLayoutResource, "p:drawable/name", and shows its toast
	 * only when warnings are enabled.
	 */
	public static int GetDrawableResource(String drawable, Context context) {
		String drawableStr = GetPackageName() + ":drawable/";
		drawableStr += drawable;
		int resID = context.getResources().getIdentifier(drawableStr, null, null);
		if (resID == 0) {
			if (ApplicationData.Get(context).GetWarningMessagesEnabled()) {
				Toast.makeText(context, "Resource Error, unable to find resource: " + drawable,
					    Toast.LENGTH_SHORT).show(); 
			}
			resID = 0;
		}
		
		return resID;
	}
	
	/**
	 * Prompts only on success. The dialog uses the top screen of the application context and
	 * cannot be dismissed with back. Confirming broadcasts the manifest update action, and cancelling only closes the
	 * dialog.
	 */
	public static void DownloadFinished(boolean result) {
		// The application context must have been set through SetApplicationContext; a context that
		// is not an Activity is used as it is.
		Context context = ApplicationData.GetApplicationContext();
		// A tab's screen can't show a dialog; the screen that hosts it does.
		while (context instanceof Activity && ((Activity) context).getParent() != null) {
			context = ((Activity) context).getParent();
		}
		
		// A false result shows nothing.
		if (result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(EPLocal.GetString(EPLocal.LOC_ALERT_SCHEDULE_UPDATE))
			       .setCancelable(false)
			       .setPositiveButton(EPLocal.GetString(EPLocal.LOC_OK), new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	    // The broadcast goes out through the stored application context rather
			        	    // than the screen that showed the dialog.
			        	    Context context = ApplicationData.GetApplicationContext();
			        	    Intent intent = new Intent();
			        	    intent.setAction(ApplicationData.EP_MANIFEST_UPDATE_INTENT);
			        	    context.sendBroadcast(intent);
			           }
			       })
			       .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.dismiss();
			           }
			       });
			AlertDialog alert = builder.create();
			alert.show();
		}
	}
	
	/**
	 * Only logs the percentage when EP_DEBUG is on; perc is not range-checked.
	 */
	public static void DownloadUpdate(int perc) {
		if (ApplicationData.EP_DEBUG) {
			Log.i("ApplicationData", "DownloadUpdate: Manifest: " + String.valueOf(perc) + "%");
		}
	}
}
