/* Stand-in for the Letv intermodal SDK's pay manager: holds the listener of the order being paid. */
package com.letv.tvos.intermodal.pay;

import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LePayManager {
	private static OnLePayListener payListener;

	public static void setPayListener(OnLePayListener listener) {
		payListener = listener;
	}

	public static OnLePayListener getPayListener() {
		return payListener;
	}

	public static void release() {
		payListener = null;
	}
}
