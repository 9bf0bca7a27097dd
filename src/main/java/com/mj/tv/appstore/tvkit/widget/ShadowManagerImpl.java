package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.mj.tv.appstore.tvkit.KitApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 阴影管理: makes a MovieView's shadow (its image upside down, as a reflection) into a PNG in the
 * cache directory, named by the view's shadow file name, and shows it in the view's ShadowView.
 */
public class ShadowManagerImpl extends ShadowManager {

	public ShadowManagerImpl(Context _ctx) {
		super(_ctx);
	}

	private File shadowFile(MovieView mMoviveView) {
		return new File(getContext().getCacheDir(), mMoviveView.getShadowFileName());
	}

	@Override
	public void removeShadowCacheFile(MovieView mMoviveView) {
		shadowFile(mMoviveView).delete();
	}

	@Override
	public void loadShadowAsyn(final MovieView mMoviveView, ShadowView mShadowMoviveView) {
		// Null means there is nothing to copy, so no shadow is made.
		final Bitmap image = mMoviveView.getDrawingCache();
		if (image == null) {
			return;
		}
		// Copied on the calling thread, since the view may recycle its cache while the worker
		// runs.
		final Bitmap copy = image.copy(Bitmap.Config.ARGB_8888, false);
		final File file = shadowFile(mMoviveView);
		KitApplication.getInstance().runBackground(new Runnable() {
			@Override
			public void run() {
				Matrix flip = new Matrix();
				// Scaling y by -1 turns the image upside down, which makes the reflection.
				flip.preScale(1, -1);
				Bitmap shadow = Bitmap.createBitmap(copy, 0, 0, copy.getWidth(), copy.getHeight(), flip, false);
				try (FileOutputStream out = new FileOutputStream(file)) {
					shadow.compress(Bitmap.CompressFormat.PNG, 100, out);
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				// Loading the file happens back on the view's thread; it is skipped when writing
				// the file failed.
				mMoviveView.post(new Runnable() {
					@Override
					public void run() {
						mMoviveView.loadShadowAsyn(file.getPath());
					}
				});
			}
		});
	}
}
