/*
 * Static helpers for an Android app: stream copying, path and URL splitting, emptying a directory
 * tree, building bitmaps, MD5 hex hashing, parsing "MM/DD/YYYY-HH:MM" date-time strings,
 * formatting the current time, HTML entity decoding and color darkening. The current-time helpers
 * all go through GetTimeMs(Context). When ApplicationData enables a time server, it calls
 * NetworkFile.ReadFileFromNetwork and then reads "time.txt" from the app's private files with the
 * date-time parsers below; otherwise it uses the device clock. The only shared mutable state is
 * the entity map, filled once when the class loads and read by unescapeHTML.
 */
package com.norbera.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.apache.http.util.EncodingUtils;

/**
 * All members are static; apart from the entity map the class keeps no state, so its methods can
 * be called in any order.
 */
public class EPUtility {
	
	// Buffer size used when copying streams
	private final static int IO_BUFFER_SIZE = 4 * 1024;
	
	// Copies everything from the input stream to the output stream
	public static void copy(InputStream in, OutputStream out) throws IOException
	{
		// One 4096-byte buffer is reused for every chunk. read returns -1 only at end of stream,
		// and writing just "read" bytes matters because a chunk, above all the last one, may be
		// shorter than the buffer. Neither stream is closed or flushed here; that is left to the
		// caller.
		byte[] b = new byte[IO_BUFFER_SIZE];
	    int read;
	    while ((read = in.read(b)) != -1) 
	    {
	        out.write(b, 0, read);
	    }
	}
	
	// Returns getResources.Locale as int
	public static int GetLocalForAtivLocal(Activity activity)
	{
		// Three-letter ISO codes for the current configuration's language and country are passed
		// to EPLocal.GetLocale, and the result is mapped to a small index: PT gives 1, DE 2, NL 3,
		// ES 4, ES_MX 5, and any other value 0.
		String language = activity.getResources().getConfiguration().locale.getISO3Language();
		String locale = activity.getResources().getConfiguration().locale.getISO3Country();
		Log.i("NorbeRaBaseMain", "Language: " + language + " Locale: " + locale );
		int nLocale = EPLocal.GetLocale(language, locale);
		switch ( nLocale )
		{
			case AtivLocal.PT:
				nLocale = 1;
				break;
			case AtivLocal.DE:
				nLocale = 2;
				break;
			case AtivLocal.NL:
				nLocale = 3;
				break;
			case AtivLocal.ES:
				nLocale = 4;
				break;
			case AtivLocal.ES_MX:
				nLocale = 5;
				break;
			default:
				nLocale = 0;
				break;
		}
		return (nLocale);
	}
	
	public static String GetLastPathItemFromString(String instr)
	{
		// Java's split drops trailing empty strings, so "a/b/c.png" gives "c.png", "a/b/" gives
		// "b", and "/" yields an empty array and so "".
		String[] tokens = instr.split("/");
		return (tokens.length > 0 ? tokens[tokens.length - 1] : "" );
	}
	
	public static String GetPathFileExtension(String instr)
	{
		// Returns the text after the last dot, e.g. "dir/file.tar.gz" gives "gz". A name with no
		// dot comes back whole ("readme" gives "readme"), and a dot in a directory name counts too
		// ("a.b/file" gives "b/file").
		String[] tokens = instr.split("\\.");
		return (tokens.length > 0 ? tokens[tokens.length - 1] : "" );
	}
	
