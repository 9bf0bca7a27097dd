/*
 * Declares a boolean key callback that receives the view, key code, event, current item index and
 * one extra int.
 */
package com.mj.tv.appstore.manager.listener;

import android.view.KeyEvent;
import android.view.View;

public interface ItemKeyCourseFragmentListener {
	boolean setOnItemKeyListener(View v, int keyCode, KeyEvent event, int currentItem,int itemAllInt);
}
