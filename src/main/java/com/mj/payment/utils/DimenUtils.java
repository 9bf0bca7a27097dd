/*
 * Converts dimension resources from pixels to density-independent units by multiplying by 160 and
 * dividing by a density in dpi. The constructors write the Activity or Context into static fields
 * that all instances share. An instance built with an Activity must therefore exist before the
 * Activity-based methods run, and one built with a Context before dimenOfFloat(float, int).
 */
package com.mj.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

public class DimenUtils {

	private static Activity activity;
	private static Context context;
	private static int densityDpi;

	public DimenUtils(Activity activity) {
		this.activity = activity;
	}

	public DimenUtils(Context context) {
		this.context = context;
	}

	public float dimenOfFloat(int id) {
		float dimension = activity.getResources().getDimension(id);
		Display display = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		densityDpi = metrics.densityDpi;
		// For example, a 48-pixel dimension at 320 dpi gives 48 * 160 / 320 = 24.
		return dimension * 160 / densityDpi;
	}

	public float dimenOfFloat(float densityDpi, int id) {
		float dimension = context.getResources().getDimension(id);
		return dimension * 160 / densityDpi;
	}

	public float dimenOfFloatAct(float densityDpi, int id) {
		float dimension = activity.getResources().getDimension(id);
		return dimension * 160 / densityDpi;
	}

}
