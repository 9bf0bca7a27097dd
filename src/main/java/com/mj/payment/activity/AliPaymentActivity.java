/*
 * Runs one payment through AppPaySDK from order details in the launching Intent and returns the
 * outcome as an int under the "back" extra. onCreate reads the extras and calls startAliPayment,
 * which scales the price, submits the order and then calls onBackPressed straight away. SDK
 * callbacks may later set resultCode. A pay-status notice starts queryPayStatus, whose thread asks
 * the server and hands the JSON to handlePayResult on the main thread through the handler.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mj.sdk.api.ApiClient;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class AliPaymentActivity extends BaseActivity {

    private String apkType;
    private String productName;
    private String orderId;
    private String orderPrice;
    private String orderCode;
    private String productId;
    private String notifyUrl;

    /**
     * Sent under "back": -1 after the server reports "success", 0 after a failure or any other
     * result, otherwise DEFAULT_RESULT.
     */
    private Integer resultCode = DEFAULT_RESULT;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String jsonResult = (String) msg.obj;
                    handlePayResult(jsonResult);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        apkType = getIntent().getStringExtra("apkType");
        productName=getIntent().getStringExtra("productName");
        orderId = getIntent().getStringExtra("orderId");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId=getIntent().getStringExtra("productId");
        notifyUrl = getIntent().getStringExtra("ali_tv_notify_url");

        startAliPayment();
    }

    public void startAliPayment() {

        String priceTime = "###################.###########";
        DecimalFormat df = new DecimalFormat(priceTime);
        // Example: "12.5" gives 1250.0, formatted as "1250" because the pattern prints no trailing
        // ".0". A null or non-numeric orderPrice throws here, and nothing in this method catches
        // it.
        String price = df.format(Double.parseDouble(orderPrice) * 100);// 阿里支付单位分为单位

        CreateOrderParams orderParams = new CreateOrderParams();
        // The buyer is sent empty; orderCode goes out as the order number.
        orderParams.setBuyer("").setOrderNo(orderCode).setPrice(price)
                .setProductId(productId).setProductName(productName)
                .setCallbackUrl(notifyUrl);
            AppPaySDK.getInstance().createOrder(orderParams,new CreateOrderCallBack(){
                        //orderpay产生过程中者请求异常
                        public void requestFailure(String errorMsg, Exception exception) {
                            Log.d("TAG", "request failure! errorMsg:" + errorMsg);
                            resultCode = 0;
                            onBackPressed();
                        }
                        //orderpay产生成功
                        public void createOrderSuccess(String orderNo) {
                            // Only logged; the outcome is decided later by the server query.
                            Log.d("TAG", "create order success! orderNo:" + orderNo); 
                        }
                        //orderPay产生失败
                        public void createOrderFailed(BusinessError error) {
                            Log.d("TAG", "create order failed! errorCode:" + error.errorCode + "errorMessage:" + error.errorMsg);
                            resultCode = 0;
                            onBackPressed();
                        }
                        //支付结果通知
                        public void orderPayStatus(OrderPayStatus orderPayStatus) {
                            Log.d("TAG", "current order pay status:" + orderPayStatus.orderStatus);                 
                            queryPayStatus();
                        }

                    });
        
        // Runs as soon as createOrder returns, so the result is set, usually still DEFAULT_RESULT,
        // and finish() is requested without waiting for the SDK callbacks.
        onBackPressed();

    }

    public void queryPayStatus() {
        // Each status notice starts a new thread; only the query result crosses to the main
        // thread, as a Message.
        new Thread(new Runnable() {
            public void run() {
                String orderNumber = orderCode;
                String payResult = ApiClient.queryAliPayResult(orderNumber,apkType);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = payResult;
                handler.sendMessage(msg);

            }
        }).start();
    }

    public void handlePayResult(String jsonResult) {
        // An empty response, a missing "result" key or unparsable JSON leaves resultCode unchanged
        // and does not call onBackPressed.
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        Log.i("TAG", "支付成功");
                        resultCode = -1;
                        onBackPressed();
                        
                    } else {
                        resultCode = 0;
                        onBackPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back",resultCode);
        data.putExtras(bundle);
        // The activity result code is always DEFAULT_RESULT, so callers read the "back" extra; a
        // user back press reports whatever resultCode holds.
        this.setResult(DEFAULT_RESULT,data);
        finish();
    }

    @Override
    protected void onPause(){
        super.onPause();
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
}
