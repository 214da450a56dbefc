/*
 * Fixes every DownloadLibrary constructor argument except the context and the XML file name to
 * preset values.
 */
package com.norbera.common;

import android.content.Context;

public class DefaultDownloadLibrary extends DownloadLibrary
{
	public DefaultDownloadLibrary(Context c, String xmlFile )
	{
		super( c, "", false, true, xmlFile, "lib", true, null );
	}
};
