/*
 * Keeps one static AdXml shared by all instances. It is filled from a stored ad.xml file and
 * refreshed by downloading from the domain plus the AD_URL define through a UrlFileStore. GetAdXml
 * creates the object on its first call, reads the stored copy, then requests an update. A finished
 * download is parsed in UrlFileUpdate, while a failed one falls back to the stored copy, and each
 * path reports to the AdDataHandler.
 */
package com.norbera.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class AdData implements
        UrlFileStoreHandler
{
    public static AdXml adXml = null;
    private Context context = null;
    private AdDataHandler handler= null;
    private UrlFileStore urlFileStore = null;

    public AdData(Context c, AdDataHandler h)
    {
        context = c;
        handler = h;
    }

    public static AdXml GetAdXml(Context c, AdData hdl)
    {
        if (null == adXml)
        {
            // adXml is assigned before ReadAdData runs, so the GetAdXml call inside ReadAdData
            // sees it as non-null and returns without reading or requesting again.
            adXml = new AdXml(null,"ad");

            // first attempt to read any stored info
            hdl.ReadAdData();

            // now request an update
            String url = ApplicationData.Get(c).GetDomain(c);
            url += ApplicationData.GetDefine(c, "AD_URL");
            Log.i("ApplicationData", "Ad URL = " + url);

            // The hdl instance must not be null, because both the stored read and the download go
            // through it.
            hdl.Request(url);
        }

        return adXml;
    }

    int GetNumItems()
    {
        return adXml.GetNumItems();
    }

    void Request(String url)
    {
        // The UrlFileStore is created on the first request and reused for later ones.
        if(null == urlFileStore)
            urlFileStore = new UrlFileStore(context, this);
        urlFileStore.loadData(url, this);
    }

    public InputStream OpenFileInputStream(Context c, String fn)
    {
        InputStream fileIn = null;

        FileInputStream fin;
        try
        {
            // A name containing "/" is opened as a file path; a bare name is opened from the app's
            // private storage, and a missing file yields null.
            if(fn.contains("/"))
            {
                File file = new File(fn);
                fin = new FileInputStream(file);
            }
            else
                fin = c.openFileInput(fn);

            fileIn = fin;
        }
        catch(FileNotFoundException e)
        {
            Log.e("AdData", "OpenFileInputStream: FileNotFound: " + e.getLocalizedMessage());
            fileIn = null;
        }
        return fileIn;
    }

    // Call to utilize saved Ad info
    public boolean ReadAdData()
    {
        adXml = GetAdXml(context, this); // basically initialize if needed
        InputStream is = OpenFileInputStream(context,"ad.xml");
        if(null != is)
        {
            Log.d("AdData", "ReadAdData - attempting to retrieve stored ad.xml");
            adXml.parseXmlFile(is,true);
            // The handler is told about the update only after parsing, so it sees the new items.
            handler.AdDataUpdate(context);
            return true;
        }
        else
        {
            Log.d("AdData", "ReadAdData - no stored ad.xml");
            // With no stored file, the handler gets a failure callback instead of an update.
            handler.AdDataUpdateFailed();
            return false;
        }
    }

    @Override
    public void UrlFileUpdate(String url, String path, String name)
    {
        // get the xml ready
        adXml = GetAdXml(context, this); // basically initialize if needed
        // get the data
        InputStream is = OpenFileInputStream(context,"ad.xml");
        // The fixed name ad.xml is read from private storage; the path and name passed in are not
        // used.
        adXml.parseXmlFile(is,true);
        // broadcast the data is ready
        handler.AdDataUpdate(context);
    }

    @Override
    public void UrlFileUpdateFailed(String url, int reason)
    {
        // try reading stored file if failed
        ReadAdData();
    }

}
