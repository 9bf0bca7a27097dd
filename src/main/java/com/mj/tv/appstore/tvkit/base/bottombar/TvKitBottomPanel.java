package com.mj.tv.appstore.tvkit.base.bottombar;

import android.view.LayoutInflater;
import android.view.View;

import com.mj.tv.appstore.R;

/**
 * 默认底部面板: the tab bar (R.id.tabs) that the home screen binds to its pager.
 */
public class TvKitBottomPanel extends BaseBottomPanel {

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// No parent here; the screen adds the view and binds R.id.tabs to its pager.
		return inflater.inflate(R.layout.tv_view_pagertabstrip, null);
	}
}
