/*
 * Stand-in for the Lenovo payment SDK's checkout screen (only reached with a logged-in Lenovo ID,
 * which the stand-in StvLIDTool never has): it reports the order as cancelled.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.stv.payment.lepay.LenovoPayment;

public class LenovoPayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LenovoPayment.PayCallBack callBack = LenovoPayment.getInstance().getPayCallBack();
		if (callBack != null) {
			callBack.onPayFail(-1, "cancelled");
		}
		finish();
	}
}
