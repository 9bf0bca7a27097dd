/*
 * Creates a BesTVAppPay order and polls the server every 2000 ms for its outcome, showing a
 * progress bar while the SDK reports loading. onCreate reads the name, price and order code from
 * the Intent and calls startBesTvPayment. That method scales the price, creates the order and, if
 * a PayTask comes back, starts the timer. Each tick queries the server on the timer thread and
 * posts the JSON to the main-thread handler for handlePayResult. onPause and onBackPressed cancel
 * the timer.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bestv.ott.pay.apppay.BesTVAppPay;
import com.bestv.ott.pay.apppay.core.PayTask;
import com.mj.payment.R;
import com.mj.sdk.api.ApiClient;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class BesTVPaymenActivity extends BaseActivity implements BesTVAppPay.LoadingListener{
    private String productName;
    private String orderPrice;
    private String orderCode;
    /**
     * Each poll that still returns "0000" reaches the success branch again until the timer is
     * cancelled, so this keeps notifyPaySuccess to one call.
     */
    private boolean successNotified = false;
    private Timer timer;
    /**
     * Null unless createOrder returned; its presence gates polling and the "UNKNOW" report.
     */
    private PayTask payHandler;
    private ProgressBar loadingBar;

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
        setContentView(R.layout.activity_bestv_main);
        loadingBar = (ProgressBar)findViewById(R.id.loading_progressbar);
        loadingBar.setVisibility(View.INVISIBLE);
        productName=getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");

        startBesTvPayment();
    }

    public void startBesTvPayment() {

        try {
            String priceTime = "###################.###########";
            DecimalFormat df = new DecimalFormat(priceTime);
            // "12.5" becomes "1250"; a null or non-numeric price throws into the catch below,
            // leaving payHandler null so polling never starts.
            String price = df.format(Double.parseDouble(orderPrice) * 100);

            payHandler = BesTVAppPay.getInstance(getApplicationContext()).createOrder(orderCode,price,productName,"1",this);

            // finish() only requests closing, so polling still starts below and the timer keeps
            // running until onPause.
            finish();
        }catch (Exception e){

            e.printStackTrace();
        }

        if (payHandler != null) {
            startPolling();
        }
    }

    public void startPolling(){

        if(timer == null){

            timer = new Timer();
        }

        // Delay 0 and period 2000: the first query runs at once on the Timer's own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String orderNumber = orderCode;
                String payResult = ApiClient.queryBesTvPayResult(orderNumber);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
        }, 0, 2000);

    }

    public void handlePayResult(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    // Any other result sets 0 and polling continues; an empty response or bad JSON
                    // changes nothing.
                    if ("0000".equals(result)) {
                        Log.i("TAG", "支付成功");
                        resultCode = -1;

                        payHandler.reportPayStatus("SUCCESS", orderCode, "");

                        if (!successNotified) {
                            Payment_V2_Activity.notifyPaySuccess();
                            successNotified = true;
                        }
                        finish();
                        
                    } else {
                        resultCode = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelled first so that no later tick changes state after the result is set; "UNKNOW" is
        // reported whenever a PayTask exists.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }

        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back",resultCode);
        data.putExtras(bundle);
        this.setResult(DEFAULT_RESULT,data);

        if (payHandler != null) {
            payHandler.reportPayStatus("UNKNOW", orderCode, "");
        }

        finish();
    }

    //百视通代码
    @Override
    public void onLoadingStart() {
        // The bar starts invisible; loading start shows it, and both end and error remove it with
        // GONE.
        loadingBar.setVisibility(View.VISIBLE);
    }
    @Override
    public void onLoadingEnd() {
        loadingBar.setVisibility(View.GONE);

    }
    @Override
    public void onLoadingError(String str) {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Nulled as well as cancelled, because a cancelled Timer rejects new tasks; startPolling
        // creates a fresh one only when the field is null.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        
    }

}
