/* Stand-in for the Letv core library's focus helpers. */
package com.letv.core.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.letv.core.view.AbsFocusView;

public class FocusViewUtil {
	/** The focus frame among the container's ancestors' children, or null. */
	public static AbsFocusView findFocusViewOfContainer(View container) {
		for (ViewParent p = container.getParent(); p instanceof ViewGroup; p = p.getParent()) {
			ViewGroup g = (ViewGroup) p;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i) instanceof AbsFocusView) {
					return (AbsFocusView) g.getChildAt(i);
				}
			}
		}
		return null;
	}

	public static boolean isParentAndChildRelation(View parent, View child) {
		for (ViewParent p = child == null ? null : child.getParent(); p != null; p = p.getParent()) {
			if (p == parent) {
				return true;
			}
		}
		return false;
	}
}
