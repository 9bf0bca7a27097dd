package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A vertical list (a textbook's catalog or its pages) whose smooth scroll brings the item to the
 * middle, as CenterLayoutManagerForCenter does for a row.
 */
public class CenterLayoutManagerForTextbook extends CenterLayoutManagerForCenter {

	public CenterLayoutManagerForTextbook(Context context) {
		// Vertical, top to bottom; the centering comes from the parent class.
		super(context, LinearLayoutManager.VERTICAL, false);
	}
}
