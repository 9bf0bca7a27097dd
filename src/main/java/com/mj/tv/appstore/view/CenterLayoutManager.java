package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A grid of the given number of columns whose smooth scroll brings the item to the middle of the
 * list (the composition papers).
 */
public class CenterLayoutManager extends GridLayoutManager {

	public CenterLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		// Always centers the target, ignoring the snap preference, even when the item is already
		// fully visible.
		startSmoothScroll(CenterLayoutManagerForCenter.centering(recyclerView, position));
	}
}
