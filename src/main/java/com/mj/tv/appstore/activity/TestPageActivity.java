/*
 * Shows the request parameters in use and the raw responses of two API calls. onCreate displays
 * the app type, channel, device id, authority and two stored preference values, and loads two
 * fixed images. It then starts loadHeadMenu and loadPageData, each on its own worker thread. Their
 * JSON strings come back through handler: code 100 writes the head-menu response into
 * indexDataText, and code 500 writes the page data into myDataText, each prefixed with
 * RequestCodes.DISPLAY_PREFIX. The two requests run independently, so either text may be filled
 * first.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.sdk.api.ApiClient;
import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;

import java.lang.ref.SoftReference;

public class TestPageActivity extends BaseActivity {

    private TextView indexDataText;
    private TextView myDataText;
    private ImageView firstImage;
    private ImageView secondImage;
    /**
     * Page index sent with the page-data request. Nothing here changes it, so the request always
     * asks for page "0".
     */
    private Integer pageNo = 0;
    private ImageView qrCodeImage;
    private TextView paramText;

    /**
     * Created on the main thread with the activity, so both cases may set view text directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    try {
                        // A null obj and an empty string both show the prefix followed by the
                        // literal "null", so the two look the same on screen.
                        if(msg.obj == null){
                            indexDataText.setText(RequestCodes.DISPLAY_PREFIX + "null");
                            return;
                        }
                        // A non-String obj makes this cast throw; the catch below then shows the
                        // exception message in the same view.
                        String result = (String) msg.obj;
                        if (TextUtils.isEmpty(result)) {
                            indexDataText.setText(RequestCodes.DISPLAY_PREFIX + "null");
                        } else {
                            indexDataText.setText(RequestCodes.DISPLAY_PREFIX + result);
                        }
                    } catch (Exception e) {
                        // handleMessage already runs on the main thread, so runOnUiThread executes
                        // this at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                indexDataText.setText(e.getMessage());
                            }
                        });
                    }
                    break;
                // Same handling as code 100, applied to the page-data response and myDataText.
                case 500:
                    try {
                        if(msg.obj == null){
                            myDataText.setText(RequestCodes.DISPLAY_PREFIX + "null");
                            return;
                        }
                        String result1 = (String) msg.obj;
                        if (TextUtils.isEmpty(result1)) {
                            myDataText.setText(RequestCodes.DISPLAY_PREFIX + "null");
                        } else {
                            myDataText.setText(RequestCodes.DISPLAY_PREFIX + result1);
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                myDataText.setText(e.getMessage());
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_page);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        indexDataText = (TextView) findViewById(R.id.index_data);
        qrCodeImage = (ImageView) findViewById(R.id.iv_code);
        myDataText = (TextView) findViewById(R.id.my_data);
        paramText = (TextView) findViewById(R.id.tv_parm);
        String deviceId = DeviceUtils.getDeviceId(this);
        // appType, channelType and authorityInfo are inherited from BaseActivity. Absent "ID" or
        // "u_code" preferences default to "", leaving an empty slot between slashes, e.g.
        // "…/auth//".
        paramText.setText(RequestCodes.DISPLAY_PREFIX + appType + "/" + channelType + "/" + deviceId
                + "/" + authorityInfo.getAuthority()
                + "/" + (String) PrefsHelper.get(this, "ID", "")
                + "/" + (String) PrefsHelper.get(this, "u_code", ""));
        firstImage = (ImageView) findViewById(R.id.iv_1);
        secondImage = (ImageView) findViewById(R.id.iv_2);
        // Both images use the "yey_yy.server" property when it is set. Without it, the first falls
        // back to an http host and the second to an https host.
        loadImage(firstImage, System.getProperty("yey_yy.server", "http://img.media.example") + "/upload/pics/ott_mj_v1/ttp.png");
        loadImage(secondImage, System.getProperty("yey_yy.server", "https://img.media.example") + "/upload/pics/ott_mj_v1/ttps.png");
        // This catch covers only starting the two threads; exceptions thrown inside their run
        // methods are not caught here.
        try {
            loadHeadMenu();
            loadPageData();
        } catch (Exception e) {
            Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadPageData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // pageNo is sent as a string, "0".
                String indexJson = ApiClient.requestPageData(appType, channelType,
                        "" + String.valueOf(pageNo), authorityInfo.getAuthority());
                handler.obtainMessage(500, indexJson).sendToTarget();
            }
        }).start();
    }

    private void loadHeadMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The two named app types request the V3 head menu key, and every other type
                // requests V2.
                if (TextUtils.equals("xx_tb_rjb", appType) || TextUtils.equals("xx_tb_3in1", appType)) {
                    String headMenuJson = ApiClient.requestMenu("V3_HOME_HEAD_MENU", appType,
                            channelType, null, authorityInfo.getAuthority(),
                            TestPageActivity.this, versionCode);
                    // Both branches post under code 100, so the displayed text does not show which
                    // menu key was used.
                    handler.obtainMessage(100, headMenuJson).sendToTarget();
                } else {
                    String headMenuJson = ApiClient.requestMenu("V2_HOME_HEAD_MENU", appType,
                            channelType, null, authorityInfo.getAuthority(),
                            TestPageActivity.this, versionCode);
                    handler.obtainMessage(100, headMenuJson).sendToTarget();
                }
            }
        }).start();
    }
}
