/* Stand-in for the Letv core library's focus frame view, which follows the focused child of a container. */
package com.letv.core.view;

import android.content.Context;
import android.view.View;

public class AbsFocusView extends View {
	public AbsFocusView(Context context) {
		super(context);
	}

	/** The container scrolled: the frame would move with the focused child. */
	public void onContainerScrolled() {
	}
}
