package com.mj.tv.appstore.tvkit.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Adapter: one page per added TVFragment, titled with the fragment's title name.
 */
public class TVHomeAdapter extends FragmentPagerAdapter {

	private List<TVFragment> fragments = new ArrayList<TVFragment>();

	public TVHomeAdapter(FragmentManager fm) {
		super(fm);
	}

	public void addTVFragment(TVFragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragments.get(position).getTitleName();
	}
}
