/*
 * Adds nothing to RecyclerView; it offers only the code and XML constructors.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView of the product center's rows.
 */
public class CustomRecycleView extends RecyclerView {

	public CustomRecycleView(Context context) {
		super(context);
	}

	public CustomRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
