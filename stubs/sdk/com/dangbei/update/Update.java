/*
 * Stand-in for the Dangbei app-store update check (not served by any registry; the store is not
 * rebuilt): it finds no update.
 */
package com.dangbei.update;

import android.content.Context;

public class Update {

	public Update(Context context, String appKey) {
	}

	public void setChannel(String channel) {
	}

	/** No newer version is ever found, so nothing is shown. */
	public void startUpdate(boolean force) {
	}

	public void showLog(boolean show) {
	}
}
