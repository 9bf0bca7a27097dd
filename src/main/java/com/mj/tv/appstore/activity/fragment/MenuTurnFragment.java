package com.mj.tv.appstore.activity.fragment;

import android.os.Bundle;

/**
 * The v2_menu_turn tab page of Home_V4, which gets no menu entry: the topics the server lists under
 * that kind, as KindPageFragment shows them.
 */
public class MenuTurnFragment extends KindPageFragment {

	/**
	 * This page ignores the arguments and always lists the v2_menu_turn kind.
	 */
	@Override
	protected String kind(Bundle args) {
		return "v2_menu_turn";
	}
}
