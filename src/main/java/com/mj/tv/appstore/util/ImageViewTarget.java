package com.mj.tv.appstore.util;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * The Glide target that shows a loaded picture in an ImageView.
 */
public class ImageViewTarget extends DrawableImageViewTarget {

	/**
	 * The view receives the loaded drawable and any placeholder Glide sets.
	 */
	public ImageViewTarget(ImageView view) {
		super(view);
	}
}