	/**
	 * Deletes what is inside item but not item itself. The result is true only when item is
	 * non-null and listFiles returned an array, which is not the case for a plain file. The
	 * results of the individual delete calls are not checked.
	 */
	public static boolean recursiveDelete(File item)
	{
		boolean bReturn = false;
		if (item != null)
		{
			// break out of subdirectories
		    File contents[] = item.listFiles();
		    if (contents != null)
		    {
			    for (File f : contents) 
			    {
			        if (f.isDirectory())
			        {
			        	// The child directory is emptied first because File.delete removes only an
			        	// empty directory.
			        	recursiveDelete(f);
			        	f.delete();
			        }
			        else
			        {
			        	f.delete();
			        }
			    }
			    bReturn = true;
		    }
		}
		return ( bReturn );
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoding runs out of memory.
	 * BitmapFactory.decodeStream itself gives null for data it cannot decode.
	 */
	public static Bitmap CreateBitmapFromAssets(Context con, String sPath)
	{
		AssetManager mngr = con.getAssets();
		Bitmap bmNav = null;
	    InputStream istr = null;
	    try 
	    {
			istr = mngr.open(sPath);
			bmNav = BitmapFactory.decodeStream(istr);
			istr.close();
			istr = null;
		}
	    catch (OutOfMemoryError e)
	    {
	    	Log.e("EPUtility", "OutOfMemoryError: " + e.getLocalizedMessage()); 	        	
	    }
	    catch (IOException e)
	    {
	    	Log.e("EPUtility", "IOException" + e.getLocalizedMessage()); 
	    	bmNav = null;
	    }
		return ( bmNav );
	}
	
	// Returns true if file copied and false on error
	public static boolean CopyResourceToFile(Context con, String file)
	{
		// The raw resource is found by name in the package named by
		// ApplicationData.GetPackageName, e.g. file "config" means res/raw/config.
		int id = con.getResources().getIdentifier(file, "raw", ApplicationData.GetPackageName() );
		InputStream in = con.getResources().openRawResource(id);
		if (in != null) 
		{
			// Make the folder if it is not there
			// the app's files folder, which is not always /data/data/<package>/files
			File folder = new File( ApplicationData.GetLocalPath("") );
			if (!folder.exists())
			{
				folder.mkdir();
			}
			// The copy is named after the resource plus ".xml", e.g. "config" becomes "config.xml"
			// under the local path, and FileOutputStream replaces any existing file of that name.
			File f = new File(ApplicationData.GetLocalPath(file + ".xml"));
			try 
			{
				FileOutputStream out  = new FileOutputStream(f);
				BufferedInputStream bis = new BufferedInputStream(in, IO_BUFFER_SIZE);
				BufferedOutputStream bos = new BufferedOutputStream(out, IO_BUFFER_SIZE);
				// Closing bos flushes its buffer; without that close, the last partial buffer of
				// up to 4096 bytes would not reach the file.
				EPUtility.copy(bis, bos);
				bis.close();
				bos.close();				
			}
			catch (FileNotFoundException e) 
			{	
				Log.e("UnitTest:RunNorbeRaXmlIndexerTest", "FileNotFoundException: " + e.getLocalizedMessage() );
	    		return ( false );
			} 
			catch (IOException e)
			{
	    		Log.e("UnitTest:RunNorbeRaXmlIndexerTest", "IOException: " + e.getLocalizedMessage() );
	    		return ( false );
			}
		}
		return ( true );
	}

	/**
	 * Needs a drawable with a positive intrinsic width and height, since the bitmap is sized from
	 * them. ARGB_4444 stores each pixel in 16 bits, four per channel, so colors are coarser than
	 * in the source.
	 */
	public static Bitmap DrawableToBitmap( Drawable d)
	{
		int width = d.getIntrinsicWidth();
		int height = d.getIntrinsicHeight();
		Bitmap bmNav = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_4444);
		Canvas cvNav = new Canvas( bmNav);	
		d.setBounds( new Rect(0, 0, width, height));
		d.draw( cvNav);
		return ( bmNav );
	}
	
