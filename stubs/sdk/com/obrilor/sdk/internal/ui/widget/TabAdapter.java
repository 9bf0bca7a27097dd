/* Stand-in for the Fun SDK's tab adapter. */
package com.obrilor.sdk.internal.ui.widget;

import android.graphics.drawable.Drawable;

public abstract class TabAdapter {
	public abstract int getCount();

	public abstract String getTabTitle(int position);

	public abstract String getTitlePrefix(int position);

	public abstract Drawable getTabIcon(int position);
}
