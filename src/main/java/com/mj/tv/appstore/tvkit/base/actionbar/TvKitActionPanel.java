package com.mj.tv.appstore.tvkit.base.actionbar;

import android.view.LayoutInflater;
import android.view.View;

import com.mj.tv.appstore.R;

/**
 * 默认顶部面板: the head bar with the product logo (iv_icon), which the screen sets per apk type.
 */
public class TvKitActionPanel extends BaseActionPanel {

	@Override
	public View onCreateView(LayoutInflater inflater) {
		// With no parent, the layout root's own layout params are dropped, so the screen sets them
		// on adding.
		return inflater.inflate(R.layout.tv_head_panel, null);
	}
}
