/*
 * Declares a boolean key callback that receives the view, key code, event, current item index and
 * an array of views.
 */
package com.mj.tv.appstore.manager.listener;

import android.view.KeyEvent;
import android.view.View;

public interface ItemKeyCourseListener {
	boolean setOnItemKeyListener(View v, int keyCode, KeyEvent event, int currentItem,View[] viewArray);
}
