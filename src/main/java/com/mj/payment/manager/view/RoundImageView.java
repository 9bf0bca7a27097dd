/*
 * ImageView that clips its drawing to a rounded rectangle the size of the view. The corner radii
 * come from the roundWidth and roundHeight styled attributes, read once in the constructor, and
 * onDraw rebuilds the clip path from them on every draw.
 */
package com.mj.payment.manager.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mj.payment.R;

/**
 * 圆角ImageView：roundWidth / roundHeight 为圆角的横向、纵向半径（默认5px）。
 */
public class RoundImageView extends ImageView {

	/**
	 * Stays 5 pixels when the one-argument constructor is used or the attribute is absent.
	 */
	private int roundWidth = 5;
	private int roundHeight = 5;
	/**
	 * path and rect are reused on each draw, so onDraw allocates nothing.
	 */
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		roundWidth = a.getDimensionPixelSize(R.styleable.RoundImageView_roundWidth, roundWidth);
		roundHeight = a.getDimensionPixelSize(R.styleable.RoundImageView_roundHeight, roundHeight);
		// Returns the TypedArray to the framework; the radii were already copied into the fields.
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 只在圆角矩形内绘制图片，四个角被裁掉
		rect.set(0, 0, getWidth(), getHeight());
		// Without reset each draw would add one more rounded rectangle to the path.
		path.reset();
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore keep the clip from applying to anything drawn after this view's
		// content.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
