package com.mj.tv.appstore.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pager adapter of the tab screens; it also keeps the page on show in currentFragment.
 */
public class FragmentHolder extends HomePageAdapter {

	/**
	 * Null until the pager first calls setPrimaryItem.
	 */
	public Fragment currentFragment;

	public FragmentHolder(FragmentManager fm, List<Fragment> fragments) {
		super(fm, fragments);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// Set on every call from the pager, so it always names the page on show.
		currentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}
}
