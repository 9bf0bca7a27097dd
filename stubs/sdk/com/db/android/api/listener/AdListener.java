/* Stand-in for the Dangbei ad SDK's listener (see AdSystem). */
package com.db.android.api.listener;

public interface AdListener {

	void onAdOpened(boolean state);

	void onAdCloseed();
}
