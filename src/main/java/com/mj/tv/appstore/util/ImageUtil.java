package com.mj.tv.appstore.util;

import android.content.Context;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide options for the app's full-screen pictures.
 */
public class ImageUtil {

	public static RequestOptions getImageOption(Context context) {
		// RGB_565 takes half the memory of ARGB_8888 per pixel but has no alpha.
		return new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
	}
}
