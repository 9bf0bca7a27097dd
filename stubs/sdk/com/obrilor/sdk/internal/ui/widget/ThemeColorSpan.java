/* Stand-in for the Fun SDK's theme-colour text span: a ForegroundColorSpan. */
package com.obrilor.sdk.internal.ui.widget;

import android.text.style.ForegroundColorSpan;

public class ThemeColorSpan extends ForegroundColorSpan {
	public ThemeColorSpan(int color) {
		super(color);
	}
}
