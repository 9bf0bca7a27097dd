/*
 * Runs a home page that builds a row of title tabs and a pager of fragments from a menu
 * configuration fetched through ApiClient, and keeps the user's membership days and phone binding
 * current. Each network call runs on a new thread and posts its string result to the handler under
 * a message code, so all parsing and view work happens on the main thread. Startup either fetches
 * an ad first or requests the menu directly, based on the stored day count and the intent extras.
 * The menu reply flows through parseConfigList, initViewPager and initTitle in that order.
 * selectTitleButton keeps the checked tab, the focused tab, the pager page and the stored page
 * prefs in step, and a bind-phone dialog posts signup or signin forms whose replies refresh the
 * user data.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.app.utils.DateUtils;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.adapter.TeacherListAdapter;
import com.mj.tv.appstore.adapter.ZtGridAdapter;
import com.mj.tv.appstore.activity.fragment.DefaultConfigFragment;
import com.mj.tv.appstore.activity.fragment.KindPageFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.ButtonCountdownTimer;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;
import com.mj.tv.appstore.pojo.User;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses apkType, channelType, sessionInfo, taskUtils, packageName and versionCode from
 * BaseActivity. updateChannelType and onActivityResult can rewrite apkType and channelType, and
 * every later request reads the rewritten values.
 */
public class GkZtHomePageActivity extends BaseActivity {
    /**
     * Made visible at startup, when the ad reply has no ad, and when the ad activity returns
     * result code 999.
     */
    private LinearLayout appBgLayout;
    private RadioGroup titleGroup;
    private ViewPager mViewPager;
    private FragmentHolder pagerAdapter;
    private List<Fragment> fragmentList;
    /**
     * One tab per config, in config order. It stays null until initTitle builds a row, and
     * initTitle builds none for a lone untitled config.
     */
    private RadioButton[] titleButtons;
    /**
     * Entries from the last non-empty menu reply. Index i drives both tab i and page i.
     */
    private List<Config> configList;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 means the first press
     * always toasts, since more than 2000 ms have elapsed.
     */
    private long lastBackPressTime = 0L;
    /**
     * Remaining membership days. Loaded from prefs in onCreate, recomputed from the end time in
     * handleUserInfo, and handed to DefaultConfigFragment pages.
     */
    private Integer days = 0;
    /**
     * Index of the current title tab, or -1 for none. Restored from the historyPage pref, updated
     * by tab focus, tab clicks and page changes, and saved back to historyPage on back press.
     */
    private int titleIndex = -1;
    /**
     * Tab forced by the indexFlagGK intent extra. It is -1 when the extra is absent, which turns
     * the override off.
     */
    private int indexFlag = 0;
    /**
     * Limits the unlogined re-authentication in handleUserInfo to one retry; nothing in this class
     * sets it back to false.
     */
    private boolean userInfoRetried = false;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleAdResponse((String) msg.obj);
                    break;
                case 100:
                    parseConfigList((String) msg.obj);
                    break;
                case 500:
                    handleUserInfo((String) msg.obj);
                    break;
                case 10086:
                    showSmsResult((String) msg.obj);
                    break;
                case 10087:
                    handleBindResult((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gkzt_page);
        // Registers the activity with AppManager through a soft reference; AppManager.exit is
        // called on the second quick back press.
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        appBgLayout = (LinearLayout) findViewById(R.id.activity_home_v6_app_bg_llayout);
        titleGroup = (RadioGroup) findViewById(R.id.activity_home_v6_title_group);
        mViewPager = (ViewPager) findViewById(R.id.activity_home_v6_view_pager);
        fragmentList = new ArrayList<Fragment>();

        // Days are read through the application context and the history page through the activity.
        // Each falls back to its default (0 days, -1 page) when nothing is stored.
        days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
        titleIndex = (Integer) PrefsHelper.get(GkZtHomePageActivity.this, "historyPage", -1);
        appBgLayout.setVisibility(View.VISIBLE);
        // Falls back to -1 when the launching intent has no indexFlagGK extra.
        indexFlag = getIntent().getIntExtra("indexFlagGK", -1);
        apkType = getIntent().getStringExtra("apk_type");
        // Two extra keys are accepted. apk_type wins, and apkType is read only when the first is
        // missing or empty.
        if (apkType == null || "".equals(apkType)) {
            apkType = getIntent().getStringExtra("apkType");
        }
        // Without a center extra, the launch path depends on the stored day count. For example, 10
        // days fetches the ad config first, while 15 days requests the title menu at once.
        if (TextUtils.isEmpty(getIntent().getStringExtra("center"))) {
            // When the channel type contains this marker and more than 365 days remain, only the
            // menu is requested. onCreate returns here, so this launch skips requestUserInfo and
            // the bind-phone check.
            if (channelType.contains("XiaoMi") && days > 365) {
                requestTitleConfigs();
                return;
            }
            // Below 15 days the ad reply, handled in handleAdResponse, is what triggers the menu
            // request.
            if (days >= 15) {
                appBgLayout.setVisibility(View.VISIBLE);
                requestTitleConfigs();
            } else {
                requestAdConfig();
            }
        } else {
            // With a center extra, the channel type is first realigned to apkType's level, so the
            // menu and user-info requests carry the rewritten channel.
            updateChannelType();
            requestTitleConfigs();

        }
        // Runs alongside the menu or ad request. Its reply arrives as message 500 and may update
        // days, PHONE and the dialog images.
        requestUserInfo();
        // Reads days from prefs again rather than the field. A member with at least one day and no
        // usable stored phone (null, empty or the text null) gets the dialog on the reg tab; for
        // example, 3 days with an empty PHONE shows it, 0 days does not.
        if (((Integer) PrefsHelper.get(this, "days", 0)) > 0) {
            String phone = (String) PrefsHelper.get(this, "PHONE", "");
            if (phone == null || TextUtils.isEmpty(phone) || TextUtils.equals("null", phone)) {
                showBindPhoneDialog(1);
            }
        }
    }

