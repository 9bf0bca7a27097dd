package com.mj.tv.appstore.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 首页图片: an image of a fixed size that draws a highlight frame over itself while it has focus.
 */
public class CenterImage extends ImageView {

	private Drawable topImage;

	public CenterImage(Context context) {
		super(context);
		setFocusable(true);
	}

	public CenterImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
	}

	/** The frame drawn on top while focused. */
	public void setTopImageId(int resId) {
		// Redraws so a focused view shows the new frame at once.
		topImage = getResources().getDrawable(resId, null);
		invalidate();
	}

	/**
	 * Creates layout params when the view has none yet, so the size can be set before it is added
	 * to a parent.
	 */
	public void setImageWH(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super so the frame lies over the image; the bounds are reset each time to
		// follow the current size.
		if (topImage != null && isFocused()) {
			topImage.setBounds(0, 0, getWidth(), getHeight());
			topImage.draw(canvas);
		}
	}
}
