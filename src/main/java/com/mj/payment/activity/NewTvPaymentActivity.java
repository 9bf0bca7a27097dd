/*
 * Requests a NewTV scan payment in onCreate and only logs what comes back. The order extras fill a
 * string map that is passed to scanPay on the calling thread. resultCode is never changed here, so
 * a back press returns PAY_RESULT_CODE under "back" whatever the payment did.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mj.tv.appstore.manager.prefs.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import tv.newtv.ottsdk.NewtvSdk;
import tv.newtv.ottsdk.common.NTException;

public class NewTvPaymentActivity extends BaseActivity {

    private static final String TAG = NewTvPaymentActivity.class.getSimpleName();
    private String apkType;
    private String productName;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private Integer resultCode = PAY_RESULT_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewtvSdk.getInstance().setDebugLevel(3);
        apkType = getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");

        Map<String, String> map = new HashMap<>();
        map.put("out_trade_no", orderCode);//订单号
        map.put("body", productName);//商品名称
        // The user id comes from preferences key "u_code" and defaults to an empty string when
        // that key is unset.
        map.put("user_id", (String) PrefsHelper.get(this, "u_code", ""));
        map.put("product_id", productId);
        // The fee is the fixed string "1" and does not depend on the orderPrice extra.
        map.put("fee", "1");
        map.put("notify_url", "http://pay-notify.example/ott/payment/notify/pay/newtv");
        // The apkType extra travels as attach.
        map.put("attach", apkType);
        try {
            // The returned buffer may be null and is only written to the log, and nothing else in
            // the activity reads it.
            StringBuffer result = NewtvSdk.getInstance().getPayObj().scanPay(2, map);
            if (null != result) {
                Log.e("aaaaaaaaaaaa", result.toString());
            }
        } catch (NTException e) {
            // Failures are logged with their description and return code, and the activity stays
            // open with its initial resultCode.
            Log.e("aaaaaaaaaaa", e.getMsgDes() + "  " + e.getRetCode());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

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
    }
}
