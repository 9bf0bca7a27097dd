/*
 * A GridView that lays out all of its rows instead of scrolling, enlarges the selected item with a
 * highlight background, and draws that item last so its enlarged image sits on top of its
 * neighbours. onItemSelected and onFocusChange have the same signatures as the AdapterView
 * item-selected and View focus-change listener methods, but they are not registered here. Both
 * share lastView, the one item currently shown enlarged. Focus loss shrinks that item, and focus
 * gain enlarges it again.
 */
package com.mj.tv.appstore.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mj.tv.appstore.R;

/**
 * 
 * @Description 自定义GridView
 */

public class CustomGridView extends GridView {
	private View lastView;

	public CustomGridView(Context context) {
		this(context, null);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without this flag the framework ignores getChildDrawingOrder below, and the enlarged
		// item could be drawn under its neighbours.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST bound this large lets the grid measure every row at full height. The shift
		// keeps the size inside the 30 bits MeasureSpec leaves free beside its two mode bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	// item 被选中时进行的缩放,和背景赋值.
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		zoomInView(view);
		// Shrinks the previous item only when the selection really moved; re-selecting the same
		// view leaves it enlarged, and a null lastView is ignored by zoomOutView.
		if (view != lastView) {
			zoomOutView(lastView);
		}
		lastView = view;
	}

	@Override
	public boolean isInTouchMode() {
		return !hasFocus() || super.isInTouchMode();
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// When focus returns, the last selected item is enlarged again; when focus leaves, it
			// is shrunk. Nothing happens while lastView is still null.
			zoomInView(lastView);
		} else {
			zoomOutView(lastView);
		}
	}

	/**
	 * Full size; the zoom helpers animate between 0.8 and this value, so zooming out leaves items
	 * at 80 percent.
	 */
	private static final float anim_scale = 1f;

	private void zoomInView(View v) {
		if (v != null) {
			v.startAnimation(zoomAnimation(0.8f, anim_scale, 100));
			v.setBackgroundResource(R.drawable.white_light_10);
		}
	}

	private void zoomOutView(View v) {
		if (v != null) {
			v.startAnimation(zoomAnimation(anim_scale, 0.8f, 100));
			v.setBackgroundResource(0);
		}
	}

	/**
	 * 動畫實現,(放大和縮小)
	 * 
	 * @param start
	 * @param end
	 * @param duration
	 * @return
	 */
	public static Animation zoomAnimation(float start, float end, int duration) {
		ScaleAnimation result = new ScaleAnimation(start, end, start, end,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		// Keeps the final scale after the animation ends, so an item stays enlarged or shrunk
		// instead of snapping back; duration is in milliseconds.
		result.setFillAfter(true);
		result.setDuration(duration);
		return result;
	}

	/**
	 * 得到绘制子view的顺序 这里采用的是如果选中的就放在最后面绘制
	 * 即viewgroup的点击和选中item都是最后一个
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (getSelectedItemPosition() != -1) { // 有选中的item
			// Swaps the selected child with the last drawing slot. Example: first visible 10,
			// selected 12, six children: i=2 returns 5 and i=5 returns 2, so the selected child is
			// drawn last; the other indexes stay the same.
			if (getFirstVisiblePosition() + i == getSelectedItemPosition()) // Selected item
			{
				i = childCount - 1;
			} else if (i == childCount - 1) {
				i = (getSelectedItemPosition()) - getFirstVisiblePosition();
			}
		}
		return i;
	}

}
