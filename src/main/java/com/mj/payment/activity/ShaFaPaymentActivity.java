/*
 * Passes one order to the TVPayment SDK and reports the outcome to the screen that launched it.
 * onCreate copies the order extras and calls shafaPay, which fills a PayInfo with custom JSON
 * (orderCode and apkType), the notify URL, the name, quantity 1 and the price, and registers a
 * status callback. The callback turns SDK statuses into BACKRESULT and calls onBackPressed, which
 * returns "back" under result code PAYMENTREQUESTCODE and finishes.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xmxgame.pay.PayInfo;
import com.xmxgame.pay.TVPayment;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaFaPaymentActivity extends BaseActivity {
    private String apkType;
    private String orderPrice;
    private String orderCode;
    private String productName;
    private String shaFaNotifyUrl;    //刷发
    /**
     * Starts at PAYMENTREQUESTCODE, so leaving before any final status returns that value, which
     * the payment screen treats as not paid; -1 means paid, and 0 means failed or cancelled.
     */
    private Integer BACKRESULT = PAYMENTREQUESTCODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkType = getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        shaFaNotifyUrl = getIntent().getStringExtra("shaFaNotifyUrl");
        shafaPay();

    }


    /**
     * 刷发支付
     */
    public void shafaPay() {
        try {
            PayInfo info = new PayInfo();
            JSONObject json = new JSONObject();
            json.put("orderCode", orderCode);
            json.put("apkType", apkType);
            info.setCustomData(json);
            info.setNotifyUrl(shaFaNotifyUrl); // 注册异步回调地址
            info.setName(productName); //支付产品
            info.setQuantity(1);
            // orderPrice must be a decimal string; a NumberFormatException here is not caught by
            // the JSONException handler below.
            info.setPrice(Double.valueOf(orderPrice));
            TVPayment.init(this);
            // Status 11 is the only success; -1, 2 and 12 return 0, and 1 only shows a toast and
            // keeps waiting.
            TVPayment.create(info, new TVPayment.Callback() {
                public void onStatusChanged(int status, PayInfo info) {
                    switch (status) {
                        case -1://订单取消
                            Toast.makeText(getApplication(), "订单取消", Toast.LENGTH_SHORT).show();
                            BACKRESULT = 0;
                            onBackPressed();
                            break;
                        case 1://订单创建成功
                            Toast.makeText(getApplication(), "订单创建成功", Toast.LENGTH_SHORT).show();

                            break;
                        case 2://订单创建失败
                            Toast.makeText(getApplication(), "订单创建失败", Toast.LENGTH_SHORT).show();
                            BACKRESULT = 0;
                            onBackPressed();
                            break;
                        case 11://支付成功
                            BACKRESULT = -1;
                            onBackPressed();
                            break;
                        case 12:
                            BACKRESULT = 0;
                            onBackPressed();
                            break;
                        default:
                            break;
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        Toast.makeText(getApplication(), "onBackPressed", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("back", BACKRESULT);
        intent.putExtras(b);
        // Payment_V2_Activity.onActivityResult requires result code PAYMENTREQUESTCODE before it
        // reads "back".
        this.setResult(PAYMENTREQUESTCODE, intent);
        finish();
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
