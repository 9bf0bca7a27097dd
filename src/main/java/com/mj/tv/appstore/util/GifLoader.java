package com.mj.tv.appstore.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Plays a GIF from a URL in an ImageView a given number of times and tells the callback when it
 * has finished playing (or could not be loaded).
 */
public class GifLoader {

	/** The screens override the method they need; the others do nothing. */
	public abstract static class GifCallback {
		public void onFinished() {
		}

		public void onLoadEnd() {
		}

		public void onLoadFailed() {
		}
	}

	public static void load(Context context, String url, ImageView imageView, final int loopCount, final GifCallback callback) {
		Glide.with(context).asGif().load(url).listener(new RequestListener<GifDrawable>() {
			@Override
			public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
				// handed on after Glide's callback has returned, so the callback may start a new load
				new Handler(Looper.getMainLooper()).post(callback::onLoadFailed);
				// false lets Glide go on to report the failure to the target as usual.
				return false;
			}

			@Override
			public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
				// Set before the watch starts, so the drawable stops after loopCount plays and the
				// poll can end.
				resource.setLoopCount(loopCount);
				whenStopped(resource, callback);
				// false lets Glide still put the GIF into the ImageView.
				return false;
			}
		}).into(imageView);
	}

	/**
	 * Same as load.
	 */
	public static void loadGif(Context context, String url, ImageView imageView, int loopCount, GifCallback callback) {
		load(context, url, imageView, loopCount, callback);
	}

	/** Looks every 100 ms whether the animation has stopped. */
	private static void whenStopped(final Drawable gif, final GifCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Keeps polling while the GIF plays. Once it stops, onFinished and then onLoadEnd
				// are called, on the main thread.
				if (((GifDrawable) gif).isRunning()) {
					handler.postDelayed(this, 100);
				} else {
					callback.onFinished();
					callback.onLoadEnd();
				}
			}
		}, 100);
	}
}
