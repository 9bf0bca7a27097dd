/*
 * Runs a Le intermodal SDK purchase. onCreate copies the order extras into fields and calls
 * startLetvLogin. Only a successful login calls startLetvPay with those fields. The pay callbacks
 * set payResultCode and call onBackPressed, which returns it to the caller under the "back" key
 * and finishes. A back press before any outcome returns the initial defaultResultCode value.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LePaymentActivity extends BaseActivity{

	private String payApkType;
	private String productName;
	private String payOrderPrice;
	private String orderCode;
	private String productId;
	/**
	 * Starts at defaultResultCode, becomes -1 after a successful payment or 0 after a failed one;
	 * onBackPressed sends whatever it holds at that moment.
	 */
	private Integer payResultCode = defaultResultCode;
	private final static String TAG = "LePaymentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
		payApkType = intent.getStringExtra("apkType");
		productName = intent.getStringExtra("productName");
		payOrderPrice = intent.getStringExtra("orderPrice");
		orderCode = intent.getStringExtra("orderCode");
		productId = intent.getStringExtra("productId");
        startLetvLogin();
    }

    public void startLetvLogin() {
        LeIntermodalSdk.getInstance().login(this, new LeLoginCallback() {

            @Override
            public void onLeLoginFailure(int code, String msg) {
                // On login failure only a toast and a log line appear. The activity stays open and
                // payment never starts, so the caller gets a result only when the user presses
                // back.
                Toast.makeText(LePaymentActivity.this, "登录失败" + code + "/" + msg, Toast.LENGTH_SHORT).show();
	            Log.i("TAG", "letvLogin:---"+"登录失败："+code+"/"+msg);
            }

            @Override
            public void onLeLoginSuccess(UserInfo arg0) {
                Log.i("TAG", "letvLogin:---"+"登录成功");
                startLetvPay();
            }
        });
    }

    public void startLetvPay() {
        // Each value comes straight from the launching intent and is null if that extra was
        // missing; all are handed to the SDK unchanged.
        LeIntermodalSdk.getInstance().payCp(this, productId, productName, payOrderPrice,
                orderCode, payApkType,new OnLePayListener() {
                    @Override
                    public void onLePaySuccess() {
                        Toast.makeText(LePaymentActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "letvPay:---"+"支付成功");
	                    payResultCode = -1;
						onBackPressed();
                    }

                    @Override
                    public void onLePayFailure(int errorCode, String errorMsg) {
                        Toast.makeText(LePaymentActivity.this, "支付失败：" + errorCode + "/" + errorMsg, Toast.LENGTH_SHORT).show();
                        Log.i("TAG", "letvPay:--"+"支付失败：" + errorCode + "/" + errorMsg);
	                    payResultCode = 0;
						onBackPressed();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to the SDK after the base class has handled it.
        LeIntermodalSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("back",payResultCode);
		intent.putExtras(bundle);
		// The activity result code is always defaultResultCode, so the outcome travels only in the
		// "back" extra. super.onBackPressed is not called; finish closes the screen instead.
		setResult(defaultResultCode,intent);
		this.finish();
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
