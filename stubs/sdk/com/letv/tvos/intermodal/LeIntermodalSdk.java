/*
 * Stand-in for the Letv intermodal (login and pay) SDK (not served by any registry; the Letv account
 * and billing services are not rebuilt). Login always refuses: this device has no Letv account.
 * payCp opens the tree's PayActivity, whose payment list the Letv server never sends, so the order
 * ends as failed when the user gives up.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Intent;

import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.pay.LePayManager;
import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LeIntermodalSdk {

	/** The code of a refused login. */
	public static final int LOGIN_REFUSED = 10001;

	private static final LeIntermodalSdk INSTANCE = new LeIntermodalSdk();

	public static LeIntermodalSdk getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity, LeLoginCallback callback) {
		callback.onLeLoginFailure(LOGIN_REFUSED, "no Letv account on this device");
	}

	public void payCp(Activity activity, String productId, String productName, String price, String orderCode,
			String extra, OnLePayListener listener) {
		LePayManager.setPayListener(listener);
		PayActivity.start(activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
