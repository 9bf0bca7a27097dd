/*
 * Builds a state-dependent background from three image URLs. changeViewBg downloads each one
 * through loadImageFromNetwork, which fetches and decodes on the calling thread. It then maps
 * focus and checked states to those images.
 */
package com.mj.tv.appstore.manager.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import java.net.URL;

/**
 * 
 * @Description 自定义view,实现图片点击,选中等切换 继承抽象类View
 */

public class CustomView extends View {

	public CustomView(Context context) {
		super(context);
	}

	public StateListDrawable changeViewBg(Context context, String imgUrl,
			String imgHoverUrl, String imgCkickUrl) {
		// Drawable 可绘制对象
		StateListDrawable btnDrawable = null;
		// 参照图片资源配置背景效果 state_checked选中|state_focused焦点的
		btnDrawable = new StateListDrawable();

		Drawable imgUrlDrawable = loadImageFromNetwork(imgUrl);
		Drawable imgHoverUrlDrawable = loadImageFromNetwork(imgHoverUrl);
		Drawable imgCkickUrlDrawable = loadImageFromNetwork(imgCkickUrl);
		// StateListDrawable uses the first state set that matches, so order matters. Any focused
		// state gets the click image, checked-but-unfocused gets the hover image, and the empty
		// set at the end is the default for every other state.
		btnDrawable.addState(new int[] { android.R.attr.state_focused,
				android.R.attr.state_checked }, imgCkickUrlDrawable);
		btnDrawable.addState(new int[] { android.R.attr.state_focused },
				imgCkickUrlDrawable);
		btnDrawable.addState(new int[] { -android.R.attr.state_focused,
				android.R.attr.state_checked }, imgHoverUrlDrawable);
		btnDrawable.addState(new int[] { android.R.attr.state_checked },
				imgHoverUrlDrawable);
		btnDrawable.addState(new int[] {}, imgUrlDrawable);
		return btnDrawable;
	}

	/**
	 * 从网络获取图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	public Drawable loadImageFromNetwork(String imageUrl) {
		Drawable drawable = null;
		try {

			URL url = new URL(imageUrl);
			// Blocks until the whole stream is read. A malformed URL or an I/O failure lands in
			// the catch below and leaves the result null.
			Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
			// decodeStream returns null for data it cannot decode, so the method then returns null
			// without throwing.
			if (bitmap != null)
				drawable = new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
}
