/*
 * Shows one layout item's sub-items as segments, using a TabHost whose views are built in code
 * rather than inflated. The layout item is looked up when the screen's views are built, and each
 * sub-item becomes a tab whose content is its own screen, started as an embedded activity through
 * the local activity manager. curSeg records the segment the user picked and chooses the segment
 * shown first on the next build.
 */
package com.norbera.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

/**
 * Shows the sub-items of one layout item as segments along the top, each holding the screen its
 * activity definition names. The layout item comes from the layoutIndex extra, or, when the
 * screen is opened by the "Seg" definition, from the name extra.
 */
public class NorbeRaTabActivity extends NorbeRaActivity
{
	@Override
	protected boolean BeforeActivityCreated(Bundle savedInstanceState)
	{
		// Sets the base class's bSegment flag before the screen is created, ahead of any views.
		bSegment = true;
		return true;
	}

	@Override
	protected boolean BuildActivityAfterViewsCreated()
	{
		Context context = getBaseContext();
		DefinesLayout layout = ApplicationData.GetLayoutXml(context).GetLayout();
		// With bDefine the index is found by name. If several items match, the last one wins; if
		// none matches, layoutIndex keeps its earlier value.
		if (bDefine)
		{
			for (int idx = 0; idx < layout.GetNumLayoutItems(); idx++)
			{
				if (layout.GetLayoutName(idx).equals(name))
					layoutIndex = idx;
			}
		}

		// The two children must carry the ids android.R.id.tabs and android.R.id.tabcontent,
		// because TabHost.setup looks them up by those ids. The tab row has weight 0 and the
		// content weight 1, so the content fills the rest of the height.
		tabHost = new TabHost(this, null);
		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		TabWidget tabW = new TabWidget(this);
		tabW.setId(android.R.id.tabs);
		linLayout.addView(tabW, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0f));
		FrameLayout frame = new FrameLayout(this);
		frame.setId(android.R.id.tabcontent);
		linLayout.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		tabHost.addView(linLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// setup must get the local activity manager before addTab, since tabs whose content is an
		// Intent launch an embedded activity through it.
		tabHost.setup(getLocalActivityManager());

		int num = layout.GetNumSubLayout(layoutIndex);
		for (int idx = 0; idx < num; idx++)
		{
			// A null intent skips the tab, so later tab positions no longer equal idx.
			Intent intent = CreateIntent(context, layout.GetSubLayoutName(layoutIndex, idx), layout.GetSubLayoutActivity(layoutIndex, idx), idx);
			if (intent != null)
			{
				tabHost.addTab(tabHost.newTabSpec(layout.GetSubLayoutName(layoutIndex, idx))
						.setIndicator(layout.GetSubLayoutTitle(layoutIndex, idx)).setContent(intent));
			}
			else
			{
				Log.e("NorbeRaTabActivity", "Unable to create segment: " + idx);
			}
		}
		// num counts sub-items, not tabs added. A curSeg out of range falls back to the first tab;
		// for example, a curSeg of 3 with 3 sub-items gives 0.
		tabHost.setCurrentTab(curSeg < num ? curSeg : 0);
		// The listener is set after the first selection, so it only records later changes the user
		// makes.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				curSeg = tabHost.getCurrentTab();
			}
		});
		setContentView(tabHost);
		return true;
	}

	/**
	 * The segment screen has no handler: SetHandler returns its view unchanged, and CallDidYouKnow
	 * does nothing.
	 */
	@Override
	protected boolean HasHandler()
	{
		return false;
	}

	@Override
	protected DefinesView SetHandler(DefinesView definesView)
	{
		return definesView;
	}

	@Override
	public void CallDidYouKnow(Context context, int index)
	{
	}
}