	/**
	 * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
	 * digits, or "" if the MD5 algorithm is unavailable.
	 */
	public static String md5(String s)
	{
	    String hashword = "";
		try 
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
		    byte[] messageDigest = digest.digest();
		    StringBuffer hexString = new StringBuffer();
		    for (int i=0;i<messageDigest.length;i++)
		    {
		        // Masking with 0xFF reads the byte as unsigned: byte -1 gives "ff" rather than a
		        // negative hex value, and byte 10 gives "a", which the loop pads to "0a".
		        String h = Integer.toHexString(0xFF & messageDigest[i]);
		        while (h.length() < 2)
		            h = "0" + h;
		        hexString.append(h);
		    }
		    hashword = hexString.toString();
		} 
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}
	    return hashword;
	}	
	
	public static String GetURLExt(String html_string)
	{
		String ext = "";
		String urlArray[] = html_string.split("\\.");
		if ( urlArray.length > 1 )
		{
			String tmpext = urlArray[urlArray.length -1];
			int l = tmpext.length();
			if (l == 3 || l == 4)
				ext = tmpext;
		}
		return (ext);
	}

	/**
	 * Builds "<md5_string>.<ext>" from a hash the caller already has, e.g. "ab12.png". When the
	 * URL yields no extension the result is "", not the bare hash.
	 */
	public static String URL2MD5(String html_string, String md5_string)
	{
		String path = GetURLExt(html_string);
		if ( path.equals("") == false )
		{
			path = md5_string + "." + path;
		}
		return (path);
	}
	
	/**
	 * Same as the two-argument form, but the hash is computed here from the URL text.
	 */
	public static String URL2MD5(String html_string)
	{
		String path = GetURLExt(html_string);
		if ( path.equals("") == false )
		{
			path = md5(html_string) + "." + path;
		}
		return (path);
	}
	
	/**
	 * Returns exactly what md5 returns for the same string.
	 */
	public static String MD5(String imagePath)
	{		
		return md5(imagePath);
	}
	
	// Change a date/time string like 02/23/2011-14:43 to an integer representing number of minutes since midnight
	public static int GetTimeInMinutesFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] hourmin = time[1].split(":");
			if ( hourmin.length == 2 )
			{
				int iMin = Integer.parseInt(hourmin[1]);
				int iHour = Integer.parseInt(hourmin[0]);
				iRetVal = iHour * 60 + iMin;
			}
		}
		return ( iRetVal );
	}

	// Change a date/time string like 02/23/2011-14:43 to an integer representing the hour
	public static int GetHourFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] hourmin = time[1].split(":");
			if ( hourmin.length == 2 )
			{
				// For "02/23/2011-14:43" this is 14; the same shape checks as the minutes parser
				// apply.
				iRetVal = Integer.parseInt(hourmin[0]);
			}
		}
		return ( iRetVal );
	}
	
	// Change a date/time string like 02/23/2011-14:43 to an integer representing the minutes
	public static int GetMinuteFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] hourmin = time[1].split(":");
			if ( hourmin.length == 2 )
			{
				// For "02/23/2011-14:43" this is 43.
				iRetVal = Integer.parseInt(hourmin[1]);
			}
		}
		return ( iRetVal );
	}
	
	// Change a date/time string like 02/23/2011-14:43 to a date string of the format 02/23/2011
	public static String GetDateFromDateTime(String date_time_string)
	{
		String dateStr = "";
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			// For "02/23/2011-14:43" this is "02/23/2011"; any other shape gives "".
			dateStr = time[0];
		}
		return ( dateStr );
	}
	
	// Change a date/time string like 02/23/2011-14:43 to an integer representing the day
	public static int GetDayFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] monthDayYear = time[0].split("/");
			// Index 1 of month/day/year, so "02/23/2011" gives 23. Unlike the time parsers, the
			// number of "/" pieces is not checked, so a date part with fewer pieces throws
			// ArrayIndexOutOfBoundsException.
			iRetVal = Integer.parseInt(monthDayYear[1]);
		}
		return ( iRetVal );
	}

	// Change a date/time string like 02/23/2011-14:43 to an integer representing the month
	public static int GetMonthFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] monthDayYear = time[0].split("/");
			// Index 0, so "02/23/2011" gives 2, since parseInt ignores the leading zero.
			iRetVal = Integer.parseInt(monthDayYear[0]);
		}
		return ( iRetVal );
	}

	// Change a date/time string like 02/23/2011-14:43 to an integer representing the year
	public static int GetYearFromDateTime(String date_time_string)
	{
		int iRetVal = 0;
		String[] time = date_time_string.split("-");
		if ( time.length == 2 )
		{
			String[] monthDayYear = time[0].split("/");
			// Index 2, so "02/23/2011" gives 2011.
			iRetVal = Integer.parseInt(monthDayYear[2]);
		}
		return ( iRetVal );
	}
	
	// Get the given date/time (month is 1-based) in milliseconds
	public static long GetTimeMs(Context con, int nYear, int nMonth, int nDay, int nHour, int nMin)
	{
		Time t = new Time();
		// Time.set takes seconds, minutes, hour, day, a 0-based month and year, so the caller's
		// 1-based month is decremented first: February, passed as 2, becomes 1. Seconds are always
		// 0, and the fields are read in the default time zone of a new Time.
		t.set(0, nMin, nHour, nDay, --nMonth, nYear);
		return (t.toMillis(false));
	}

	// Get current time/date as a long 
	public static long GetTimeMs(Context con)
	{
		// The device clock is the result unless a time-server value is read and parsed in full
		// below.
		long curTimeMs = System.currentTimeMillis();
		if ( ApplicationData.Get(con).TimeServerOn() )
		{
			String domain = ApplicationData.Get(con).GetDomain(con );
			String time_url = domain + ApplicationData.Get(con).TimeServerUrl();
			// Only a return code of 0 leads on to reading "time.txt"; any other code keeps the
			// device clock.
			int returncode = NetworkFile.ReadFileFromNetwork(time_url, "", con );
			
			if (returncode == 0)
			{
				// time.txt is read as MM/DD/YYYY-HH:MM
				InputStream in = null;
				int nBufSize = 32;
				try 
				{
					in = con.openFileInput("time.txt");
					if (in != null) 
					{
						byte[] datastring = new byte[nBufSize]; 
						// 16 bytes is exactly the length of "MM/DD/YYYY-HH:MM". A single read may
						// return fewer bytes, and then whatever arrived is parsed.
						int datasize = 16;
						int readsize = in.read(datastring,0,datasize);
						if ( readsize != -1 && (readsize <= datasize) )
						{
							String date_time_string = EncodingUtils.getAsciiString (datastring, 0, readsize);
							int iMin = EPUtility.GetMinuteFromDateTime(date_time_string);
							int iHour = EPUtility.GetHourFromDateTime(date_time_string);
							int iDay = EPUtility.GetDayFromDateTime(date_time_string);
							int iMonth = EPUtility.GetMonthFromDateTime(date_time_string);
							int iYear = EPUtility.GetYearFromDateTime(date_time_string);
							// Example: "02/23/2011-14:43" becomes GetTimeMs(con, 2011, 2, 23, 14,
							// 43), the local time at 14:43:00 on that day.
							curTimeMs = GetTimeMs(con, iYear, iMonth, iDay, iHour, iMin);
						}
						in.close();
						in = null;
					}
				}
				catch (FileNotFoundException e)
				{
					Log.e("EPUtility", "GetTimeMs: " + e.getLocalizedMessage());
				}
				catch (IOException e)
				{
					Log.e("EPUtility", "GetTimeMs: " + e.getLocalizedMessage());
				}
				catch (NumberFormatException | ArrayIndexOutOfBoundsException e)
				{
					// a time file not in that form keeps the device clock
					Log.e("EPUtility", "GetTimeMs: " + e.getLocalizedMessage());
				}
			}
		}
		return ( curTimeMs );
	}
	
	public static String GetTimeForDisplay(String datetime, Context con )
	{
		String timeStr = "";
			
		// Formats the current instant from GetTimeMs with the time pattern from ApplicationData.
		// Like every helper that calls GetTimeMs(Context), it may cause a network read when the
		// time server is on.
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		String format = ApplicationData.Get(con).GetTimeFormat();
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = ccal.getTime();
		timeStr = sdf.format(date);
	
		return (timeStr);
	}
	
	public static String DisplayCurrentDate(Context con ) 
	{
		String timeStr = "";
			
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		// Uses the pattern from ApplicationData's GetDateFormat.
		String format = ApplicationData.Get(con).GetDateFormat();
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = ccal.getTime();
		timeStr = sdf.format(date);
	
		return (timeStr);
	}
	
	public static String DisplayCurrentDateLong(Context con )
	{
		String timeStr = "";
			
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		// The pattern comes from GetDateFormat, as in DisplayCurrentDate, so both methods give the
		// same text.
		String format = ApplicationData.Get(con).GetDateFormat();
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = ccal.getTime();
		timeStr = sdf.format(date);
	
		return (timeStr);
	}
	
	public static String DisplayCurrentTime(Context con )
	{
		String timeStr = "";
			
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		String format = ApplicationData.Get(con).GetTimeFormat();
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = ccal.getTime();
		timeStr = sdf.format(date);
	
		return (timeStr);
	}
	
	public static String GetCurrentDate(Context con) 
	{
		String timeStr = "";
			
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		// A fixed "MM/dd/yyyy", the same form that CompareDate and GetLocalized*Date split on "/".
		String format = "MM/dd/yyyy";
		
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = ccal.getTime();
		timeStr = sdf.format(date);
	
		return (timeStr);
	}
	
	public static int GetCurrentMinutes(Context con)
	{
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		int iHour = ccal.get(Calendar.HOUR_OF_DAY);
		int iMin = ccal.get(Calendar.MINUTE);
		// Minutes since midnight, e.g. 14:43 gives 883, the same scale as
		// GetTimeInMinutesFromDateTime, so the two can be compared.
		int TimeInMin24hr = iHour * 60 + iMin;
		return (TimeInMin24hr);
	}
	
	public static String GetCurrentTime(Context con)
	{
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		int iHour = ccal.get(Calendar.HOUR_OF_DAY);
		int iMin = ccal.get(Calendar.MINUTE);
		String retVal = "";
		// The hour and minute are zero-padded by hand, so 9:05 gives "09:05" and 14:43 gives
		// "14:43".
		if ( iHour < 10 )
		{
			retVal = "0";
		}
		retVal += String.valueOf(iHour);
		
		retVal += ":";
		if ( iMin < 10 )
		{
			retVal += "0";
		}
		retVal += String.valueOf(iMin);
		return ( retVal );
	}
	
	public static int GetCurrentSeconds(Context con)
	{
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		int iHour = ccal.get(Calendar.HOUR_OF_DAY);
		int iMin = ccal.get(Calendar.MINUTE);
		int iSec = ccal.get(Calendar.SECOND);
		// Seconds since midnight, e.g. 14:43:10 gives 50400 + 2580 + 10 = 52990. When the time
		// comes from the server the seconds are always 0.
		int TimeInSeconds24hr = iHour * 60 * 60 + iMin * 60 + iSec;
		return (TimeInSeconds24hr);
	}
	
	/**
	 * Compares two "MM/DD/YYYY" dates by year, then month, then day, and returns -1, 0 or 1.
	 * Example: "02/23/2011" against "12/01/2010" gives 1, because 2011 > 2010 decides it before
	 * the months are looked at. Each date needs at least three numeric parts or parsing throws.
	 */
	public static int CompareDate(String s1, String s2)
	{
		int iRetVal = 0;
		
		String nS1[] = s1.split("/");
		int nY1 = Integer.parseInt(nS1[2]);
		int nM1 = Integer.parseInt(nS1[0]);
		int nD1 = Integer.parseInt(nS1[1]);
		
		String nS2[] = s2.split("/");
		int nY2 = Integer.parseInt(nS2[2]);
		int nM2 = Integer.parseInt(nS2[0]);
		int nD2 = Integer.parseInt(nS2[1]);
		
		if (nY1 < nY2 )
			iRetVal = -1;
		else if (nY1 > nY2 )
			iRetVal = 1;
		else
		{
			if ( nM1 < nM2 )
				iRetVal = -1;
			else if ( nM1 > nM2 )
				iRetVal = 1;
			else
			{
				if ( nD1 < nD2 )
					iRetVal = -1;
				else if ( nD1 > nD2 )
					iRetVal = 1;
				else
					iRetVal = 0;
			}
		}
		
		return ( iRetVal );
	}
	
	/**
	 * Keys are the whole entity including "&" and ";", and lookups are case-sensitive, so "&Auml;"
	 * and "&auml;" are separate entries. "&nbsp;" maps to a plain space.
	 */
	private static HashMap<String, String> htmlEntities;
	static {
	    htmlEntities = new HashMap<String, String>();
	    htmlEntities.put("&lt;", "<");
	    htmlEntities.put("&gt;", ">");
	    htmlEntities.put("&amp;", "&");
	    htmlEntities.put("&quot;", "\"");

	    htmlEntities.put("&agrave;", "\u00e0");
	    htmlEntities.put("&Agrave;", "\u00c0");
	    htmlEntities.put("&acirc;", "\u00e2");
	    htmlEntities.put("&auml;", "\u00e4");
	    htmlEntities.put("&Auml;", "\u00c4");
	    htmlEntities.put("&Acirc;", "\u00c2");
	    htmlEntities.put("&aring;", "\u00e5");
	    htmlEntities.put("&Aring;", "\u00c5");

	    htmlEntities.put("&aelig;", "\u00e6");
	    htmlEntities.put("&AElig;", "\u00c6");
	    htmlEntities.put("&ccedil;", "\u00e7");
	    htmlEntities.put("&Ccedil;", "\u00c7");
	    htmlEntities.put("&eacute;", "\u00e9");
	    htmlEntities.put("&Eacute;", "\u00c9");
	    htmlEntities.put("&egrave;", "\u00e8");
	    htmlEntities.put("&Egrave;", "\u00c8");
	    htmlEntities.put("&ecirc;", "\u00ea");
	    htmlEntities.put("&Ecirc;", "\u00ca");
	    htmlEntities.put("&euml;", "\u00eb");
	    htmlEntities.put("&Euml;", "\u00cb");
	    htmlEntities.put("&iuml;", "\u00ef");
	    htmlEntities.put("&Iuml;", "\u00cf");
	    htmlEntities.put("&ocirc;", "\u00f4");
	    htmlEntities.put("&Ocirc;", "\u00d4");
	    htmlEntities.put("&ouml;", "\u00f6");
	    htmlEntities.put("&Ouml;", "\u00d6");
	    htmlEntities.put("&oslash;", "\u00f8");
	    htmlEntities.put("&Oslash;", "\u00d8");
	    htmlEntities.put("&szlig;", "\u00df");
	    htmlEntities.put("&ugrave;", "\u00f9");
	    htmlEntities.put("&Ugrave;", "\u00d9");
	    htmlEntities.put("&ucirc;", "\u00fb");
	    htmlEntities.put("&Ucirc;", "\u00db");
	    htmlEntities.put("&uuml;", "\u00fc");
	    htmlEntities.put("&Uuml;", "\u00dc");
	    htmlEntities.put("&nbsp;", " ");
	    htmlEntities.put("&copy;", "\u00a9");
	    htmlEntities.put("&reg;", "\u00ae");
	    htmlEntities.put("&euro;", "\u20ac");
	}

	/**
	 * Replaces entities one at a time, resuming the search just past the inserted text so a
	 * decoded "&" is not read again ("&amp;lt;" becomes "&lt;"). An unknown entity, or an "&" with
	 * no later ";", ends the scan, so any entity after it stays as written. Each replacement adds
	 * one level of recursion.
	 */
	public static final String unescapeHTML(String source, int start){
		int i,j;
	    i = source.indexOf("&", start);
	    if (i > -1) {
	        j = source.indexOf(";" ,i);
	        if (j > i) {
	            // Example: in "a &lt; b", i = 2 and j = 5, so "&lt;" is looked up, replaced by
	            // "<", and the scan resumes at index 3 of "a < b".
	            String entityToLookFor = source.substring(i, j + 1);
	            String value = htmlEntities.get(entityToLookFor);
	            if (value != null) {
	                source = new StringBuffer().append(source.substring(0, i))
	                        .append(value).append(source.substring(j + 1))
	                        .toString();
	                return unescapeHTML(source, i + 1); // recursive call
	            }
	        }
	    }

	    return source;
	}
	
	public static String GetUTCFromDateTime(Context con, String date_time_string)
	{
		int nYear = GetYearFromDateTime(date_time_string);
		int nMonth = GetMonthFromDateTime(date_time_string);
		int nDay = GetDayFromDateTime(date_time_string);
		int nHour = GetHourFromDateTime(date_time_string);
		int nMin = GetMinuteFromDateTime(date_time_string);
		
		String month = String.valueOf(nMonth);
		String day = String.valueOf(nDay);
		String hour = String.valueOf(nHour);
		String min = String.valueOf(nMin);
		// Fields are joined without zero-padding or separators, so "02/03/2011-04:05" gives
		// "2011234500TZD", and the length of the result varies with the values.
		String timeStr = String.valueOf(nYear) + month + day + hour + min + "00TZD";
		
		return (timeStr);
	}
	
	public static String GetLocalizedLongDate(Context con, String date)
	{
		String resource_string = "LONG_DATE_FORMAT";
		// The pattern comes from ApplicationData.GetDefine under "LONG_DATE_FORMAT". Its
		// placeholders "day", "month" and "num" become "EEEE" (weekday name), "MMMM" (month name)
		// and "dd" (two-digit day of month).
		String format = ApplicationData.GetDefine(con, resource_string);
		
		String[] dateArray = date.split("/");
		Calendar tmpCalendar = Calendar.getInstance();
		// Input is "MM/DD/YYYY". The month is made 0-based for Calendar, and the time of day stays
		// at the current time because only year, month and day are set.
		tmpCalendar.set(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0])-1, Integer.parseInt(dateArray[1]));
		format = format.replace("day", "EEEE");
		format = format.replace("month", "MMMM");
		format = format.replace("num", "dd");
		
		CharSequence str = DateFormat.format(format, tmpCalendar);
		return ( str.toString() );
	}
	
	public static String GetLocalizedShortDate(Context con, String date)
	{
		String resource_string = "DATE_FORMAT";
		String format = ApplicationData.GetDefine(con, resource_string);
		String[] dateArray = date.split("/");
		Calendar tmpCalendar = Calendar.getInstance();
		tmpCalendar.set(Integer.parseInt(dateArray[2]), Integer.parseInt(dateArray[0])-1, Integer.parseInt(dateArray[1]));
		CharSequence str = DateFormat.format(format, tmpCalendar);
		return ( str.toString() );
	}
	
	public static String GetLocalizedTime(Context con, String time)
	{
		String timeStr = "";
		
		// Input needs a zone offset after the minutes, e.g. "14:43+0000". Each "tt" in the
		// TIME_FORMAT define is turned into "Z", so the output shows an offset too.
		SimpleDateFormat parseFormat = new SimpleDateFormat("HH:mmZ");
		String resource_format_string = "TIME_FORMAT";
		String format = ApplicationData.GetDefine(con, resource_format_string);
		format = format.replace("tt", "Z");
		SimpleDateFormat displayFormat = new SimpleDateFormat(format);
		
		Date date = null;
		try {
			date = parseFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// a time that does not parse gives ""
		if (date != null) timeStr = displayFormat.format(date);
			
		return ( timeStr );
	}
	
	public static String GetTimeSinceGMTTime(Context con, String utcTime)
	{
		String timestr = "";
		// Parses UTC times of the form "2011-02-23T14:43:00Z"; the final "Z" is a literal, and the
		// zone is set to GMT.
		SimpleDateFormat iso8601 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		iso8601.setTimeZone(TimeZone.getTimeZone("GMT"));
		// CurTime in ms
		long curTimeMs = GetTimeMs(con);
		Calendar ccal = Calendar.getInstance();
		ccal.setTimeInMillis(curTimeMs);
		Date curDate = new Date();
		
		Date twitterDate = new Date();
		try
		{
			twitterDate = iso8601.parse(utcTime);
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		
		// The age is measured against new Date(), the device clock. If parsing failed, twitterDate
		// still holds roughly the same moment, so the result is "0m ago".
		long diff = curDate.getTime() - twitterDate.getTime();
		diff /= 1000;
		long sec = diff;
		// Under an hour shows minutes, under a day hours, else days: 3599 s gives "59m ago", 7200
		// s "2h ago", 90000 s "1d ago". A time in the future gives a negative minute count such as
		// "-5m ago".
		if ( sec < 60*60 )
			timestr = String.valueOf(sec/60) + "m ago";
		else if ( sec < 60*60*24 )
			timestr = String.valueOf(sec/(60*60)) + "h ago";
		else
			timestr = String.valueOf(sec/(60*60*24)) + "d ago";
		
		return (timestr);		
	}
	
	// Convert a TSI to the time in 24 hour format with no seconds (15:15)
	public static  String TsiTo24HourTimeNoSec(String tsi)
	{
		String time = "";
		// The TSI is minutes since midnight, e.g. "915" gives 15 and 15, so "15:15". Parts are not
		// zero-padded, so "545" gives "9:5", and values of 1440 or more give hours of 24 or more.
		int nTsi = Integer.parseInt(tsi);
		int nMin = nTsi % 60;
		int nHour = nTsi / 60;
		time = String.valueOf(nHour) + ":" + String.valueOf(nMin);
		return ( time );
	}
	
	public static int DarkenColor(int color, byte darkenValue) 
	{
		// The arithmetic shift sign-extends, but the byte cast keeps only the 8 alpha bits.
		byte a = (byte)((color & 0xff000000) >> 24);
		// Scale each channel before narrowing it to a byte
		// darkenValue is read unsigned, so 255 is 255 and not -1
		byte r = (byte)(((color & 0x00ff0000) >> 16) * (darkenValue & 0xff) / 255);
	    byte g = (byte)(((color & 0x0000ff00) >> 8) * (darkenValue & 0xff) / 255);
	    byte b = (byte)((color & 0x000000ff) * (darkenValue & 0xff) / 255);
		
		// Reassembles alpha, red, green and blue into the usual ARGB bit positions, each channel
		// unsigned so that one above 127 does not spill into the others.
		color = 0;
		// The signed byte a is widened to int with sign extension, but shifting it left by 24
		// pushes those extra bits out, so only its 8 bits land in bits 24 to 31.
		color |= (a << 24);
		color |= ((r & 0xff) << 16);
		color |= ((g & 0xff) << 8);
		color |= (b & 0xff);
		
		return ( color );
	}
}
