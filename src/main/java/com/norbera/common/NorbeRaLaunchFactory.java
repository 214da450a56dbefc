/*
 * Static launchers that screens use to open other screens or outside apps. Screen launches build
 * an intent from a named activity definition, add the extras the target reads, and start it for a
 * result with request code 0; a null intent, from a definition that can't be built, is logged and
 * nothing opens. Outside launches go through StartOutside, which turns a missing handler app into
 * a short toast. The like and schedule operations only write a log line.
 */
package com.norbera.common;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.bumpapi.BumpAPI;

/**
 * Opens one screen from another. Screens built from the activity definitions start through
 * NorbeRaActivity.CreateIntent and startActivityForResult, so their result codes come back; the
 * screens that no definition name reaches get their class set here. Mail, phone, viewers and the
 * web search go through Android's intents.
 */
public class NorbeRaLaunchFactory
{
	/**
	 * Starts the definition's screen for a result; a definition that can't be built is only
	 * logged.
	 */
	private static void Start(Activity activity, Intent intent)
	{
		if (intent != null)
		{
			// Request code 0 for every screen, so a caller's onActivityResult can't tell them
			// apart by code.
			activity.startActivityForResult(intent, 0);
		}
		else
		{
			Log.e("NorbeRaLaunchFactory", "Unable to create intent");
		}
	}

	/**
	 * The intent of a definition, for a screen that the definition's name doesn't reach.
	 */
	private static Intent CreateIntent(Context context, String name, Class<?> screen)
	{
		// Whatever the definition puts in the intent is kept and only the target class is
		// replaced, so Notes, Contact, Map and AgendaDayTime always open their fixed screens.
		Intent intent = NorbeRaActivity.CreateIntent(context, name);
		if (intent != null)
		{
			// Skipped when no definition exists, so the null still reaches Start and is logged.
			intent.setClass(context, screen);
		}
		return intent;
	}

	/**
	 * Hands an intent to Android; with nothing to take it, says so.
	 */
	private static void StartOutside(Activity activity, Intent intent)
	{
		try
		{
			activity.startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// A missing handler app shows a toast instead of crashing the caller.
			Toast.makeText(activity, "No application can open this", Toast.LENGTH_SHORT).show();
		}
	}

	public static void LaunchSearchActivity(Activity activity, Context context)
	{
		// The search, contacts, QR, QR send, Twitter and tweet screens take no extras.
		Start(activity, NorbeRaActivity.CreateIntent(context, "Search"));
	}

	public static void LaunchSessionViewActivity(Activity activity, Context context, int day, int event, NorbeRaLaunchFactoryHandler handler)
	{
		// Extras are added only to a built intent; with no Session definition, Start logs the
		// null.
		Intent intent = NorbeRaActivity.CreateIntent(context, "Session");
		if (intent != null)
		{
			intent.putExtra("day", day);
			intent.putExtra("event", event);
		}
		Start(activity, intent);
	}

