package com.mj.tv.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pager adapter of Home_V4 and Home_V5: one page per fragment of the list, as FragmentHolder.
 */
public class FragmentTabAdapter extends FragmentHolder {

	/**
	 * Adds nothing to FragmentHolder. The screens read the page on show from currentFragment.
	 */
	public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}
}
