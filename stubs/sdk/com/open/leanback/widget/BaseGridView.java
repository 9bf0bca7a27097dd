/*
 * Stand-in for BaseGridView of the leanback fork shipped with AndroidTVWidget (com.open.leanback, not
 * served): a RecyclerView laid out by its grid layout manager; the base attributes are not read.
 */
package com.open.leanback.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public abstract class BaseGridView extends RecyclerView {

	protected final GridLayoutManager mLayoutManager;

	public BaseGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Unlike leanback's own layout manager, this one does not keep the focused item aligned as
		// the D-pad scrolls.
		mLayoutManager = new GridLayoutManager(context);
		setLayoutManager(mLayoutManager);
	}

	protected void initBaseGridViewAttributes(Context context, AttributeSet attrs) {
	}
}
