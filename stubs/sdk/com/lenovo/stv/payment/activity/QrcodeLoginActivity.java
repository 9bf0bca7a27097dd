/*
 * Stand-in for the Lenovo payment SDK's QR login screen: the Lenovo account service is not rebuilt,
 * so the login is refused at once; an order waiting for it fails.
 */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.utils.LenovoPaymentUtil;

public class QrcodeLoginActivity extends Activity {

	/** The code of a refused login. */
	public static final int LOGIN_REFUSED = 401;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LenovoPayment.PayCallBack callBack = LenovoPayment.getInstance().getPayCallBack();
		if (!LenovoPaymentUtil.IS_DIRECT_LOGIN && callBack != null) {
			callBack.onPayFail(LOGIN_REFUSED, "login refused");
		}
		finish();
	}
}
