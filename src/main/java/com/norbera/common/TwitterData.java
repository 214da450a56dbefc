/*
 * Loads a Twitter feed into a TwitterXml and turns its entries into strings or an HTML page.
 * Request hands a URL to a lazily built UrlFileStore, which calls back UrlFileUpdate with the
 * downloaded file or UrlFileUpdateFailed on an error. The first renames the file to twitter.xml
 * and parses it, and the second falls back to ReadTwitterData, which parses a twitter.xml stored
 * earlier. Every parse calls the handler's TwitterDataUpdate, and only a missing stored file calls
 * TwitterDataUpdateFailed. The item getters read sub-elements of group 0 by index, and the Write
 * methods append to the shared htmlStr buffer in header, table, entries, footer order.
 */
package com.norbera.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TwitterData implements UrlFileStoreHandler
{
	/**
	 * Null until the first read or update, or until GetTwitterXml creates it on demand.
	 */
	private TwitterXml twitterXml = null;
	private Context context = null;

	private TwitterDataHandler handler = null;
	
	private UrlFileStore urlFileStore = null;
	private String url = "";
	
	/**
	 * Buffer the Write methods append to; WriteHtmlHeader empties it, so every page must start
	 * with that call.
	 */
	private String htmlStr = "";
	
	public TwitterData(Context context,  TwitterDataHandler handler)
	{
		this.context = context;
		this.handler = handler;
	}	// end TwitterData

	TwitterXml GetTwitterXml()
	{
		// Created once and reused, so each later parse fills the same object.
		if (twitterXml == null)
			twitterXml = new TwitterXml(null, "twitter");

		return twitterXml;
	}	// end GetTwitterXml

	public InputStream OpenFileInputStream(Context context, String filename)
	{
		InputStream result = null;

		try
		{
			// A name containing a slash is opened as a file path, and a bare name is opened from
			// the app's private files.
			if (filename.contains("/"))
			{
				File file = new File(filename);
				result = new FileInputStream(file);
			}
			else
				result = context.openFileInput(filename);
		}
		catch (FileNotFoundException e)
		{
			// A missing file yields null rather than an exception; ReadTwitterData treats that
			// null as having no stored feed.
			result = null;

			Log.e("TwitterData", "OpenFileInputStream: FileNotFound: " + e.getLocalizedMessage());
		}

		return result;
	}	// end OpenFileInputStream
	
	@Override
	public void UrlFileUpdate(String Url, String folder, String filename)
	{
		twitterXml = GetTwitterXml();

		// Rename the xml file

		File file = new File(folder, filename);
		// Gives the download the fixed name twitter.xml, the same name that ReadTwitterData opens.
		File newFile = new File(folder, "twitter.xml");
		file.renameTo(newFile);

		InputStream is = OpenFileInputStream(context, "twitter.xml");

		twitterXml.parseXmlFile(is, true);

		// The handler is notified only after parsing, so its callbacks see the new entries.
		handler.TwitterDataUpdate(context);
	}	// end UrlFileUpdate
			
	public boolean ReadTwitterData()
	{
		twitterXml = GetTwitterXml();
		InputStream is = OpenFileInputStream(context, "twitter.xml");

		if (is != null)
		{
			Log.d("TwitterData", "ReadAlertData - attempting to retrieve stored twitter.xml");
			twitterXml.parseXmlFile(is, true);
			handler.TwitterDataUpdate(context);
			return true;
		}
		else
		{
			Log.d("TwitterData", "ReadAlertData - no stored twitter.xml");
			// Reported as a failure only when no stored file opens; a stored file is parsed and
			// reported as an update.
			handler.TwitterDataUpdateFailed();
			return false;
		}
	}	// end ReadTwitterData
	
	
	void Request(String url)
	{
		this.url = url;
		
		// Built on the first request and reused by later ones.
		if (urlFileStore == null)
			urlFileStore = new UrlFileStore(context, this, true);
		
		urlFileStore.loadData(url, this);
	}	// end Request
	
	@Override
	public void UrlFileUpdateFailed(String Url, int errorCode)
	{
		// A failed download still delivers the last stored feed, if any, through the same handler
		// callbacks.
		ReadTwitterData();
	}	// end UrlFileUpdateFailed
	
	public void WriteHtmlHeader()
	{
		htmlStr = "";
		htmlStr += "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		htmlStr += "<html xmlns=\"http://www.w3.org/1999/xhtml\">";
		htmlStr += "<head>";
		htmlStr += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />";
		htmlStr += "<meta name = \"viewport\" content = \"width = device-width\">";
		
		htmlStr += "<title>Twitter Feed</title>\n";
		htmlStr += "<style type=\"text/css\">\n";
		htmlStr += "<!--\n";
		htmlStr += "body {\n";
		htmlStr += "    font-family:Verdana, Geneva, sans-serif;\n";
		htmlStr += "    font-size:medium;\n";
		htmlStr += "}\n";
		htmlStr += "img {\n";
		htmlStr += "    padding-right:5px;\n";
		htmlStr += "    padding-top:5px;\n";
		htmlStr += "}\n";
		htmlStr += ".text {\n";
		htmlStr += "    padding-top:3px;\n";
		htmlStr += "    padding-bottom:5px;\n";
		htmlStr += "    word-wrap:break-word;\n";
		htmlStr += "}\n";
		htmlStr += ".time {\n";
		htmlStr += "    color:#999;\n";
		htmlStr += "    text-align:left;\n";
		htmlStr += "    font-size:12px;\n";
		htmlStr += "    padding-right:5px;\n";
		htmlStr += "    padding-bottom:3px;\n";
		htmlStr += "}\n";
		htmlStr += ".author {\n";
		htmlStr += "    font-weight:bold;\n";
		htmlStr += "    color:#666;\n";
		htmlStr += "    text-decoration:none;\n";
		htmlStr += "    font-style:italic;\n";
		htmlStr += "}\n";
		htmlStr += "a {\n";
		htmlStr += "    text-decoration:none;\n";
		htmlStr += "    color:#87cefa;\n";
		htmlStr += "}\n";
		htmlStr += "td {\n";
		htmlStr += "    vertical-align:top;\n";
		htmlStr += "    border-bottom:thin solid #CCC;\n";
		htmlStr += "}\n";
		htmlStr += "-->\n";
		htmlStr += "</style>\n";
		htmlStr += "</head>\n";

		// Opens the twitter div that WriteHtmlFooter closes.
		htmlStr += "<body bgcolor=\"black\" TEXT=\"white\">\n";
		
		htmlStr += "<div id='twitter'>";
	}	// end WriteHtmlHeader

	public void WriteHtmlFooter()
	{
		htmlStr += "</div>";
		htmlStr += "</body>";
		htmlStr += "</html>";
	}	// end WriteHtmlFooter
	
	public void WriteTableHeader()
	{
		// Must be matched by WriteTableFooter, with WriteTableEntry rows added in between.
		htmlStr += "<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n";
	}	// end WriteTableHeader
	
	public void WriteTableEntry(String img, String time, String name, String nameUrl, String content)
	{
		htmlStr += "<tr>\n";
		htmlStr += "<td>\n";
		// The link, image source, time and name all pass through htmlEncode.
		htmlStr += "<a href=\"" + TextUtils.htmlEncode(nameUrl) + "\">";
		htmlStr += "<img src=\"";
		htmlStr += TextUtils.htmlEncode(img);
		htmlStr += "\" width=\"48\" height=\"48\" border=\"0\"/>\n";
		htmlStr += "</a>\n";
		htmlStr += "<div class=\"time\"> \n";
		htmlStr += TextUtils.htmlEncode(time);
		htmlStr += "</div>\n";
		htmlStr += "</td>\n";
		htmlStr += "<td>";
		htmlStr += "<div class=\"text\">";
		htmlStr += "<a href=\"";
		htmlStr += TextUtils.htmlEncode(nameUrl);
		htmlStr += "\">";
		htmlStr += "<span class=\"author\">\n";
		htmlStr += TextUtils.htmlEncode(name);
		htmlStr += "</span>";
		htmlStr += "</a> \n";
		// content is appended without encoding, so any markup it holds, such as text restored by
		// unescapeHTML, is rendered as HTML.
		htmlStr += content;
		htmlStr += "</div>\n";
		htmlStr += "</td>\n";
		htmlStr += "</tr>\n";	
	}	// end WriteTableEntry
	
	public void WriteTableFooter()
	{
		htmlStr += "</table>\n";
	}	// end WriteTableFooter
	
	public int GetNumTwitterItems()
	{
		// Goes through GetTwitterXml, so it works before any load and returns the count of the
		// empty object.
		return GetTwitterXml().GetNumSubItems(0);
	}
	
	public String GetTwitterItemImg(int idx)
	{
		String s = "";
		
		// Returns "" until a feed with items has been parsed.
		if (twitterXml != null && twitterXml.GetNumSubItems(0) != 0)
		{	
			ArrayList<NorbeRaElement> epList = new ArrayList<NorbeRaElement>();
			twitterXml.GetSubElements("link", 0, idx, epList);
			// The image is the href of the entry's second link element; an entry with fewer than
			// two links gives "".
			if (epList.size() > 1)
				s = (epList.get(1)).GetAttribute("href");
			else
			{
				Log.e("TwitterData", "Unable to retrieve sub element link");
				s = "";
			}
		}
				
		return s;
	}	// end GetTwitterItemImg
	
	public String GetTwitterItemText(int idx)
	{
		String s = "";
		
		if (twitterXml != null && twitterXml.GetNumSubItems(0) != 0)
		{	
			NorbeRaElement elem = twitterXml.GetSubElement("title", 0, idx);
			if (elem != null)
				s = elem.GetText();
			else
			{
				Log.e("TwitterData", "Unable to retrieve sub element title");
				s = "";
			}
		}
				
		return s;
	}	// end GetTwitterItemText
	
	public String GetTwitterItemAuthor(int idx)
	{
		String author = "";
		if (twitterXml != null && twitterXml.GetNumSubItems(0) != 0)
		{
			NorbeRaElement elem = twitterXml.GetSubElement("author", 0, idx);
			// The author text comes from the name sub-element inside author.
			if (elem != null)
				author = elem.GetSubElement("name").GetText();
			else
			{
				Log.e("TwitterData", "Unable to retrieve sub element author");
				author = "";
			}
		}	
		return author;
	}	// end GetTwitterItemAuthor

	public String GetTwitterItemTime(int idx)
	{
		String time = "";
		if (twitterXml != null && twitterXml.GetNumSubItems(0) != 0)
		{
			NorbeRaElement elem = twitterXml.GetSubElement("updated", 0, idx);
			if (elem != null)
			{
				time = elem.GetText();
				   // The pattern and the GMT zone expect timestamps ending in a literal Z, as in
				   // each entry's updated text.
				   SimpleDateFormat simpleDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
				   simpleDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
				   
       			   long ms = EPUtility.GetTimeMs(context);
       			   Calendar nowCal = Calendar.getInstance();
       			   nowCal.setTimeInMillis(ms);
				   Date curDate = new Date();
				   Date tDate = new Date();
				   // If parsing fails, tDate keeps the time it was given on creation, just after
				   // curDate, so the result is "0m ago".
				   try
				   {
					   tDate = simpleDateFormatter.parse(time);
				   }
				   catch (ParseException e)
				   {
					   e.printStackTrace();
				   }
				   
				   // compute time difference in seconds, then format as minutes, hours or days
				   long sec = (curDate.getTime() - tDate.getTime()) / 1000;
				   // Whole units are truncated: 150 s gives "2m ago", 5400 s gives "1h ago" and
				   // 200000 s gives "2d ago".
				   if (sec < 3600)
				   {
					   time = (sec / 60) + "m ago";
				   }
				   else if (sec < (24 * 3600))
				   {
					   time = (sec / 3600) + "h ago";
				   }
				   else
				   {
					   time = (sec / (24 * 3600)) + "d ago";
				   }
			}
			else
			{
				Log.e("TwitterData", "Unable to retrieve sub element author");
				time = "";
			}
		}	
		return time;
	}	// end GetTwitterItemTime
	
	public String GetTwitterHtml()
	{
		// This local string hides the htmlStr field, so the shared page buffer is untouched.
		String htmlStr = "";
		// Dereferences twitterXml directly, so a read or update must have run first. Every entry's
		// unescaped content is joined with no wrapper between entries.
		int num = twitterXml.GetNumSubItems(0);
		
		for (int idx = 0; idx < num; idx++)
		{
			htmlStr += EPUtility.unescapeHTML(twitterXml.GetSubElement("content", 0, idx).GetText(), 0);
		}
		
		return htmlStr;
	}	// end GetTwitterHtml
	
	public String GetTwitterItemsAsHtml()
	{
		// A null feed counts as 0 items, which the range method turns into an empty page.
		int num = (twitterXml == null) ? 0 : twitterXml.GetNumSubItems(0);
		
		return GetTwitterItemsAsHtml(0, num);
	}	// GetTwitterItemsAsHtml
	
	public String GetTwitterItemsAsHtml(int startIdx, int endIdx)
	{
		// The range is half-open. With 5 items, (0,5) gives five rows, while (5,5) or (0,6) give
		// null. On a parsed but empty feed even (0,0) gives null.
		String str = null;
	
		if (twitterXml == null)
		{
			// With no feed at all, the result is a full page holding an empty table.
			WriteHtmlHeader();
			WriteTableHeader();
			WriteTableFooter();
			WriteHtmlFooter();
			
			str = this.htmlStr;
		}
		else
		{
			// Emptied here too, so a call that returns null leaves no stale page in the buffer.
			htmlStr = "";

			int num = twitterXml.GetNumSubItems(0);
			
			if (startIdx >= num || endIdx > num)
				str = null;
			else
			{
				WriteHtmlHeader();
				WriteTableHeader();
	
				for (int idx = startIdx; idx < endIdx; idx++)
				{
					// the second link holds the image
					ArrayList<NorbeRaElement> epList = new ArrayList<NorbeRaElement>();
					String img = "";
					twitterXml.GetSubElements("link", 0, idx, epList);
					if (epList.size() > 1)
						img = (epList.get(1)).GetAttribute("href");

					// The time text comes from GetTimeSinceGMTTime rather than from
					// GetTwitterItemTime.
					String time = EPUtility.GetTimeSinceGMTTime(context, twitterXml.GetSubElement("updated", 0, idx).GetText());
					// Each entry needs author name and uri sub-elements and updated and content
					// elements.
					String nameStr = twitterXml.GetSubElement("author", 0, idx).GetSubElement("name").GetText();
					String nameUrl = twitterXml.GetSubElement("author", 0, idx).GetSubElement("uri").GetText();
					String title = EPUtility.unescapeHTML(twitterXml.GetSubElement("content", 0, idx).GetText(), 0);
					
					WriteTableEntry(img, time, nameStr, nameUrl, title);
				}
		
				WriteTableFooter();
				WriteHtmlFooter();
			
				str = this.htmlStr;
			}
		}
		
		return str;
	}	// end GetTwitterItemsAsHtml
}