    /*====请求用会员信息=====*/
    private void requestUserInfo() {
        // The blocking API call runs on a new thread. Its result, possibly empty, goes to handler
        // code 500 and is parsed on the main thread by handleUserInfo.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getUserInfo(apkType, channelType, userState + "", sessionInfo.getAuthority());
                handler.obtainMessage(500, result).sendToTarget();
            }
        }).start();
    }


    /**
     * Refreshes the stored user fields from the user-info response. When the body has an
     * "unlogined" key, the device authenticates again and the request is repeated once on a new
     * thread; a later "unlogined" starts none. An empty result does nothing.
     */
    private void handleUserInfo(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jObject = new JSONObject(result);
                // A body with the unlogined key is not mapped to a user. It only triggers the
                // single re-authentication below.
                if (jObject.has("unlogined")) {
                    if (userInfoRetried) {
                        return;
                    }
                    userInfoRetried = true;
                    // Re-authentication and the repeated request run in sequence on one worker
                    // thread, so the new user-info call starts only after taskUtils.authority()
                    // returns.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TAG", "unlogined");
                            taskUtils.authority();
                            requestUserInfo();
                        }
                    }).start();
                } else {
                    // If JsonParser yields null, no prefs or fields change.
                    User user = JsonParser.fromJson(result, User.class);
                    if (user != null) {
                        // The refresh time goes under a key for the device type. A type other than
                        // TV, PHONE or PAD stores no time.
                        String updateType = DeviceUtils.getDeviceType(this);
                        PrefsHelper.put(this, "ID", user.getUserId());
                        if (TextUtils.equals("TV", updateType)) {
                            PrefsHelper.put(this, "UPDATETIMETV", new Date().getTime());
                        } else if (TextUtils.equals("PHONE", updateType)) {
                            PrefsHelper.put(this, "UPDATETIMEPHONE", new Date().getTime());
                        } else if (TextUtils.equals("PAD", updateType)) {
                            PrefsHelper.put(this, "UPDATETIMEPAD", new Date().getTime());
                        }
                        // A reply without a phone number leaves the stored PHONE as it was, so an
                        // earlier number is not cleared.
                        if (!TextUtils.isEmpty(user.getuPhoneNum())) {
                            PrefsHelper.put(this, "PHONE", user.getuPhoneNum());
                        }
                        // Kept in fields so a dialog opened later shows this image, and so code
                        // and auth requests carry this userId.
                        bindPhoneImageUrl = user.getBindPhoneImageUrl();
                        userId = user.getuCode();
                        // The image views exist only after showBindPhoneDialog has run. If the
                        // dialog is already built, both images are reloaded with the new URL.
                        if (codeImageView != null && loginCodeImageView != null && !TextUtils.isEmpty(bindPhoneImageUrl)) {
                            selectTitleButtonImage(codeImageView, bindPhoneImageUrl);
                            selectTitleButtonImage(loginCodeImageView, bindPhoneImageUrl);
                        }
                        String endTime = user.getpEndTime();
                        if (!TextUtils.isEmpty(endTime)) {
                            try {
                                // DateUtils counts the days between now and the parsed end time,
                                // and the result is stored for the next launch's path choice. A
                                // parse failure keeps the previous value in both the field and
                                // prefs.
                                days = DateUtils.daysBetween(new Date(), DateUtils.parseDate(endTime));
                                PrefsHelper.put(this, "days", days);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A missing end time counts as zero days. On the next launch without a
                            // center extra, that sends startup to the ad request and skips the
                            // bind dialog.
                            days = 0;
                            PrefsHelper.put(this, "days", days);
                        }
                    }
                    if (userState == 0) {
                        user.getuCode();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The open bind dialog. showBindPhoneDialog sets it, and it is dismissed and cleared two
     * seconds after a phone-auth reply.
     */
    private Dialog mDialog;
    private String bindPhoneImageUrl = "";
    /**
     * Active dialog tab: 1 is the reg tab (signup, operatetype 0), 2 is the login tab (signin), 3
     * is the forget-password tab (signup, operatetype 1).
     */
    private int bindTabType = 0;
    /**
     * Null until the dialog is built; handleUserInfo checks both before refreshing them.
     */
    private ImageView codeImageView;
    private ImageView loginCodeImageView;
    /**
     * User code from the last user-info reply, sent with code and phone-auth requests. It stays
     * empty until that reply arrives.
     */
    private String userId = "";
    /**
     * Sent as text with every user-info request; no code in this class changes it from 0.
     */
    private Integer userState = 0;

    /**
     * Builds and shows the bind-phone dialog. The reg and forget-password tabs share one panel,
     * and login has its own. type picks the opening tab (1, 2 or 3); any other value leaves the
     * layout defaults and bindTabType as they were.
     */
    private void showBindPhoneDialog(int type) {
        View view = View.inflate(this, R.layout.bind_phone_dialog, null);
        mDialog = new Dialog(this, R.style.user_center_v3_dialog_no_bg);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐去标题栏
        mDialog.getWindow().setGravity(Gravity.CENTER);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        // The dialog takes 60 percent of the display width; a 1920-pixel display gives 1152.
        lp.width = (int) (0.6 * display.getWidth()); // 宽度
        mDialog.getWindow().setAttributes(lp);
        // 设置显示的页面内容
        mDialog.getWindow().setContentView(view);
        final Button btnBack = (Button) view.findViewById(R.id.btn_back);
        final TextView tabRegView = (TextView) view.findViewById(R.id.tv_reg);
        final TextView tabLoginView = (TextView) view.findViewById(R.id.tv_login);
        final TextView tabForgetPwdView = (TextView) view.findViewById(R.id.tv_forget_pwd);
        final TextView tipsView = (TextView) view.findViewById(R.id.tv_tips);
        final LinearLayout regPwdLayout = (LinearLayout) view.findViewById(R.id.lin_reg_pwd);
        final LinearLayout loginLayout = (LinearLayout) view.findViewById(R.id.lin_login);
        codeImageView = (ImageView) view.findViewById(R.id.iv_code);
        final Button btnCode = (Button) view.findViewById(R.id.btn_get_code);
        final Button btnCheck = (Button) view.findViewById(R.id.btn_confirm);
        final EditText etPhone = (EditText) view.findViewById(R.id.edt_phone);
        final EditText etPwd = (EditText) view.findViewById(R.id.edt_pwd);
        final EditText etConfirmPwd = (EditText) view.findViewById(R.id.edt_confirm_pwd);
        final EditText etCode = (EditText) view.findViewById(R.id.edt_code);

        final EditText etLoginPhone = (EditText) view.findViewById(R.id.edt_login_phone);
        final EditText etLoginPwd = (EditText) view.findViewById(R.id.edt_login_pwd);
        loginCodeImageView = (ImageView) view.findViewById(R.id.iv_code_login);
        final TextView tvForget = (TextView) view.findViewById(R.id.tv_forget);
        // Shows the image URL known so far. If the user-info reply lands later, handleUserInfo
        // reloads both views.
        selectTitleButtonImage(codeImageView, bindPhoneImageUrl);
        selectTitleButtonImage(loginCodeImageView, bindPhoneImageUrl);

        // Colors the forget link red while it holds focus and white otherwise.
        tvForget.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvForget.setTextColor(Color.RED);
                } else {
                    tvForget.setTextColor(Color.WHITE);
                }
            }
        });
        // Switches to the forget-password state like the tab does. Unlike focusing that tab, it
        // does not clear the inputs.
        tvForget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                tipsView.setText("忘记密码");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                bindTabType = 3;
            }
        });

        // Tab click handlers are wired only for PAD or PHONE device types. On other types, tabs
        // switch only through the focus listeners below.
        if (DeviceUtils.getDeviceType(this).contains("PAD") || DeviceUtils.getDeviceType(this).contains("PHONE")) {
            tabRegView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabType = 1;
                }
            });
            tabLoginView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabType = 2;
                }
            });
            tabForgetPwdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipsView.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    bindTabType = 3;
                }
            });
        }
        // These focus listeners are set for every device type. Gaining focus switches the panel,
        // the tab backgrounds and bindTabType; losing focus changes nothing.
        tabRegView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tipsView.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabType = 1;
                }
            }
        });
        tabLoginView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabType = 2;
                }
            }
        });
        tabForgetPwdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tipsView.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    bindTabType = 3;

                    // Focusing the forget-password tab empties the four shared panel fields, so
                    // values typed on the reg tab are not carried into a reset.
                    etPhone.setText("");
                    etPwd.setText("");
                    etConfirmPwd.setText("");
                    etCode.setText("");
                }
            }
        });
        // On touch device types, the opening tab is drawn directly. Elsewhere focus is requested,
        // and the focus listeners above apply the same state (for type 3, this also clears the
        // fields).
        if (DeviceUtils.getDeviceType(this).contains("PAD") || DeviceUtils.getDeviceType(this).contains("PHONE")) {
            if (type == 1) {
                tipsView.setText("请绑定手机以免VIP权限丢失");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                bindTabType = 1;
            } else if (type == 2) {
                regPwdLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                bindTabType = 2;
            } else if (type == 3) {
                tipsView.setText("忘记密码");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                tabRegView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabLoginView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                tabForgetPwdView.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                bindTabType = 3;
            }
        } else {
            if (type == 1) {
                tabRegView.requestFocus();
            } else if (type == 2) {
                tabLoginView.requestFocus();
            } else if (type == 3) {
                tabForgetPwdView.requestFocus();
            }
        }

        btnCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    btnCode.setBackgroundResource(R.drawable.dialog_bind_phone_code_focus_bg);
                } else {
                    btnCode.setBackgroundResource(R.drawable.dialog_bind_phone_code_bg);
                }
            }
        });
        // Requires a phone number. Once one is entered, focus moves to the code field, the request
        // is sent and the button counts down 60 s in 1 s steps.
        btnCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(GkZtHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    etCode.requestFocus();
                    // operatetype is 0 on the reg tab and 1 on the forget tab; on any other tab it
                    // stays empty.
                    String operatetype = "";
                    if (bindTabType == 1) {
                        operatetype = "0";
                    } else if (bindTabType == 3) {
                        operatetype = "1";
                    }
                    final String operatetypeTodo = operatetype;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The phone text is read on the worker thread at send time. The reply
                            // goes to message 10086, where only its resultMsg is shown.
                            String result = ApiClient.sendVerifyCode(userId, operatetypeTodo, etPhone.getText().toString());
                            handler.obtainMessage(10086, result).sendToTarget();
                        }
                    }).start();
                    // The countdown starts as soon as the thread is launched, without waiting for
                    // the reply or checking its outcome.
                    new ButtonCountdownTimer(btnCode, 60000L, 1000L).start();
                }
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reg and forget tabs share these checks, run in order with a toast for the
                // first failure only: password present, confirmation present, both 6 to 20
                // characters, both equal, code present. For example, password abc12 (5 characters)
                // stops at the length check.
                if (bindTabType == 1 || bindTabType == 3) {
                    if (TextUtils.isEmpty(etPwd.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(etConfirmPwd.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
                    } else if (etPwd.getText().toString().length() < 6 || etPwd.getText().toString().length() > 20 || etConfirmPwd.getText().toString().length() < 6 || etConfirmPwd.getText().toString().length() > 20) {
                        Toast.makeText(GkZtHomePageActivity.this, "密码在6位~20位", Toast.LENGTH_SHORT).show();
                    } else if (!etConfirmPwd.getText().toString().equals(etPwd.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        // Both tabs post authType signup; only operatetype distinguishes a reset
                        // (1) from a new binding (0).
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("mobilephone", etPhone.getText().toString());
                        params.put("password", etPwd.getText().toString());
                        params.put("verifyCode", etCode.getText().toString());
                        if (bindTabType == 3) {
                            params.put("operatetype", "1");
                        } else {
                            params.put("operatetype", "0");
                        }
                        params.put("apkType", apkType);
                        params.put("channelType", channelType);
                        params.put("authType", "signup");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = ApiClient.submitPhoneAuth(params);
                                handler.obtainMessage(10087, result).sendToTarget();
                            }
                        }).start();
                    }
                } else if (bindTabType == 2) {
                    // Login needs only a phone and a password. It posts authType signin with an
                    // empty verifyCode and operatetype 0.
                    if (TextUtils.isEmpty(etLoginPhone.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(etLoginPwd.getText().toString())) {
                        Toast.makeText(GkZtHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("userId", userId);
                        params.put("mobilephone", etLoginPhone.getText().toString());
                        params.put("password", etLoginPwd.getText().toString());
                        params.put("verifyCode", "");
                        params.put("operatetype", "0");
                        params.put("apkType", apkType);
                        params.put("channelType", channelType);
                        params.put("authType", "signin");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = ApiClient.submitPhoneAuth(params);
                                handler.obtainMessage(10087, result).sendToTarget();
                            }
                        }).start();
                    }
                }
            }
        });
        // The back listener is attached in the same main-thread call right after show, so it is in
        // place before any click can be handled.
        mDialog.show();
        // Back only dismisses the dialog and leaves mDialog set, whereas the dismissal after an
        // auth reply also clears it.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * Shows the auth reply's resultMsg, requests user info again so PHONE and days reflect the
     * binding, then closes the dialog after two seconds. The delayed close happens whether the
     * reply reports success or not.
     */
    private void handleBindResult(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobject = new JSONObject(result);
                // The refresh starts before resultMsg is read. If that key is missing, the
                // exception skips both the toast and the delayed close, and the dialog stays open.
                requestUserInfo();
                Toast.makeText(this, jobject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
                // A local Handler on the main looper that shadows the field. The null check makes
                // a second dismissal do nothing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            }
                        });
                    }
                }, 2000);
            } else {
                // An empty reply shows no message but still closes the dialog after two seconds.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog != null) {
                                    mDialog.dismiss();
                                    mDialog = null;
                                }
                            }
                        });
                    }
                }, 2000);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the verification-code reply's resultMsg. An empty or malformed reply, or one without
     * that key, shows nothing.
     */
    private void showSmsResult(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject jobject = new JSONObject(result);
                Toast.makeText(this, jobject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the ad configuration for the current channel and apkType on a new thread and posts
     * the body as message 0.
     */
    private void requestAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getAdConfig(channelType, apkType, sessionInfo.getAuthority());
                handler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }

    /**
     * The title menu is requested once the ad reply parses, or from the catch when it does not.
     * The home page loads whether or not an ad is shown. The ad activity returns 999/999 to reveal
     * the background.
     */
    private void handleAdResponse(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jObject = new JSONObject(result);
                // Requested before the ad fields are read, so the menu loads while the ad activity
                // is open.
                requestTitleConfigs();
                String adPic = null;
                String btnPic = null;
                String adVideo = null;
                String productId = "";
                boolean hasAd = false;
                // An ad is shown only when the reply has an ottAdApk entry. Its picture, button
                // picture, button goods id and video go to ActivityPageActivity as extras.
                if (jObject.has("ottAdApk")) {
                    hasAd = true;
                    OttAdApk ottAdApk = JsonParser.fromJson(jObject.getString("ottAdApk"), OttAdApk.class);
                    adPic = ottAdApk.getPicture();
                    productId = ottAdApk.getButton01_goods();
                    btnPic = ottAdApk.getButton01_pic();
                    adVideo = ottAdApk.getAd_video();
                }
                if (hasAd) {
                    Intent intent = new Intent(this, ActivityPageActivity.class);
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("adPic", adPic);
                    intent.putExtra("btnPic", btnPic);
                    intent.putExtra("adVieo", adVideo);
                    intent.putExtra("productId", productId);
                    // Request code 999 pairs with onActivityResult, where a 999 result code makes
                    // the background visible.
                    startActivityForResult(intent, 999);
                } else {
                    appBgLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestTitleConfigs();
            }
        } else {
            requestTitleConfigs();
        }
    }

    /**
     * 请求标题配置
     */
    private void requestTitleConfigs() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for the V2_HOME_HEAD_MENU configuration, passing this activity and
                // versionCode. The reply reaches parseConfigList as message 100.
                String result = ApiClient.getConfig("V2_HOME_HEAD_MENU", apkType, channelType, null, sessionInfo.getAuthority(), GkZtHomePageActivity.this, versionCode);
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Turns the menu reply, a JSON array of Config entries, into a new configList and builds the
     * pager when at least one entry exists. JSON errors are logged and leave the screen unchanged.
     */
    private void parseConfigList(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                // A body containing the text ottAdApk is treated as an ad reply, not a menu, and
                // is ignored.
                if (!result.contains("ottAdApk")) {
                    JSONArray jArray = new JSONArray(result);
                    configList = new ArrayList<Config>();
                    for (int i = 0; i < jArray.length(); i++) {
                        String config = jArray.getString(i);
                        Config configObject = JsonParser.fromJson(config, Config.class);
                        configList.add(configObject);
                    }
                    // An empty array still replaces configList but builds no tabs or pages.
                    if (configList != null && configList.size() > 0) {
                        initViewPager();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Fragment到ViewPager
     */
    private void initViewPager() {
        // Builds the tab row first, then one fragment per config in the same order, so page i
        // belongs to tab i; then it picks the starting tab.
        initTitle();
        for (int i = 0; i < configList.size(); i++) {
            Config config = configList.get(i);
            Bundle bundle = new Bundle();
            // Entries with an empty kind get DefaultConfigFragment, which also receives the day
            // count; all others get KindPageFragment. Both receive the config, position, apkType,
            // channelType, packageName and session authority.
            Fragment fragment = new KindPageFragment();
            bundle.putSerializable("config", config);
            if (TextUtils.isEmpty(config.getKind())) {
                fragment = new DefaultConfigFragment();
                bundle.putInt("days", days);
            }
            bundle.putInt("position", i);
            bundle.putString("apkType", apkType);
            bundle.putString("channelType", channelType);
            bundle.putString("packageName", packageName);
            bundle.putString("JSESSIONID", sessionInfo.getAuthority());
            fragment.setArguments(bundle);
            // Appended to fragmentList, so the list must be empty before a rebuild;
            // onActivityResult swaps in a new list before requesting the menu again.
            fragmentList.add(fragment);
        }
        pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe or setCurrentItem checks and focuses the tab with the same index and
                // records it in titleIndex.
                for (int j = 0; j < titleButtons.length; j++) {
                    if (i == j) {
                        selectTitleButton(titleButtons[j]);
                        titleIndex = j;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // When initTitle built no tabs for a lone untitled entry, the single page stays and no tab
        // is selected.
        if (titleButtons == null) {
            return;
        }
        // When the first of several entries has no kind, the stored history page is restored. With
        // no history, or one past the tabs, page 1 is chosen. Otherwise page 0 is the start. An
        // "indexFlagGK" extra of 0 or more then overrides both and must be a valid title index.
        if (titleButtons.length > 1 && TextUtils.isEmpty(configList.get(0).getKind())) {
            if (titleIndex != -1 && titleIndex < titleButtons.length) {
                selectTitleButton(titleButtons[titleIndex]);
            } else {
                titleIndex = 1;
                titleButtons[1].requestFocus();
                titleButtons[1].setChecked(true);
                selectTitleButton(titleButtons[1]);

                PrefsHelper.put(GkZtHomePageActivity.this, "currPage", 1);
                PrefsHelper.put(GkZtHomePageActivity.this, "focusPage", 1);
            }
        } else {
            titleIndex = 0;
            titleButtons[0].requestFocus();
            titleButtons[0].setChecked(true);
            selectTitleButton(titleButtons[0]);
            PrefsHelper.put(GkZtHomePageActivity.this, "currPage", 0);
            PrefsHelper.put(GkZtHomePageActivity.this, "focusPage", 0);
        }
        if (indexFlag != -1) {
            if (indexFlag >= 0) {
                selectTitleButton(titleButtons[indexFlag]);
            }
        }
    }

    /**
     * Creates one RadioButton per config in titleGroup. A lone config without a title gets no row,
     * and the group is made unfocusable so focus cannot land on the empty row.
     */
    public void initTitle() {
        if (configList != null && configList.size() > 0) {
            if (configList.size() == 1 && TextUtils.isEmpty(configList.get(0).getTitle())) {
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
            } else {
                titleButtons = new RadioButton[configList.size()];
                for (int i = 0; i < configList.size(); i++) {
                    final Config config = configList.get(i);
                    final Integer position = i;
                    titleButtons[i] = new RadioButton(this);
                    // Ids are 69905 plus the index, so the third tab gets 69907. selectTitleButton
                    // and the focus listener find tabs by these ids, so the ids must stay
                    // distinct.
                    titleButtons[i].setId(69905 + i);
                    // A bitmap drawable with no bitmap hides the radio circle, leaving only the
                    // text or the background images.
                    titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    // Without a default image URL the tab shows its title text. With one,
                    // ButtonImageTask downloads three state images and sets them as the
                    // background.
                    if (TextUtils.isEmpty(config.getBtn_default())) {
                        titleButtons[i].setText(config.getTitle());
                    } else {
                        new ButtonImageTask(config, titleButtons[i], i).execute(new String[0]);
                    }
                    final int index = i;
                    titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {

                        @Override
                        public void onFocusChange(View view, boolean hasFocus) {
                            // Records the tab on focus gain and on focus loss alike. The current
                            // page's grid and list are adjusted only once pagerAdapter exists.
                            titleIndex = index;
                            //此处重置焦点
                            ZtGridAdapter adapter = null;
                            TeacherListAdapter teacherAdapter = null;
                            // currentFragment comes from FragmentHolder. The grid and the teacher
                            // list are looked up by id in that fragment's view, and either may be
                            // absent from a given page.
                            if (pagerAdapter != null) {
                                Fragment fragment = pagerAdapter.currentFragment;
                                GridView gridView = null;
                                if (fragment != null) {
                                    gridView = (GridView) fragment.getView().findViewById(R.id.fragment_gkzt_page_gv_zt);
                                    if (gridView != null) {
                                        adapter = (ZtGridAdapter) gridView.getAdapter();
                                    }
                                    ListView teacherList = (ListView) fragment.getView().findViewById(R.id.fragment_gkzt_page_lv_teacher);

                                    if (teacherList != null) {
                                        teacherAdapter = (TeacherListAdapter) teacherList.getAdapter();
                                    }
                                }
                                // Gaining focus on a tab clears the page's highlighted item
                                // (position -1) and selects the tab. Losing focus moves the
                                // highlight to the page's first item (position 0).
                                if (titleButtons != null && hasFocus) {
                                    if (adapter != null) {
                                        adapter.setFocusPosition(-1);
                                    }
                                    if (teacherAdapter != null) {
                                        Log.d("TAGhasFocus", String.valueOf(hasFocus));
                                        teacherAdapter.setFocusPosition(-1);
                                    }
                                    for (int i = 0; i < configList.size(); i++) {
                                        if (titleButtons[i].getId() == view.getId()) {
                                            selectTitleButton(titleButtons[i]);
                                        }
                                    }
                                } else {
                                    if (teacherAdapter != null) {
                                        teacherAdapter.setFocusPosition(0);
                                    }
                                    if (adapter != null) {
                                        adapter.setFocusPosition(0);
                                    }
                                }
                            }
                        }
                    });
                    // A click selects the tab. A product_center entry also opens
                    // ProductCenterActivity with its entity id under request code 1235, and a 5321
                    // result reloads the page with a new apkType.
                    titleButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 点击响应
                            titleIndex = position;
                            selectTitleButton(titleButtons[position]);
                            if ("product_center".equals(config.getKind())) {
                                Intent intent = new Intent(GkZtHomePageActivity.this, ProductCenterActivity.class);
                                intent.putExtra("id", config.getEntityId());
                                startActivityForResult(intent, 1235);
                            }
                        }
                    });
                    titleGroup.addView(titleButtons[i]);
                }
            }
        }
    }


    /**
     * Downloads a tab's default, focused and current images off the main thread and installs them
     * as a state-based background when done. As a raw AsyncTask, its parameters and result are
     * plain Objects.
     */
    private class ButtonImageTask extends AsyncTask {
        private RadioButton button;
        private Config config;
        private int index;
        private Drawable defaultDrawable;
        private Drawable currentDrawable;
        private Drawable focusedDrawable;
        private StateListDrawable stateDrawable = new StateListDrawable();

        public ButtonImageTask(Config config, RadioButton button, int index) {
            this.config = config;
            this.button = button;
            this.index = index;
        }

        /**
         * Fills the three drawable fields in order. An IOException stops at the failing URL,
         * leaving that drawable and the ones after it null. It always returns null, so the task
         * result carries nothing.
         */
        protected Drawable loadDrawables(String... params) {
            try {
                defaultDrawable = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default" + index + ".jpg");
                focusedDrawable = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused" + index + ".jpg");
                currentDrawable = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current" + index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadDrawables((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread. The argument is the null from loadDrawables; the images
            // come from the fields.
            applyStateDrawable((Drawable) o);
        }

        protected void applyStateDrawable(Drawable resource) {
            // Image tabs get a fixed w_90 by w_45 size and a w_30 right margin.
            Integer width = (int) getResources().getDimension(R.dimen.w_90);
            Integer height = (int) getResources().getDimension(R.dimen.w_45);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(width, height);
            btnParams.rightMargin = (int) getResources().getDimension(R.dimen.w_30);
            button.setLayoutParams(btnParams);
            // StateListDrawable uses the first state set that matches. Focused (checked or not)
            // shows the focused image, checked shows the current image, and the empty set, placed
            // last, matches everything else with the default image.
            stateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{}, defaultDrawable);
            button.setBackgroundDrawable(stateDrawable);
            // Images can arrive after the starting tab was chosen. The current tab and any
            // indexFlagGK override are selected again so the checked look applies to the new
            // background.
            if (titleIndex != -1) {
                selectTitleButton(titleButtons[titleIndex]);
            }
            if (indexFlag != -1) {
                if (indexFlag >= 0) {
                    selectTitleButton(titleButtons[indexFlag]);
                }
            }
        }
    }

    /**
     * Checks only the tab with the given id and unchecks the rest. For the match it stores
     * focusPage, focuses the tab and moves the pager to the same index. Focusing can run the tab's
     * focus listener, which may call this method again for the same tab; that nested call finds
     * the tab already focused, so focus is not requested again.
     */
    private void selectTitleButton(RadioButton radioButton) {
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == radioButton.getId()) {
                PrefsHelper.put(GkZtHomePageActivity.this, "focusPage", i);
                titleButtons[i].requestFocus();
                mViewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 999 result code from the ad activity reveals the background.
        if (requestCode == 999 && resultCode == 999) {
            appBgLayout.setVisibility(View.VISIBLE);
        }
        // A new apkType from the product center is applied: the old line's tabs and pages are
        // dropped (first, as dropping the focused tab sets titleIndex), title 1 is selected, the
        // type is stored, the channel is realigned, and the user and menu data are requested again.
        if (requestCode == 1235 && resultCode == 5321) {
            if (data != null) {
                String newApkType = data.getStringExtra("apk_type");
                if (!TextUtils.isEmpty(newApkType)) {
                    apkType = newApkType;
                    titleGroup.removeAllViews();
                    mViewPager.setAdapter(null);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    for (Fragment fragment : fragmentList) {
                        transaction.remove(fragment);
                    }
                    // commitNow removes the old fragments synchronously, so they are gone before
                    // the next menu reply adds new ones.
                    transaction.commitNow();
                    fragmentList = new ArrayList<Fragment>();
                    titleIndex = 1;
                    PrefsHelper.put(GkZtHomePageActivity.this, "apk_type", apkType);
                    updateChannelType();
                    requestUserInfo();
                    requestTitleConfigs();
                }
            }
        }
    }

    /**
     * 计算渠道等级
     */
    private int resolveChannelLevel() {
        // Returns 2 when apkType contains any second-group marker, otherwise 1 for any first-group
        // marker, otherwise -1. The second test runs last, so it wins when both match; for
        // example, gk_zt gives 1, jd_gs gives 2 and an unlisted type gives -1.
        int channelLevel = -1;
        if (apkType.contains("xx_kb_zs") || apkType.contains("xx_sw_as") || apkType.contains("xx_tb_zw") || apkType.contains("cz_kb_zs") || apkType.contains("gk_zt")) {
            channelLevel = 1;
        }
        if (apkType.contains("jd_gs") || apkType.contains("xxyy_tbfd") || apkType.contains("xx_tb_3in1")
                || apkType.contains("xx_tb_bsd") || apkType.contains("xx_tb_rjb") || apkType.contains("xx_tb_sjb")
                || apkType.contains("yey_yy") || apkType.contains("360_rcky")) {
            channelLevel = 2;
        }
        return channelLevel;
    }

    /**
     * Rewrites the channel prefix to suit apkType's level and stores it as channel_type. DB_
     * channels and level -1 return early without storing. Branches are tested in order, and
     * MJ_PHONE_ comes before MJ_ because it also contains MJ_.
     */
    private void updateChannelType() {
        if (channelType.contains("DB_")) {
            return;
        }
        int level = resolveChannelLevel();
        if (level == -1) {
            return;
        }
        // Level 2 drops the BH_TV_ prefix; level 1 keeps it.
        if (channelType.contains("BH_TV")) {
            if (level == 1) {

            } else if (level == 2) {
                channelType = channelType.replace("BH_TV_", "");
            }
        } else if (channelType.contains("BH_QR")) {
            if (level == 1) {

            } else if (level == 2) {
                channelType = channelType.replace("BH_QR_", "MJ_");
            }
        } else if (channelType.contains("BH_PHONE_")) {
            // For these two apkTypes, or at level 2, BH_PHONE_ becomes MJ_PHONE_; other level 1
            // types keep BH_PHONE_.
            if ("xx_tb_zw".equals(apkType) || "xx_sw_as".equals(apkType)) {
                channelType = channelType.replace("BH_PHONE_", "MJ_PHONE_");
            } else if (level == 1) {

            } else if (level == 2) {
                channelType = channelType.replace("BH_PHONE_", "MJ_PHONE_");
            }
        } else if (channelType.contains("MJ_PHONE_")) {
            // These two apkTypes keep MJ_PHONE_, other level 1 types switch to BH_PHONE_, and
            // level 2 keeps MJ_PHONE_.
            if ("xx_tb_zw".equals(apkType) || "xx_sw_as".equals(apkType)) {

            } else if (level == 1) {
                channelType = channelType.replace("MJ_PHONE_", "BH_PHONE_");
            }
        } else if (channelType.contains("MJ_")) {
            // Level 1 turns MJ_ into BH_QR_; for example, MJ_ABC with apkType xx_kb_zs becomes
            // BH_QR_ABC.
            if (level == 1) {
                channelType = channelType.replace("MJ_", "BH_QR_");
            }
        } else {
            // A channel with none of these markers gains a BH_TV_ prefix at level 1, so ABC
            // becomes BH_TV_ABC. String.replace in the branches above swaps every occurrence, not
            // only a leading one.
            if (level == 1) {
                channelType = "BH_TV_" + channelType;
            }
        }
        // Stored even when no branch changed the value.
        PrefsHelper.put(this, "channel_type", channelType);
    }

    /**
     * Saves the current tab for the next onCreate, then exits only on two presses within 2000 ms.
     * For example, presses at 10000 and 11500 ms (1500 apart) exit; a press at 12500 after one at
     * 10000 (2500 apart) shows the toast again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        PrefsHelper.put(GkZtHomePageActivity.this, "historyPage", titleIndex);
        Integer mCurrentPage = (Integer) PrefsHelper.get(GkZtHomePageActivity.this, "currPage", 0);
        Integer mFocusePage = (Integer) PrefsHelper.get(GkZtHomePageActivity.this, "focusPage", 0);
		        /* 判断时间间隔退出应用
                 * 判断点击为两次返回键退出应用*/
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 2000L) {// 系统鉴定时间间隔为2s
            Toast.makeText(GkZtHomePageActivity.this, "再按一次，退出“" + getString(R.string.app_name) + "” 应用",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            releaseResources();
            PrefsHelper.onAppExit(GkZtHomePageActivity.this);
            AppManager.getInstance().exit();
            finish();
            System.exit(0);
        }
    }
}
