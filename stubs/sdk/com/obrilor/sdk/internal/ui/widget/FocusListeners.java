/* Stand-in for the Fun SDK's focus listener interfaces. */
package com.obrilor.sdk.internal.ui.widget;

public class FocusListeners {
	public interface OnFocusGainListener {
		void onFocusGained(int direction);
	}

	public interface OnFocusLostListener {
		void onFocusLost(int direction);
	}

	public interface OnTriggerBoundaryListener {
		boolean onBoundaryReached(int direction);
	}
}
