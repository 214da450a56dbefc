package com.norbera.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class AboutActivity
        extends NorbeRaActivity
        implements
          DefinesBasicViewHandler
        , View.OnClickListener
        , NorbeRaLaunchFactoryHandler
{

    String serverText = "";
    String versionText = "";
    String timeText = "";
    String dateText = "";

    String copyright_ativ = "Copyright (c) 2010, Example Software LLC. All rights reserved.";
    String copyright_sony = "Copyright (c) 2010, Sony Ericsson Mobile Communication AB. All rights reserved.";
    String copyright_twitter4j = "Copyright (c) 2007-2010, Example Author - Twitter4J. All rights reserved";
    String copyright_zxing = "Copyright 2007 ZXing authors - ZXing. All rights reserved";

    //---------------------------------------------------------------------
    @Override
    protected boolean BeforeActivityCreated(Bundle savedInstanceState) {
        // get the strings to use
        Context c = getBaseContext();
        // The domain prefix is only used when the time test define is on, to build the full time
        // test URL.
        String url_prefix = ApplicationData.Get(c).GetDomain(c);

        serverText = "Server: " + ApplicationData.GetDefine(c, "ROOT_DOMAIN");

        versionText
            = "Application: "
            + ApplicationData.GetDefine(c, "EVENT_PILOT_VERSION");
        // check to see if the time test is on
        if (ApplicationData.GetDefine(c, "TIME_TEST_ON").equals("true")) {
            // The time URL line is added only when the TIME_TEST_ON define is exactly the string
            // "true"; any other value leaves the version text unchanged.
            versionText +=
                "\nTimeURL: " +
                url_prefix +
                ApplicationData.GetDefine(c, "TIME_TEST_URL");
        }

        // The manifest line is left out when no manifest download object exists.
        ManifestDownload md = ApplicationData.GetManifestDownload();
        if (md != null)
            versionText += "\nManifest: " + md.GetManifestVersion();

        dateText = EPUtility.GetCurrentDate(c);
        // The minute count is split into unpadded hours and zero-padded minutes, so 545 gives h =
        // 9 and m = 5, shown as "9:05".
        int m = EPUtility.GetCurrentMinutes(c);
        int h = m / 60;
        m %= 60;
        String mins = (m < 10? ("0" + String.valueOf(m)):String.valueOf(m));
        timeText = String.valueOf(h) + ":" + mins;

        return true;
    }
    //---------------------------------------------------------------------
    @Override
    protected boolean BuildActivityAfterViewsCreated()
    {
        return true;
    }
    //---------------------------------------------------------------------
    @Override
    public View DefinesBasicViewItemView()
    {
        Context c = getBaseContext();

        ScrollView sv = new ScrollView(c);

        // super layout
        LinearLayout lin = new LinearLayout(c);
        lin.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity pushes the children toward the bottom when the content is shorter than
        // the screen.
        lin.setGravity(Gravity.BOTTOM);
        lin.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

        // banner
        LinearLayout bannerLayout = new LinearLayout(c);
        bannerLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        bannerLayout.setGravity(Gravity.CENTER);
        bannerLayout.setPadding(0,0,0,0);

        // ad
        ImageButton b0 = new ImageButton(c);
        b0.setBackgroundColor(Color.TRANSPARENT);
        b0.setImageBitmap(ApplicationData.GetBitmap("ep_inproduct_ad", c));
        // The ad image shares this click listener with the web button, so tapping it launches the
        // same page.
        b0.setOnClickListener(this);
        bannerLayout.addView(b0);


        // A default horizontal LinearLayout places the blue "Event" and white "Pilot" words side
        // by side as one title.
        LinearLayout hlin = new LinearLayout(c);

        TextView tv1 = new TextView(c);
        tv1.setText("Event");
        tv1.setTextSize(25);
        tv1.setTypeface(Typeface.DEFAULT_BOLD);
        tv1.setPadding(10,25,0,5);
        tv1.setTextColor(Color.rgb(0,151,248));

        TextView tv2 = new TextView(c);
        tv2.setText("Pilot");
        tv2.setTextSize(25);
        tv2.setTypeface(Typeface.DEFAULT_BOLD);
        tv2.setPadding(0,25,10,5);
        tv2.setTextColor(Color.WHITE);

        hlin.addView(tv1);
        hlin.addView(tv2);

        // marketing text
        TextView mtv = new TextView(c);
        mtv.setText("Discover the 21st century interactive event program");
        mtv.setPadding(10,0,10,10);
        mtv.setTextColor(Color.GRAY);
        mtv.setTextSize(16);

        // web btn
        LinearLayout btnLin = new LinearLayout(c);
        btnLin.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        btnLin.setGravity(Gravity.CENTER);
        btnLin.setPadding(20, 20, 20, 30);
        Button webBtn = new Button(c);
        webBtn.setText("www.eventapp.example");
        webBtn.setOnClickListener(this);
        btnLin.addView(webBtn);

        // versions and date/time
        TextView tv3 = new TextView(c);
        tv3.setPadding(10, 2, 10, 2);
        tv3.setTextSize(12);
        tv3.setTextColor(Color.GRAY);
        tv3.setText(versionText);
        TextView tv4 = new TextView(c);
        tv4.setPadding(10, 2, 10, 2);
        tv4.setTextSize(12);
        tv4.setTextColor(Color.GRAY);
        // Date and time are joined with a hyphen on one line, such as a date followed by "-9:05".
        tv4.setText(dateText + "-" + timeText);
        TextView tv5 = new TextView(c);
        tv5.setPadding(10, 2, 10, 2);
        tv5.setTextSize(12);
        tv5.setTextColor(Color.GRAY);
        tv5.setText(serverText);

        // copyrights
        TextView tvc = new TextView(c);
        tvc.setPadding(10, 2, 10, 2);
        tvc.setTextSize(12);
        tvc.setTextColor(Color.GRAY);
        tvc.setText(copyright_ativ);
        TextView tvs = new TextView(c);
        tvs.setPadding(10, 2, 10, 2);
        tvs.setTextSize(12);
        tvs.setTextColor(Color.GRAY);
        tvs.setText(copyright_sony);
        TextView tvt = new TextView(c);
        tvt.setPadding(10, 2, 10, 2);
        tvt.setTextSize(12);
        tvt.setTextColor(Color.GRAY);
        tvt.setText(copyright_twitter4j);
        TextView tvz = new TextView(c);
        tvz.setPadding(10, 2, 10, 2);
        tvz.setTextSize(12);
        tvz.setTextColor(Color.GRAY);
        tvz.setText(copyright_zxing);

        lin.addView(bannerLayout);
        lin.addView(hlin);
        lin.addView(mtv);
        lin.addView(btnLin);

        LinearLayout dlin = new LinearLayout(c);
        dlin.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
        dlin.setGravity(Gravity.BOTTOM);
        dlin.setOrientation(LinearLayout.VERTICAL);
        dlin.addView(tv4);
        dlin.addView(tv3);
        dlin.addView(tv5);
        dlin.addView(tvc);
        dlin.addView(tvs);
        dlin.addView(tvt);
        dlin.addView(tvz);

        lin.addView(dlin);

        sv.addView(lin);

        return sv;
    }
    //---------------------------------------------------------------------
    @Override
    protected boolean HasHandler()
    {
        return true;
    }

    @Override
    protected DefinesView SetHandler(DefinesView dv)
    {
        // The cast requires a DefinesBasicView; any other DefinesView type throws
        // ClassCastException.
        definesBasicView = (DefinesBasicView)dv;
        definesBasicView.SetHandler(this);
        return dv;
    }

    DefinesBasicView definesBasicView = null;
    //---------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so every click opens the same mobile URL in the in-app
        // web view.
        NorbeRaLaunchFactory.LaunchWebViewActivity(this, v.getContext(), "http://www.eventapp.example/mobile", this);
    }

    //---------------------------------------------------------------------
    @Override
    public void CallDidYouKnow(Context c, int resId)
    {
        // resId is ignored; this always shows the same message under the "mapDidYouKnow" key.
        NorbeRaBaseMain2.DidYouKnow(c, "mapDidYouKnow", "Did you know?  You can zoom out/in by long-presing then moving up or down.");
    }
    //---------------------------------------------------------------------

}
