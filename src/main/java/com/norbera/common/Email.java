/*
 * Builds one HTML email as a growing string in body. InitEmail must come first because it replaces
 * body, and FinishEmail comes last to close the document. In between, each section is opened by
 * InitTable, filled with header, contact and row fragments, and closed by FinishTable. The Push
 * methods only append markup in call order and never check structure, so the caller must pair each
 * StartColumn with an EndColumn and each InitTable with a FinishTable.
 */
package com.norbera.common;

import android.util.Log;

/**
 * Accumulates an HTML email in body, one fragment per call. Titles, sub-headers and notes are
 * escaped; contact fields and links go into the markup as given.
 */
public class Email 
{
	/**
	 * Written before an item to mark it as liked, by PushTableRow when its star flag is set, and
	 * by PushColumnThumb and PushColumnStar.
	 */
	static final String EMAIL_STAR_CHAR = "&#9733";
	
	/**
	 * InitEmail assigns this field, and every other method appends to it, so content written
	 * before InitEmail is discarded.
	 */
	String body = "";
	
	/**
	 * Writes two full-width rows, the escaped title and then the escaped sub-header; colspan 3
	 * spans the three cells that PushTableRow writes per row.
	 */
	void PushTableHeader(String title, String titleUrl, String subHeader)
	{
		body += "<tr>\n";
		body += "  <td colspan=\"3\" bgcolor=\"#3399CC\" class=\"ItemTitle\">\n";
		body += "<h3><color=\"#3399CC\">";
		
		body += NorbeRaXml.Escape(title);
		
		body += "</color></h3></td>\n";
		body += "</tr>\n";
		
		body += "<tr>\n";
		body += "  <td colspan=\"3\" class=\"subheader\">\n";
		body += NorbeRaXml.Escape(subHeader);
		body += "  </td>\n";
		body += "</tr>\n";
		
		body += "</br>\n";
	}
	
	/**
	 * Always writes three rows. The org row and the title row are written empty when their value
	 * is null, while a null phone, email, url or note only omits its own div from the third row,
	 * where they appear in that order.
	 */
	void PushTableContact(String org, String title, String email, String phone, String url, String note)
	{
		body += "<tr>\n";
		body += "  <td colspan=\"3\" class=\"subheader\"><b>\n";

		if (org != null) 
			body += org;
		
		body += "  <br/></td>\n";
		body += "</tr>\n";
		
		body += "<tr>\n";
		body += "  <td colspan=\"3\" class=\"subheader\"><b>\n";
		
		if (title != null)
			body += title;

		body += "  <br/></td>\n";
		body += "</tr>\n";
		
		body += "<tr>\n";
		body += "  <td colspan=\"3\" class=\"subheader\"><b>\n";

		if (phone != null)
		{
			body += "  <div style=\"color:#505050;font-style:italic;text-decoration:none;\">";
			body += "    <a href=\"";
			body += "tel://";
			body += phone;
			body += "\">";
			body += phone;
			body += "\n";
			body += "    </a>";
			body += "  </div>";
		}

		if (email != null)
		{
			body += "  <div style=\"color:#505050;font-style:italic;text-decoration:none;\">";
			body += "    <a href=\"";
			body += "mailto:";
			body += email;
			body += "\">";
			body += email;
			body += "\n";
			body += "    </a>";
			body += "  </div>";
		}
		
		if (url != null)
		{
			body += "  <div style=\"color:#505050;font-style:italic;text-decoration:none;\">";
			body += "    <a href=\"";
			if (!url.startsWith("http")) body += "http://";
			body += url;
			body += "\">";
			body += url;
			body += "\n";
			body += "    </a>";
			body += "  </div>";
		}
		
		if (note != null)
		{
			body += "  <div style=\"color:#505050;font-style:italic;text-decoration:none;\">";
			body += NorbeRaXml.Escape(note);
			body += "\n";
			body += "  </div>";
		}
		
		body += "  </b></td>\n";
		body += "</tr>\n";
				
	}

	
	/**
	 * Writes a complete row of three cells (thumb text, a link labelled with alt, and the escaped
	 * note), with the star before the note only when star is true.
	 */
	void PushTableRow(String thumb, String link, String img, String alt, String note, boolean star)
	{
		body += "  <tr>\n";
		body += "  <td width=\"20\" align=\"left\">";
		body += thumb;
		body += "  </td>\n";
		
		body += "  <td width=\"90\"><p><a href=\""; 
		body += link;
		body += "\">"; 
		body += alt;
		body += "</a></p>";
		
		body += "  <td >\n";
		if (star) body += EMAIL_STAR_CHAR + " \n";
		body += NorbeRaXml.Escape(note);
		body += "  </td>\n";
		
		
		body += "</tr>\n";
	}

