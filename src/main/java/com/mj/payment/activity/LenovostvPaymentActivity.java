/*
 * Pays for an order through the Lenovo payment SDK and returns the outcome to the calling
 * activity. onCreate reads the order extras, initialises the payment object with this activity,
 * starts the payment and then registers a callback. The callback sets resultCode and calls
 * onBackPressed, which puts that code in the "back" extra and finishes. onDestroy unregisters the
 * callback.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.mj.payment.util.PaymentHelper;

public class LenovostvPaymentActivity extends BaseActivity {
    private static final String TAG = LenovostvPaymentActivity.class.getSimpleName();
    private String apkType;
    private String productName;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private String notifyUrl;
    private LenovoPayment lenovoPayment;
    /**
     * Keeps the inherited PAY_RESULT_CODE unless a callback overwrites it, so a back press before
     * any result returns that value.
     */
    private Integer resultCode = PAY_RESULT_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkType = getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");
        notifyUrl = getIntent().getStringExtra("notifyUrl");
        if (null == lenovoPayment) {
            lenovoPayment = LenovoPayment.getInstance();
        }
        // init is called with this activity before pay on every creation.
        lenovoPayment.init(LenovostvPaymentActivity.this);
        // The price is passed as the raw extra string and is not parsed. productName fills two
        // argument positions.
        lenovoPayment.pay(orderCode, productName, orderPrice, productName, notifyUrl, PaymentHelper.getPayAttach(this));
        // Registered after pay has been called, on the same lenovoPayment object.
        lenovoPayment.registerPayCallBack(new LenovoPayment.PayCallBack() {
            @Override
            public void onPaySuccess(String s) {

                Log.e("aaaaaaa",s);
                // 支付成功后的回调
                resultCode = -1;
                onBackPressed();
            }

            @Override
            public void onPayFail(int i, String s) {

                Log.e("aaaaaaa",i+"====="+s);
                // 支付失败的回调
                resultCode = 0;
                onBackPressed();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Skips super, so back always ends with setResult(PAY_RESULT_CODE) and the outcome carried in
     * "back".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putInt("back",resultCode);
        intent.putExtras(bundle);
        setResult(PAY_RESULT_CODE, intent);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registerPayCallBack from onCreate, so the payment object drops the callback
        // that refers to this activity.
        if (null != lenovoPayment) {
            lenovoPayment.unRegisterPayCallBack();
        }
    }
}
