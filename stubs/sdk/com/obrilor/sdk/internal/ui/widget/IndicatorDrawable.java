/* Stand-in for the Fun SDK's focus indicator: draws its drawable around the focused view, outset by the drawable's padding. */
package com.obrilor.sdk.internal.ui.widget;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public class IndicatorDrawable {
	private final Drawable drawable;
	private final Rect padding = new Rect();

	public IndicatorDrawable(Drawable drawable) {
		this.drawable = drawable;
		drawable.getPadding(padding);
	}

	public IndicatorDrawable(Resources resources, int resId) {
		this(resources.getDrawable(resId, null));
	}

	public Rect getPadding() {
		return padding;
	}

	public void drawFocus(Canvas canvas, View view) {
		if (view.isFocused()) {
			drawable.setBounds(-padding.left, -padding.top, view.getWidth() + padding.right,
					view.getHeight() + padding.bottom);
			drawable.draw(canvas);
		}
	}
}