	public static void LaunchSpeakerViewActivity(Activity activity, Context context, String id, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "Speaker");
		if (intent != null)
		{
			// One speaker overload passes an id as speakerId, the other an index as speakerIndex.
			intent.putExtra("speakerId", id);
		}
		Start(activity, intent);
	}

	public static void LaunchSpeakerViewActivity(Activity activity, Context context, int index, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "Speaker");
		if (intent != null)
		{
			intent.putExtra("speakerIndex", index);
		}
		Start(activity, intent);
	}

	public static void LaunchExhibitorViewActivity(Activity activity, Context context, String uid, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "Exhibitor");
		if (intent != null)
		{
			// Exhibitors likewise come by exhibitorUID or, through the ByIndex variant, by
			// exhibitorIndex.
			intent.putExtra("exhibitorUID", uid);
		}
		Start(activity, intent);
	}

	public static void LaunchExhibitorViewActivityByIndex(Activity activity, Context context, int index, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "Exhibitor");
		if (intent != null)
		{
			intent.putExtra("exhibitorIndex", index);
		}
		Start(activity, intent);
	}

	public static void LaunchNotesActivity(Activity activity, Context context, String uid, String type, NorbeRaLaunchFactoryHandler handler)
	{
		// Without an index, notes open at index 0.
		LaunchNotesActivity(activity, context, uid, 0, type, handler);
	}

	public static void LaunchNotesActivity(Activity activity, Context context, String uid, int index, String type, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = CreateIntent(context, "Notes", NotesViewActivity.class);
		if (intent != null)
		{
			intent.putExtra("notesUID", uid);
			intent.putExtra("notesType", type);
			intent.putExtra("notesIndex", index);
		}
		Start(activity, intent);
	}

	public static void LaunchContactActivity(Activity activity, Context context, int index)
	{
		Intent intent = CreateIntent(context, "Contact", ContactActivity.class);
		if (intent != null)
		{
			intent.putExtra("index", index);
		}
		Start(activity, intent);
	}

	public static void LaunchContactListActivity(Activity activity, Context context)
	{
		Start(activity, NorbeRaActivity.CreateIntent(context, "Contacts"));
	}

	public static void LaunchMapActivity(Activity activity, Context context, String loc, NorbeRaLaunchFactoryHandler handler)
	{
		Intent intent = CreateIntent(context, "Map", MapActivity.class);
		if (intent != null)
		{
			intent.putExtra("location", loc);
		}
		Start(activity, intent);
	}

	public static void LaunchSessionsNearMeActivity(Activity activity, Context context, int day, int tsi, int tei, String loc)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "AgendaNearMe");
		if (intent != null)
		{
			// day, tsi and tei are ints here, while LaunchAgendaTimeBlockActivity sends the same
			// names as strings, so each target must read its own type.
			intent.putExtra("day", day);
			intent.putExtra("tsi", tsi);
			intent.putExtra("tei", tei);
			intent.putExtra("loc", loc);
		}
		Start(activity, intent);
	}

	public static void LaunchAgendaTimeBlockActivity(Activity activity, Context context, String day, String type, String tsi, String tei)
	{
		Intent intent = CreateIntent(context, "AgendaDayTime", AgendaDayTimeViewActivity.class);
		if (intent != null)
		{
			intent.putExtra("day", day);
			intent.putExtra("type", type);
			intent.putExtra("tsi", tsi);
			intent.putExtra("tei", tei);
		}
		Start(activity, intent);
	}

	public static void LaunchQRActivity(Activity activity, Context context)
	{
		Start(activity, NorbeRaActivity.CreateIntent(context, "QR"));
	}

	public static void LaunchQRSendActivity(Activity activity, Context context)
	{
		Start(activity, NorbeRaActivity.CreateIntent(context, "QRSend"));
	}

	public static void LaunchTwitterActivity(Activity activity, Context context)
	{
		Start(activity, NorbeRaActivity.CreateIntent(context, "Twitter2"));
	}

	public static void LaunchTweetActivity(Activity activity, Context context)
	{
		Start(activity, NorbeRaActivity.CreateIntent(context, "TweetActivity"));
	}

	/**
	 * The in-app web view on url.
	 */
	public static void LaunchWebViewActivity(Activity activity, Context context, String url, NorbeRaLaunchFactoryHandler handler)
	{
		LaunchWebActivity(activity, context, url);
	}

	public static void LaunchWebActivity(Activity activity, Context context, String url)
	{
		Intent intent = NorbeRaActivity.CreateIntent(context, "Web");
		if (intent != null)
		{
			intent.putExtra("url", url);
		}
		Start(activity, intent);
	}

	/**
	 * Opens media item index by its Type: slides in the slide viewer, pdf and video in Android's
	 * viewer, a book's ISBN in a web search, a message in the web view as text, and any other
	 * item's URL in the web view.
	 */
	public static void LaunchMediaItem(Activity activity, Context context, MediaXml mediaXml, int index, NorbeRaLaunchFactoryHandler handler)
	{
		NorbeRaElement elem = mediaXml.GetMediaElem(index);
		// A missing item or Type sub-element logs and returns without opening anything.
		if (elem == null || elem.GetSubElement("Type") == null)
		{
			Log.e("NorbeRaLaunchFactory", "LaunchMediaItem: no media item " + index);
			return;
		}
		String type = elem.GetSubElement("Type").GetAttribute("s");
		NorbeRaElement urlElem = elem.GetSubElement("URL");
		// Without a URL element the url is "", which still goes to the branch chosen by Type.
		String url = (urlElem != null) ? urlElem.GetAttribute("s") : "";

		// Type names are matched exactly and case-sensitively, e.g. "PDF" falls through to the web
		// view.
		if (type.equals("xpub"))
		{
			Intent intent = NorbeRaActivity.CreateIntent(context, "Slides");
			if (intent != null)
			{
				intent.putExtra("url", url);
				// The slide viewer gets the item's id attribute as uid besides its url.
				intent.putExtra("uid", elem.GetAttribute("id"));
			}
			Start(activity, intent);
		}
		else if (type.equals("pdf"))
		{
			// pdf and video set an explicit MIME type so Android picks a matching viewer; youtube
			// is a plain view of the URL.
			StartOutside(activity, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "application/pdf"));
		}
		else if (type.equals("video"))
		{
			StartOutside(activity, new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(url), "video/*"));
		}
		else if (type.equals("youtube"))
		{
			StartOutside(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		else if (type.equals("amazon") || type.equals("book"))
		{
			// Books keep the ISBN in URL, so url "0123456789" searches for "ISBN 0123456789".
			StartOutside(activity, new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "ISBN " + url));
		}
		else if (type.equals("alert") || type.equals("message"))
		{
			Intent intent = NorbeRaActivity.CreateIntent(context, "Web");
			if (intent != null)
			{
				intent.putExtra("url", "");
				// The text comes from the content of the Desc sub-element rather than from URL.
				intent.putExtra("str", elem.GetSubElement("Desc").GetText());
			}
			Start(activity, intent);
		}
		else
		{
			LaunchWebActivity(activity, context, url);
		}
	}

	/**
	 * Android's mail chooser. An html body is sent as html.
	 */
	public static void LaunchEmailActivity(Activity activity, Context context, String to, String subject, String body)
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// Only the first character decides: a body starting with "<", e.g. "<p>Hi</p>", is sent as
		// html via Html.fromHtml.
		if (body.startsWith("<"))
		{
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body));
		}
		else
		{
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_TEXT, body);
		}
		// An empty to leaves the recipient for the user to fill in.
		if (to.length() > 0)
		{
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		}
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The chooser lets the user pick a mail app; StartOutside covers the case where there is
		// none.
		StartOutside(activity, Intent.createChooser(emailIntent, "Send mail..."));
	}

	public static void LaunchPhone(Activity activity, String number)
	{
		// ACTION_DIAL only fills the dialer with tel:number; the user still places the call.
		StartOutside(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/**
	 * The Bump connect screen; its connection comes back to the caller's onActivityResult.
	 */
	public static void LaunchBumpActivity(Activity activity, Context context, int requestCode, String actionMessage, String otherMessage)
	{
		// requestCode is the caller's own, unlike Start's fixed 0, so the caller can recognise
		// this result.
		activity.startActivityForResult(new Intent(context, BumpAPI.class), requestCode);
	}

	/**
	 * Likes and the personal schedule are kept on the phone; no server takes them, so these
	 * operations are only logged.
	 */
	public static void LaunchLikeOperation(Activity activity, Context context, String uid, NorbeRaLaunchFactoryHandler handler)
	{
		Log.i("NorbeRaLaunchFactory", "Like: " + uid);
	}

	public static void LaunchUnLikeOperation(Activity activity, Context context, String uid, NorbeRaLaunchFactoryHandler handler)
	{
		Log.i("NorbeRaLaunchFactory", "UnLike: " + uid);
	}

	public static void LaunchSendScheduleOperation(Activity activity, Context context, String uid, NorbeRaLaunchFactoryHandler handler)
	{
		Log.i("NorbeRaLaunchFactory", "Schedule: " + uid);
	}

	public static void LaunchSendUnScheduleOperation(Activity activity, Context context, String uid, NorbeRaLaunchFactoryHandler handler)
	{
		Log.i("NorbeRaLaunchFactory", "UnSchedule: " + uid);
	}
}
