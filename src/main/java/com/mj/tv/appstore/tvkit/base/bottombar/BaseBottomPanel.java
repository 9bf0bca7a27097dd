package com.mj.tv.appstore.tvkit.base.bottombar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 底部面板: the bottom bar of a home screen. The screen names the panel class to use, so a build
 * can swap in its own bottom bar.
 */
public abstract class BaseBottomPanel {

	protected Activity mActivity;

	/**
	 * Creates the panel of the given class name; it must extend BaseBottomPanel and have a
	 * public no-arg constructor.
	 */
	public static BaseBottomPanel getInstance(String className) {
		try {
			// Needs a fully qualified name; a missing class, a wrong type or a failed construction
			// all become IllegalArgumentException.
			return (BaseBottomPanel) Class.forName(className).newInstance();
		} catch (Exception e) {
			throw new IllegalArgumentException("no bottom panel " + className, e);
		}
	}

	public void onCreate(Activity activity) {
		// Must be called before onCreateView if the panel uses mActivity.
		this.mActivity = activity;
	}

	/** The panel's view, which the screen adds to its bottom area. */
	public abstract View onCreateView(LayoutInflater inflater);
}
