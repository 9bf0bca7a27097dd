/*
 * Pages a ViewPager through a list of fragments; each position returns the list's fragment at that
 * index.
 */
package com.mj.tv.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页ViewPager适配器: one page per fragment of the list.
 */
public class HomePageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public HomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// Held by reference, not copied, so the page count follows the list's current size.
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
