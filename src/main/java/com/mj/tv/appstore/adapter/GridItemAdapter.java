package com.mj.tv.appstore.adapter;

import android.widget.BaseAdapter;

/**
 * A course grid's adapter whose highlighted item the page sets (-1: none).
 */
public abstract class GridItemAdapter extends BaseAdapter {

	protected int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		// Redraws the grid so the old highlight goes and the new one shows.
		selectedPosition = position;
		notifyDataSetChanged();
	}
}