	void Break() {
		body += "<br/>\n";
	}

	/**
	 * Opens a table row; the PushColumn methods that follow each add a cell to it, and EndColumn
	 * closes it.
	 */
	void StartColumn()
	{
		body += "<tr>\n";
	}
	
	void PushColumnString(String text)
	{
		body += "  <td align=\"left\" valign=\"top\">\n";
		body += NorbeRaXml.Escape(text);
		body += "  </td>\n";
	}
	
	void PushColumnImg(String link, String img, String alt)
	{
		body += "  <td width=\"90\" valign=\"top\"><a href=\""; 
		body += link;
		body += "\">"; 
		body += alt;
		body += "</a><br/>";
	}

	/**
	 * This method and PushColumnNoThumb both write a 30-pixel cell, so a row has the same layout
	 * whether or not it carries the star.
	 */
	void PushColumnThumb()
	{
		body += "  <td width=\"30\" valign=\"top\">\n";
		body += EMAIL_STAR_CHAR + " \n";
		body += "  </td>\n";
	}

	void PushColumnNoThumb()
	{
		body += "  <td width=\"30\" valign=\"top\">\n";
		body += "  </td>\n";
	}

	void PushColumnStar()
	{
		body += "  <td valign=\"top\">\n";
		body += EMAIL_STAR_CHAR + " \n";
		body += "  </td>\n";
	}

	void EndColumn()
	{
		body += "</tr>\n";
	}

	/**
	 * Assigns body instead of appending to it, so this call discards anything written earlier and
	 * starts a new document; the title is inserted without escaping.
	 */
	void InitEmail(String title)
	{
		body  = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">";
		body += "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n";
		body += "<head>\n";
		body += "<style type=\"text/css\">\n";
		body += "</style>\n";
		
		body += "</head>\n";
		body += "<body>\n";

		body += "<br />\n";
		
		body += " <h1 style=\"color:#3399CC;\">";
		body += title;
		body += "</h1>\n";
	}

	/**
	 * Writes an unescaped heading between two dashed lines and then opens the table that
	 * FinishTable closes.
	 */
	void InitTable(String title)
	{
		body += "<br/>------------------------------------<br/>";
		body += "  <h2 style=\"color:#505050;font-style:italic;\">";
		body += title;
		body += "</h2>\n";
		body += "<br/>------------------------------------<br/>";
		body += "<table width=\"100%\" border=\"0\" cellspacing=\"2\">\n";
	}

	void FinishTable()
	{
		body += "</table>\n";
		
		body += "<hr style=\"color:#c00;background-color:#c00;height:1px;border:none;\" /><br />\n";
	}

	/**
	 * Appends the localized footer and the closing tags, logs the whole document at info level and
	 * returns it; body is not cleared afterwards.
	 */
	String FinishEmail()
	{
		body += "<p align=\"right\"><font color=\"gray\">"; 
		body += EPLocal.GetString(EPLocal.LOC_REPORT_CREATED_WITH);
		body += " <a href=\"http://www.vendor.example\">NorbeRa</a></font></p>\n";
		body += "</body>\n";
		body += "</html>\n";
		
		Log.i("Email", body);
		return body;
	}

	
	
}
