/*
 * Grid that scales the selected item up and draws it above its neighbours. The methods
 * onItemSelected and onFocusChange take the arguments of the usual selection and focus callbacks
 * and drive the scaling. They share lastView to know which item to grow or shrink.
 * getChildDrawingOrder moves the selected child to the end of the drawing order.
 */
package com.mj.payment.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mj.payment.R;

public class CustomGridView extends GridView {
	private View lastView;
	/**
	 * Items zoom in from 0.8 to this scale and zoom out from it back to 0.8.
	 */
	private static final float anim_scale = 1.0f;

	public CustomGridView(Context context) {
		this(context, null);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Needed for getChildDrawingOrder below to be consulted.
		setChildrenDrawingOrderEnabled(true);
	}

	@Override
	public boolean isInTouchMode() {
		// 没有焦点时视为touch_mode，否则交给系统
		if(!hasFocus()){
			return true;
		}else{
			return super.isInTouchMode();
		}
	}
	public void onFocusChange(View v, boolean hasFocus){
		
		if(hasFocus){
			// Before any selection lastView is null, and both zoom methods then do nothing.
			zoomInView(lastView);
		}else{
			zoomOutView(lastView);
		}
	}


	// ============================================================焦点动画实现

	/**
	 * 选中Item的时候放大动画，并缩小上一个选中的Item
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int postion,
			long id) {

		zoomInView(view);

		// 上个字条缩放
		if (view != lastView) {
			zoomOutView(lastView);
		}
		lastView = view;
	}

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
	 * 获取缩放动画
	 */
	public static Animation zoomAnimation(float startScale, float endScale,
			int anim_time) {
		// zoom中心点设为自己的中心点
		ScaleAnimation zoomAnimation = new ScaleAnimation(startScale,
				endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Keeps the end scale after the 100 ms run, so shrunk items stay at 0.8.
		zoomAnimation.setFillAfter(true);
		zoomAnimation.setDuration(anim_time);
		return zoomAnimation;
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (getSelectedItemPosition() == -1) {
			return i;
		}
		// 绘制的顺序 getFirstVisiblePosition()显示屏内第一个view的位置，从0开始
		if (getFirstVisiblePosition() + i == getSelectedItemPosition()) {
			return childCount - 1;
		} else if (i == childCount - 1) {
			return getSelectedItemPosition() - getFirstVisiblePosition();
		} else {
			return i;
		}
	}
}
