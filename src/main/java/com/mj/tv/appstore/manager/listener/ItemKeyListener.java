/*
 * Declares a boolean key callback that receives the view, key code, key event and the current item
 * index.
 */
package com.mj.tv.appstore.manager.listener;

import android.view.KeyEvent;
import android.view.View;

public interface ItemKeyListener {
	boolean setOnItemKeyListener(View v, int keyCode, KeyEvent event, int currentItem);
}
