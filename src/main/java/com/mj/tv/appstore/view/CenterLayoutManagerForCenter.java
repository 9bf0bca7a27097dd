package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll brings the item to the middle of the row.
 */
public class CenterLayoutManagerForCenter extends LinearLayoutManager {

	public CenterLayoutManagerForCenter(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
		startSmoothScroll(centering(recyclerView, position));
	}

	/** A smooth scroll that brings the item at position to the middle of the list. */
	static LinearSmoothScroller centering(RecyclerView recyclerView, int position) {
		// Only the fit is changed; speed and the search for the target stay as in
		// LinearSmoothScroller.
		LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
				// Distance between the view's centre and the box's centre: box 0–1000 and view
				// 100–300 give 500 − 200 = 300.
				return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
			}
		};
		scroller.setTargetPosition(position);
		return scroller;
	}
}
