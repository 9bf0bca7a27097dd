package com.mj.tv.appstore.tvkit.base.actionbar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 顶部面板: the head bar of a home screen. The screen names the panel class to use, so a build
 * can swap in its own head bar.
 */
public abstract class BaseActionPanel {

	protected Activity mActivity;

	/**
	 * Creates the panel of the given class name; it must extend BaseActionPanel and have a
	 * public no-arg constructor.
	 */
	public static BaseActionPanel getInstance(String className) {
		try {
			// Needs a fully qualified name; a missing class, a wrong type or a failed construction
			// all become IllegalArgumentException.
			return (BaseActionPanel) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no action panel " + className, e);
		}
	}

	public void onCreate(Activity activity) {
		// Must be called before onCreateView if the panel uses mActivity.
		this.mActivity = activity;
	}

	/** The panel's view, which the screen adds to its head area. */
	public abstract View onCreateView(LayoutInflater inflater);
}
