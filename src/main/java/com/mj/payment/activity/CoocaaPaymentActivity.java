/*
 * Runs a payment through the Coocaa PayClient SDK and reports the outcome to the activity that
 * launched this one. onCreate copies the order details from the launching Intent into fields,
 * creates the client and calls startPayment, which builds a PayRequest from those fields. The SDK
 * callback turns its status code into resultCode and then calls onBackPressed. onBackPressed
 * returns that value under the "back" extra and finishes.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.payment.sdk.PayClient;
import com.payment.sdk.PayRequest;

public class CoocaaPaymentActivity extends BaseActivity {
    private static final String TAG = CoocaaPaymentActivity.class.getSimpleName();
    private String apkType;
    private String productName;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private String notifyUrl;
    private String appCode;
    private PayClient payer;
    /**
     * Starts as the inherited PAY_RESULT_CODE, so this is the value returned if the user presses
     * back before the SDK calls back.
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
        appCode = getIntent().getStringExtra("appCode");
        // Must be created before startPayment, which uses payer without a null check.
        payer = new PayClient(CoocaaPaymentActivity.this);
        startPayment();
    }
    public void startPayment() {
        PayRequest reqParam = new PayRequest();
        reqParam.setAppCode(appCode);//coocaa申请的appCode
        reqParam.setProductName(productName);//商品名称
        reqParam.setProductType("虚拟");//商品类型：虚拟
        // A one-key JSON object built by concatenation, for example {"notify_url":"<notifyUrl>"}.
        reqParam.setExtraData("{\"notify_url\":\""+ notifyUrl +"\"}");
        reqParam.setTradeId(orderCode);//订单号
        // A null or empty price leaves the amount unset. A non-numeric price makes parseDouble
        // throw NumberFormatException; "9.90" becomes 9.9.
        if (!TextUtils.isEmpty(orderPrice)) {
            reqParam.setAmount(Double.parseDouble(orderPrice));//商品价格
        }
        PayClient.PayCallback shooperPayListener = new PayClient.PayCallback() {
            @Override
            public void onPayFinished(int code, String orderNo, String controlNo, String outerOrderNo, double orderPrice, String payType, String errorMsg) {
                String result = "异常";

                // SDK code 0 maps to -1 (the value of Activity.RESULT_OK), code 1 maps to 0, and
                // any other code also maps to 0 with the text "异常".
                if (code == 0) {
                    // 支付成功
                    result = "成功";
                    resultCode = -1;
                    onBackPressed();
                } else if (code == 1) {
                    // 支付失败
                    result = "失败";
                    resultCode = 0;
                    onBackPressed();
                } else {
                    // 出现异常
                    resultCode = 0;
                    onBackPressed();
                }
                // Runs after onBackPressed has already called finish, because finish does not end
                // this method, so the toast still appears.
                Toast.makeText(CoocaaPaymentActivity.this, "支付：" + result, Toast.LENGTH_SHORT).show();
            }
        };
        payer.pay(reqParam, shooperPayListener);//拉起支付SDK
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Does not call super and replaces the default back handling. The outcome travels only in
        // the "back" extra, while the result code is always PAY_RESULT_CODE.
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
