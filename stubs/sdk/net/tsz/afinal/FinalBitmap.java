/*
 * Stand-in for the afinal library's image loader (no registry serves afinal): only what the app calls,
 * handed on to Glide.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class FinalBitmap {

	private final Context context;

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	/** Loads the picture at url into an ImageView, or as the background of any other view. */
	public void display(final View view, String url) {
		if (view instanceof ImageView) {
			Glide.with(context).load(url).into((ImageView) view);
			return;
		}
		Glide.with(context).load(url).into(new CustomViewTarget<View, Drawable>(view) {
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				view.setBackground(resource);
			}

			@Override
			public void onLoadFailed(Drawable errorDrawable) {
			}

			@Override
			protected void onResourceCleared(Drawable placeholder) {
			}
		});
	}

	public void clearCache() {
		Glide.get(context).clearMemory();
	}
}
