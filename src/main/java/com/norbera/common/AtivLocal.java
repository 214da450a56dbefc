/*
 * Maps a three-letter language code and a three-letter country code to one of the integer locale
 * constants, 0 through 17.
 */
package com.norbera.common;

public class AtivLocal {

	/**
	 * The values run consecutively from 0, one for each supported language or regional variant.
	 */
	public static final int EN_US = 0;			// English
	public static final int PT_BR = 1;			// Brazilian Portuguese
	public static final int NL = 2;				// Dutch
	public static final int EN_AU = 3;			// English Australian
	public static final int EN_CA = 4;			// English Canadian
	public static final int EN_GB = 5;			// English British
	public static final int FR = 6;				// French
	public static final int FR_CA = 7;			// French Canadian
	public static final int DE = 8;				// German
	public static final int IT = 9;				// Italian
	public static final int JA = 10;			// Japanese
	public static final int KO = 11;			// Korean
	public static final int PT = 12;			// Portuguese
	public static final int RU = 13;			// Russian
	public static final int ZH_CN = 14;			// Chinese Simplified
	public static final int ES = 15;			// Spanish
	public static final int ES_MX = 16;			// Spanish Mexican
	public static final int SV = 17;			// Swedish

	/**
	 * Both three-letter forms are accepted where a language has two, such as fre and fra. The
	 * country is checked only for eng, por, fre/fra and spa; for example, (fra, CAN) gives FR_CA
	 * and (por, PRT) gives PT. An unlisted language gives EN_US.
	 */
	static int GetLocale( String lang, String country) {
		
		if( lang.equals("eng") ) {
			if( country.equals("USA")) 
				return( EN_US );
			else if( country.equals("CAN"))
				return( EN_CA );
			else if( country.equals("AUS"))
				return( EN_AU );
			else if( country.equals("GBR"))
				return( EN_GB );
			return( EN_US );					// default to US
		} else if( lang.equals("por")) {
			if ( country.equals("BRA"))
				return(PT_BR);
			return(PT);
		} else if( lang.equals("dut") || lang.equals("nld")) {
			return(NL);
		} else if( lang.equals("fre") || lang.equals("fra")) {
			if( country.equals("CAN"))
				return(FR_CA);
			return(FR);
		} else if( lang.equals("ger") || lang.equals("deu")) {
			return(DE);
		} else if( lang.equals("ita")) {
			return(IT);
		} else if( lang.equals("jpn") || lang.equals("jav")) {
			return(JA);
		} else if( lang.equals("kor")) {
			return(KO);
		} else if( lang.equals("rus")) {
			return(RU);
		} else if( lang.equals("chi") || lang.equals("zho")) {
			return(ZH_CN);
		} else if( lang.equals("spa")) {
			if( country.equals("MEX"))
				return(ES_MX);
			return(ES);
		} else if( lang.equals("swe")) {
			return(SV);
		} else
			return(EN_US);
	}
}
