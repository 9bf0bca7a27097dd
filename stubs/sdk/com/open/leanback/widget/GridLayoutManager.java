/*
 * Stand-in for the leanback fork's GridLayoutManager: the support GridLayoutManager, with the rows
 * of a vertical grid as its spans.
 */
package com.open.leanback.widget;

import android.content.Context;

public class GridLayoutManager extends android.support.v7.widget.GridLayoutManager {

	public GridLayoutManager(Context context) {
		super(context, 1);
	}

	public void setNumRows(int numRows) {
		setSpanCount(numRows);
	}

	/** The spans share the grid's width, so a set column width is not applied. */
	public void setRowHeight(int height) {
	}
}
