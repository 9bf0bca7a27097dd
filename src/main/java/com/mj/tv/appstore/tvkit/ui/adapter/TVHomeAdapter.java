/*
 * Builds the home pager from TVFragments that are added one at a time. One list object is handed
 * to the HomePageAdapter base and also kept here, so an add is seen by both. Page titles come from
 * each fragment's title name.
 */
package com.mj.tv.appstore.tvkit.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter: one page per added TVFragment, titled with the fragment's title name.
 */
public class TVHomeAdapter extends HomePageAdapter {

	private final List<Fragment> fragments;

	public TVHomeAdapter(FragmentManager fm) {
		this(fm, new ArrayList<Fragment>());
	}

	/**
	 * A private constructor lets a single list reach both super and the field.
	 */
	private TVHomeAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
		this.fragments = fragments;
	}

	public void addTVFragment(TVFragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The cast holds because the only way this class adds to the list is addTVFragment.
		return ((TVFragment) fragments.get(position)).getTitleName();
	}
}
