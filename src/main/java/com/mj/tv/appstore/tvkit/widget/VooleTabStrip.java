/*
 * Tab strip for a VooleViewPager: setViewPager rebuilds one focusable white text tab per adapter
 * page, each tab's click jumps the pager to its page, and a page-change listener keeps the
 * highlight in step. selectTab is the only place the highlight changes, so clicks and pager swipes
 * both come back through it.
 */
package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;

/**
 * 标签栏: one tab per page of the bound pager, titled with the adapter's page title. Clicking a
 * tab opens its page, and the tab of the current page is highlighted.
 */
public class VooleTabStrip extends LinearLayout implements BasePagerTabStrip {

	public VooleTabStrip(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public VooleTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	public void setViewPager(final VooleViewPager viewPager) {
		// Clears the old tabs first so a second binding does not append a duplicate row.
		removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setTextColor(Color.WHITE);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
			tab.setPadding(24, 12, 24, 12);
			tab.setFocusable(true);
			// Copied into a final local so each click listener keeps its own index instead of the
			// loop's final value.
			final int page = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(page);
				}
			});
			addView(tab);
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// Highlights the pager's current page at once, since onPageSelected fires only on later
		// changes.
		selectTab(viewPager.getCurrentItem());
	}

	private void selectTab(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View tab = getChildAt(i);
			tab.setSelected(i == position);
			// Resource id 0 clears the background, so only the selected tab shows the tab
			// drawable.
			tab.setBackgroundResource(i == position ? R.drawable.background_tab : 0);
		}
	}
}
