/*
 * Holds one contact's name, organization, title, email, phone and URL as strings and converts them
 * to and from MECARD text. Decode parses such text into the fields, overwriting only the keys it
 * finds. Encode builds the text from the fields in a fixed key order and stops early once the text
 * passes a length limit. Callers set fields before Encode, or read them after Decode returns true.
 */
package com.norbera.common;

import android.util.Log;

public class MECard
	{
		String			firstName;
		String			lastName;
		String			org;
		String			title;
		String			email;
		String			phone;
		String			url;

		/**
		 * Every field starts as an empty string, so an unset field encodes as empty.
		 */
		public MECard()
			{
				firstName = "";
				lastName = "";
				org = "";
				title = "";
				email = "";
				phone = "";
				url = "";
			}

		public void SetFirstName(String name)
			{
				this.firstName = name;
			}

		public void SetLastName(String name)
			{
				this.lastName = name;
			}

		public void SetOrg(String org)
			{
				this.org = org;
			}

		public void SetTitle(String title)
			{
				this.title = title;
			}

		public void SetEmail(String email)
			{
				this.email = email;
			}

		public void SetPhone(String phone)
			{
				this.phone = phone;
			}

		public void SetURL(String url)
			{
				this.url = url;
			}

		public String GetFirstName()
			{
				return firstName;
			}

		public String GetLastName()
			{
				return lastName;
			}

		public String GetOrg()
			{
				return org;
			}

		public String GetTitle()
			{
				return title;
			}

		public String GetEmail()
			{
				return email;
			}

		public String GetPhone()
			{
				return phone;
			}

		public String GetURL()
			{
				return url;
			}

		public boolean Decode(String code)
			{
				// After the leading "MECARD:" the fields are split on ';', and each field's key ends
				// at its first ':', so a value may hold ':' itself (a URL's "http://...").
				if ( code.startsWith("MECARD:") == false )
					{
						Log.e("MECard", "Invalid format, MECARD missing");
						return false;
					}
				// substring(7) skips the seven characters of the prefix. split drops trailing
				// empty strings, and any empty fields left have no ':' and are skipped below.
				String[] fields = code.substring(7).split(";");
				int c = fields.length;
				// For "MECARD:N:Doe,John;ORG:X;;", (N, Doe,John) and (ORG, X) are read. Unknown
				// keys are skipped.
				for ( int f = 0; f < c; f++ )
					{
						int colon = fields[ f].indexOf(':');
						if ( colon < 0 )
							continue;
						String[] parts = { fields[ f].substring(0, colon), fields[ f].substring(colon + 1) };
						int i = 0;
								if ( parts[ i].equals("N") )
									{
										String[] nameparts = parts[ i + 1].split(",");
										// A name with no comma, or with more than one, fails here.
										// Fields assigned from earlier keys keep their new values.
										if ( nameparts.length != 2 )
											{
												Log.e("MECard", "Invalid name, requires two fields");
												return false;
											}
										lastName = nameparts[ 0];
										firstName = nameparts[ 1];
									}
								else if ( parts[ i].equals("ORG") )
									org = parts[ i + 1];
								else if ( parts[ i].equals("TEL") )
									phone = parts[ i + 1];
								else if ( parts[ i].equals("EMAIL") )
									email = parts[ i + 1];
								else if ( parts[ i].equals("TITLE") )
									title = parts[ i + 1];
								else if ( parts[ i].equals("URL") )
									url = parts[ i + 1];
					}
				return true;
			}

		/**
		 * Encode checks this limit only after appending a field, so its result can exceed it.
		 */
		public static final int MECARD_MAX_CHAR_LIMIT = 90;
		
		public String Encode()
			{
				String code;
				code = "MECARD:N:";
				code += lastName + ",";
				code += firstName;
				code += ";EMAIL:";
				code += email;
				// Past the limit, the remaining keys are dropped. With 95 characters after EMAIL,
				// the result is those 95 plus ";;", 97 in all.
				if( code.length() > MECARD_MAX_CHAR_LIMIT){
					code+=";;";
					return code;
				}
				code += ";ORG:";
				code += org;
				if( code.length() > MECARD_MAX_CHAR_LIMIT){
					code+=";;";
					return code;
				}				
				code += ";TEL:";
				code += phone;
				if( code.length() > MECARD_MAX_CHAR_LIMIT){
					code+=";;";
					return code;
				}				
				code += ";TITLE:";
				code += title;
				if( code.length() > MECARD_MAX_CHAR_LIMIT){
					code+=";;";
					return code;
				}				
				code += ";URL:";
				// This check comes before the URL value is added, so an over-limit text ends with
				// an empty URL key.
				if( code.length() > MECARD_MAX_CHAR_LIMIT){
					code+=";;";
					return code;
				}			
				code += url;
				code += ";;";
				return code;
			}

	}
