package com.mj.tv.appstore.tvkit.base.fragment;

import android.support.v4.app.Fragment;

/**
 * 首页的一页: a page fragment that carries the title its tab shows.
 */
public class TVFragment extends Fragment {

	/**
	 * Null until set; the home adapter shows it as the tab title.
	 */
	private String titleName;

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}
