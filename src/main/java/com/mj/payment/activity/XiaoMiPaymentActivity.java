/*
 * Pays one order through ThirdPayProxy and reports the outcome to the screen that launched it.
 * onCreate copies the order extras and calls xiaoMiPay. Success sets BACKRESULT to -1, while an
 * error or an unsupported device sets 0. onBackPressed then returns "back" under result code
 * PAYMENTREQUESTCODE.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import java.text.DecimalFormat;

public class XiaoMiPaymentActivity extends BaseActivity {
    private String apkType;
    private String orderPrice;
    private String orderCode;
    private String productName;
    private String xiaoMiAPPId;        //小米市场
    /**
     * Stays PAYMENTREQUESTCODE if the screen is left before the callback fires, which the payment
     * screen treats as not paid.
     */
    private Integer BACKRESULT = PAYMENTREQUESTCODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apkType = getIntent().getStringExtra("apkType");
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");

        xiaoMiAPPId = getIntent().getStringExtra("xiaoMiAPPId");


        xiaoMiPay();

    }

    /**
     * 小米支付..
     */
    public void xiaoMiPay() {
        ThirdPayProxy pay = ThirdPayProxy.instance(this);
        if (pay.isSupportFeature()) { // 如果能支付的话
            pay.setUsePreview(false);
            // 这里的价格以"分"为单位.传入的数据需要类型为Long
            DecimalFormat df = new DecimalFormat("###################.###########");
            // The price is converted to fen as a Long: "12.5" becomes 1250.0, which formats as
            // "1250" because the pattern drops a zero fraction. A price with more than two
            // decimals keeps a fraction, and Long.parseLong then throws.
            String priceInFeny = df.format(Double.parseDouble(orderPrice) * 100);    //订单金额
            Long orderPriceXiaoMi = Long.parseLong(priceInFeny);
            // xiaoMiAPPId must be a numeric string for Long.valueOf; both callbacks end the screen
            // through onBackPressed.
            pay.createOrderAndPay(Long.valueOf(xiaoMiAPPId), orderCode, productName, orderPriceXiaoMi, productName, apkType, new PayCallback() {
                @Override
                public void onSuccess(PayOrder payorder) {//支付成功
                    BACKRESULT = -1;
                    onBackPressed();
                }

                @Override
                public void onError(int code, String msg) {//支付失败
                    BACKRESULT = 0;
                    onBackPressed();
                }
            });
        } else {
            Toast.makeText(this, "电视/系统版本不支持,请升级系统", Toast.LENGTH_SHORT).show();
            BACKRESULT = 0;
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putInt("back", BACKRESULT);
        intent.putExtras(b);
        // The result is set before the base back handling so that the launching screen receives
        // "back".
        this.setResult(PAYMENTREQUESTCODE, intent);
        super.onBackPressed();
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
