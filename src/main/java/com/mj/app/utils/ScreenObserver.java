/*
 * Forwards screen-on and screen-off broadcasts to one listener. requestScreenStateUpdate stores
 * the listener and registers the receiver with the given context; stopScreenStateUpdate
 * unregisters it, so the two calls come in pairs on the same observer.
 */
package com.mj.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 
 * @ClassName: ScreenObserver
 * @Description: 屏幕点亮/熄灭广播监听
 * 
 */
public class ScreenObserver {

	private Context context;
	private ScreenBroadcastReceiver screenReceiver;
	private ScreenStateListener screenStateListener;

	public ScreenObserver(Context context) {
		this.context = context;
		screenReceiver = new ScreenBroadcastReceiver();
	}

	/**
	 * 注册屏幕状态广播，屏幕点亮、熄灭时回调 listener
	 */
	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// Replaces any earlier listener, which then gets no more callbacks.
		screenStateListener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);
	}

	/**
	 * 注销屏幕状态广播
	 */
	public void stopScreenStateUpdate() {
		// Unregistering a receiver that is not registered throws IllegalArgumentException, e.g.
		// when this runs before requestScreenStateUpdate.
		context.unregisterReceiver(screenReceiver);
	}

	private class ScreenBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// Runs on the main thread, since the receiver is registered without a handler.
				screenStateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				screenStateListener.onScreenOff();
			}
		}
	}

	/** 屏幕状态回调 */
	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
