/*
 * Drives FunSdkManager through init, login and pay, then confirms the charge by polling the server
 * and reports the outcome under the "back" extra. SDK callbacks hop to the main thread with
 * runOnUiThread. The server submit and each poll run on background threads, and poll results
 * return through the handler. State passes along fields: funManager from init, funUser from login,
 * and timer from pay success. Login and pay failures or cancels, and a final poll result, end in
 * onBackPressed, which cancels the timer, sets the result and finishes.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obrilor.sdk.core.FunSdkManager;
import com.obrilor.sdk.core.FunUser;
import com.obrilor.sdk.core.LoginSession;
import com.obrilor.sdk.core.PayInfo;
import com.obrilor.sdk.core.callback.InitCallback;
import com.obrilor.sdk.core.callback.LoginCallback;
import com.obrilor.sdk.core.callback.PayCallback;
import com.mj.sdk.api.ApiClient;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Initialises the Obrilor SDK, logs in, registers the login with the server, pays, then polls the
 * server for the outcome.
 */
public class FunPaymentActivity extends BaseActivity {
    private String sessionId;
    private String apkType;
    private String packageName;
    private String productName;
    private String orderPrice;
    private String orderCode;
    private String productId;

    private Timer timer;
    private static final String TAG = FunPaymentActivity.class.getSimpleName();
    /**
     * Assigned in initFunSdk and used by every later step, including reportPayResult in
     * handlePayResult.
     */
    public FunSdkManager funManager;
    /**
     * Each new activity starts with false, so onCreate always goes through initFunSdk.
     */
    public boolean funLoggedIn = false; // SDK初始化成功后置为true
    /**
     * Set on login success before the hop to the main thread; the pay step reads its user name.
     */
    private FunUser funUser;
    /**
     * Fixed at false and handed to setDebugMode before init.
     */
    private boolean funTestMode = false;
    /**
     * Sent under "back": -1 after "0000", 0 after "10002", otherwise DEFAULT_RESULT.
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
        productName = getIntent().getStringExtra("productName");
        orderPrice = getIntent().getStringExtra("orderPrice");
        orderCode = getIntent().getStringExtra("orderCode");
        productId = getIntent().getStringExtra("productId");
        packageName = getIntent().getStringExtra("packageName");
        sessionId = getIntent().getStringExtra("JSESSIONID");

        if (!funLoggedIn) {
            initFunSdk();
        } else{
            loginAndPay();
        }
    }

    public void initFunSdk() {
        // 设置调试模式
        funManager = FunSdkManager.getInstance();
        funManager.setDebugMode(funTestMode);
        // Success stores the flag and continues to login unless the activity is finishing; failure
        // only clears the flag.
        funManager.init(getApplicationContext(), new InitCallback() {

            //初始化是否成功的回调
            @Override
            public void onInitSuccess(String success) {
                funLoggedIn = true;
                // The login flow is moved onto the main thread, unless the screen is closing.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (!isFinishing()) {
                            loginAndPay();
                        }
                    }
                });
            }

            @Override
            public void onInitFailure(int errcode, String err) {
                funLoggedIn = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    public void loginAndPay(){
        if (funLoggedIn) {
            // A saved session of type 1 is reused with loginWithSession, any other saved session
            // goes through quickLogin, and with no saved session the interactive login opens on
            // this activity; all three report to funLoginListener.
            LoginSession funLastSession = funManager.getLastSession();
            if (funLastSession != null) {
                if ((funLastSession.getType()) == 1) {
                    funManager.loginWithSession(funLastSession, funLoginListener, true);
                } else {
                    funManager.quickLogin(funLoginListener);
                }
            } else {
                funManager.login(this, funLoginListener);
            }

        } else {
            // 初始化FunApp SDK失败，无法完成登录
            initFunSdk();
        }
    }

    /**
     * Receives the game login id, game password and user name from onLoginSuccess; with the flag
     * false it retries init instead of paying.
     */
    public void submitFunLogin(String userId, String token, String userName) {
        if (funLoggedIn) {
            new Thread(new Runnable() {
                public void run() {
                    // Pay starts only after this call returns; nothing it returns is inspected.
                    ApiClient.submitFunLogin(userId,token,userName,sessionId);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            // orderPrice goes to the SDK as received, without the ×100 scaling
                            // done in the other payment activities.
                            PayInfo payInfo = new PayInfo(funUser.getUserName(), orderCode, "1", orderPrice, productName, productId, 1, "serverId", "serverName");
                            funManager.pay(payInfo, funPayListener);

                        }
                    });
                }
            }).start();
        } else {
            // 初始化FunApp失败，无法进行支付
            initFunSdk();
        }
    }

    /**
     * All three callbacks move to the main thread; resultCode is changed only by handlePayResult,
     * so a pay failure or cancel usually reports DEFAULT_RESULT.
     */
    private PayCallback funPayListener = new PayCallback() {

        // 支付成功
        @Override
        public void onPaySuccess(String orderId) {
            //通知服务器查询充值状态
            runOnUiThread(new Runnable() {
                public void run() {
                    startPolling();
                }
            });
        }

        // 发生错误
        @Override
        public void onPayFailure(final int errCode, String errMsg) {
            runOnUiThread(new Runnable() {
                public void run() {
                    onBackPressed();
                }
            });

        }

        // 用户取消
        @Override
        public void onPayCancel(int resultCode) {
            runOnUiThread(new Runnable() {
                public void run() {
                    onBackPressed();
                }
            });
        }

    };

    private LoginCallback funLoginListener = new LoginCallback() {

        //登录到fun账号成功回调
        @Override
        public void onLoginSuccess(FunUser user) {
            String s = "funUserName=" + user.getUserName() + ", funUserType=" + user.getUserType() + ", gameLoginId=" + user.getGameLoginId();
            Log.i(TAG, "onLoginSuccess, " + s);
            funUser = user;
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // The user is captured from the callback argument; funUser already holds the
                    // same object for the pay step.
                    submitFunLogin(user.getGameLoginId(), user.getGamePwd(), user.getUserName());

                }
            });
        }

        //登录到fun账号不成功回调
        @Override
        public void onLoginFailure(int errCode, String errMsg) {
            Log.i(TAG, "funLogin(), onFailure, errdCode = " + errCode);
            runOnUiThread(new Runnable() {
                public void run() {
                    onBackPressed();
                    // finish() does not stop execution, so init is still retried after the result
                    // is set; its success starts no login on the closing screen.
                    initFunSdk();
                }
            });
        }

        @Override
        public void onLoginCancel(final int errcode) {
            runOnUiThread(new Runnable() {
                public void run() {
                    onBackPressed();
                }
            });


        }


    };

    @Override
    public void onBackPressed() {
        // Stopped before the result is set, and nulled because a cancelled Timer rejects new
        // tasks, so startPolling must build a fresh one.
        if(timer != null) {
            timer.cancel();
            timer = null;
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("back", resultCode);
        data.putExtras(bundle);
        // The activity result is always DEFAULT_RESULT; callers read the outcome from the "back"
        // extra.
        this.setResult(DEFAULT_RESULT, data);
        finish();

    }

    public void startPolling() {

        if (timer == null) {
            timer = new Timer();
        }

        // The first query runs at once, then every 2000 ms on the Timer's thread; a null result is
        // posted too and ignored by the empty check in handlePayResult.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String orderNumber = orderCode;
                String payResult = ApiClient.queryFunPayResult(packageName, orderNumber);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = payResult;
                handler.sendMessage(msg);
            }
        }, 0, 2000);
    }

    /**
     * Traced: "0000" reports true, sets -1 and closes; "10001" leaves the running poll alone;
     * "10002" reports false, sets 0 and closes. Any other value, an empty reply or unparsable JSON
     * changes nothing, and the timer keeps polling.
     */
    public void handlePayResult(String jsonResult) {
        if (!TextUtils.isEmpty(jsonResult)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                if (jsonObject.has("result")) {
                    String result = jsonObject.getString("result");
                    if ("0000".equals(result)) {
                        Log.i("TAG", "支付成功");
                        funManager.reportPayResult(true);
                        resultCode = -1;
                        onBackPressed();
                    } else if ("10001".equals(result)) {
                        Log.i("TAG", "未支付（待支付，支付中）");
                        // The running task asks again every 2000 ms; only a stopped poll starts anew.
                        if (timer == null) {
                            startPolling();
                        }
                    } else if ("10002".equals(result)) {
                        funManager.reportPayResult(false);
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
    protected void onPause() {
        super.onPause();
        // Pausing stops polling with the same cancel-and-null as onBackPressed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Repeats the stop on destruction, so no Timer thread is left running past the activity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
