/*
 * Builds the home screen: it picks a background from the stored apk type, then starts worker
 * threads for user info, the deadline, and either the ad or the menu config. Each thread posts its
 * raw response to the handler under its own message code, so parsing runs on the main thread. A
 * parsed menu becomes a list of Config objects, which drive both the tab row of radio buttons and
 * the ViewPager fragments at matching indexes. selectTab keeps tab focus, checked state and the
 * pager page in step, whether a tab is clicked or focused or the page is swiped. configs,
 * tabButtons, code and deadline are shared between the callbacks and the handler.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dangbei.update.Update;
import com.mj.sdk.api.ApiClient;
import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentTabAdapter;
import com.mj.tv.appstore.activity.fragment.ConfigFragment;
import com.mj.tv.appstore.activity.fragment.ConfigFragment2;
import com.mj.tv.appstore.activity.fragment.MenuTurnFragment;
import com.mj.tv.appstore.activity.fragment.AppListFragment;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.view.PageTransformer;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;
import com.mj.tv.appstore.pojo.User;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_V4_Activity extends BaseActivity{

    private ViewPager viewPager;
    private android.widget.RadioGroup tabGroup;
    private RadioButton[] tabButtons;
    private List<Config> configs;
    private FragmentTabAdapter pagerAdapter;
    private List<Fragment> fragments;
    private String channelType;
    private String apkType;
    private String dangbeiUpdateAppKey;
    /**
     * Filled from the user info response only while userFlag is 0. Fragments get whatever value it
     * holds when the menu arrives, so it stays "" if the menu response comes back first.
     */
    private String code = "";   // 登录成功后的code
    /**
     * Never reassigned in this class, so the user info request always sends "0" and handleUserInfo
     * always takes the code-copying branch.
     */
    private Integer userFlag = 0;
    /**
     * Limits the "unlogined" retry in handleUserInfo to a single extra request.
     */
    private boolean userInfoRetried = false;

    private LinearLayout backgroundLayout;
    private String deviceId;
    /**
     * Starts at 0, copied from userFlag during construction, and is replaced only by a successful
     * deadline response.
     */
    private Integer deadline = userFlag;
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 500:
                    String userInfo  = (String) msg.obj;
                    handleUserInfo(userInfo);
                    break;
                case 200:
                    handleMenuResponse((String) msg.obj);
                    break;
                // Because of the fall-through, the ad JSON is also handed to
                // handleDeadlineResponse, which changes deadline only if that JSON has a result of
                // "true" and an integer deadline.
                case 5:
                    handleAdResponse((String) msg.obj);
                    // 继续执行 case 6
                case 6:
                    String info_6 = (String) msg.obj;
                    handleDeadlineResponse(info_6);
                    break;
                default:
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v4);

        // Kept as a string because the menu config request sends it as text.
        deviceId = String.valueOf(DeviceUtils.getDeviceId(this));
        backgroundLayout = (LinearLayout) findViewById(R.id.lLayout_home_v4_activity_bg);
        viewPager = (ViewPager)findViewById(R.id.vp_home_v4_down_viewpager);
        tabGroup = (android.widget.RadioGroup)findViewById(R.id.rg_home_v4_activity_title);
        channelType=channelInfo.getChannelType();
        // Defaults to "", which matches none of the background cases below and no special fragment
        // rule.
        apkType = (String) PrefsHelper.get(this, "apk_type", "");
        dangbeiUpdateAppKey = getIntent().getStringExtra("dangbei_update_appkey");

        // Started after apkType and channelType are read, so the thread sees their values.
        requestUserInfo();

        // 修改背景图片
        if (TextUtils.equals("xxyy_tbfd", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_xxyy_tbfd);
        } else if (TextUtils.equals("yey_yy", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        } else if (TextUtils.equals("jd_gs", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        } else if (TextUtils.equals("360_rcky", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        } else if (TextUtils.equals("xx_tb_rjb", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_rjb);
        } else if (TextUtils.equals("xx_tb_bsd", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_bsd);
        } else if (TextUtils.equals("xx_tb_sjb", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_sjb);
        } else if (TextUtils.equals("xx_tb_3in1", apkType)){
            backgroundLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_3in1);
        }

        // The self-update check runs only for this one channel string, and it uses the app key
        // passed in through the launching intent.
        if (channelType.equals("DangBei")) {
            Update mUpdateChecker = new Update(this, dangbeiUpdateAppKey);
            mUpdateChecker.setChannel(channelType);
            mUpdateChecker.startUpdate(false);
            mUpdateChecker.showLog(true);
        }


        // Runs in parallel with the user info request, and its result arrives in any order
        // relative to it.
        requestDeadline();

        // The stored day count decides whether the ad request runs first. Examples: days 400 on
        // channel XiaoMi loads the menu directly; days 20 on any channel also loads the menu; days
        // 10 goes through requestAd, whose handler loads the menu afterwards.
        Integer days = (Integer)PrefsHelper.get(getApplication(),"days",0);

        if (channelType.equals("XiaoMi") && days > 365) {
            initData();
        } else {
            if (days >= 15) {
                initData();
            } else {
                requestAd();
            }
        }

    }

    /**
     * Network work is kept off the main thread, and the result comes back as message 500.
     */
    private void requestUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String r = ApiClient.getUserInfo(apkType, channelType, userFlag + "", channelInfo.getAuthority());
                handler.obtainMessage(500, r).sendToTarget();
            }
        }).start();
    }

    /**
     * An empty or null response is ignored. Any exception, including a parse failure or a null
     * User, is swallowed, leaving code unchanged.
     */
    private void handleUserInfo(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject infoJson = new JSONObject(response);
                if (infoJson.has("unlogined")) {
                    // On "unlogined" the request is sent again once, at once; a later "unlogined"
                    // starts none.
                    if (userInfoRetried) {
                        return;
                    }
                    userInfoRetried = true;
                    // This thread only calls requestUserInfo, which starts its own worker thread
                    // for the actual request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TAG", "unlogined");
                            requestUserInfo();
                        }
                    }).start();
                } else {
                    // A user without a uCode keeps code at its previous value, which is initially
                    // "".
                    User user = JsonParser.fromJson(response, User.class);
                    if (userFlag == 0) {
                        if (user.getuCode() != null) {
                            code = user.getuCode();
                        }
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Reached only when fewer than 15 stored days were found in onCreate. The response returns as
     * message 5.
     */
    private void requestAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取广告信息
                String info_m;
                info_m = ApiClient.getAdInfo(channelType, apkType, channelInfo.getAuthority());
                handler.obtainMessage(5, info_m).sendToTarget();
            }
        }).start();
    }

    private void handleAdResponse(String response) {
        if(!TextUtils.isEmpty(response)) {
            try {
                // The menu loads once the response parses, before the ad is read, so tabs appear
                // whether or not an ad exists. If parsing throws JSONException, the catch loads it.
                JSONObject json = new JSONObject(response);
                // Because the menu load starts before the ad is inspected, tabs appear even when
                // no ad exists; a JSON failure further down still reaches the catch, which starts
                // a second load.
                initData();
                int isOrNot = 0;
                String adPic = null;
                String btnPic = null;
                String adVideo = null;
                // The flag becomes 1 only when the key exists, and only then is the ad activity
                // opened with the three picture and video values.
                if(json.has("ottAdApk")) {
                    isOrNot = 1;
                    // 有数据，转成OttAdApk对象
                    OttAdApk ottAdApk = JsonParser.fromJson(json.getString("ottAdApk"), OttAdApk.class);
                    adPic = ottAdApk.getPicture();
                    btnPic = ottAdApk.getButton01_pic();
                    adVideo = ottAdApk.getAd_video();
                }
                if(isOrNot != 0) {
                    Intent intent = new Intent(Home_V4_Activity.this, ActivityBakActivity.class);
                    intent.putExtra("adPic", adPic);
                    intent.putExtra("btnPic", btnPic);
                    intent.putExtra("adVieo", adVideo);
                    startActivity(intent);
                }
            } catch(JSONException e) {
                e.printStackTrace();
                initData();
            }
        } else {
            // An empty ad response still loads the menu, so every path through this method
            // requests it.
            initData();
        }
    }

    /**
     * Shows the progress dialog, and handleMenuResponse hides it. Each call starts a separate
     * request, so two calls produce two responses and two passes through initViewPager.
     */
    private void initData() {
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String r = ApiClient.getMenuConfig("V2_HOME_HEAD_MENU", apkType, channelType, null, channelInfo.getAuthority(), deviceId);
                handler.obtainMessage(200, r).sendToTarget();
            }
        }).start();
    }

    private void handleMenuResponse(String response) {
        // Hidden before any checks so the dialog closes even for an empty, "null" or malformed
        // response.
        hideDialog();
        try {

            // Rejects "", the literal text "null" and a null response. Example: "[]" passes, but
            // it yields an empty list, so no tabs or pages are built.
            if(!"".equals(response) && !"null".equals(response) && !TextUtils.isEmpty(response)) {
                JSONArray json = new JSONArray(response);
                // Replaced on every successful parse. If an element fails to parse, the exception
                // leaves a partial list, but initViewPager is not called.
                configs = new ArrayList<>();
                for(int i=0;i<json.length();i++) {
                    Config config = JsonParser.fromJson(json.getString(i), Config.class);
                    configs.add(config);
                }
                if(configs != null && configs.size() > 0) {
                    initViewPager();
                }
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Result comes back as message 6 and is read by handleDeadlineResponse.
     */
    private void requestDeadline() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.getDeadline(apkType, channelType);
                handler.obtainMessage(6, response).sendToTarget();
            }
        }).start();
    }

    private void handleDeadlineResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // The result field is compared as text with "true". Any other value, or a missing
                // key, leaves deadline unchanged.
                if (json.has("result") && TextUtils.equals("true", json.getString("result"))) {
                    // A numeric string or a decimal deadline is converted to an int. A value that
                    // is not a number throws JSONException, which this catch handles.
                    deadline = json.getInt("deadline");
                }

            } catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns each Config into one radio button at the same index. A single config with an empty
     * title builds no buttons, makes the tab group unfocusable and leaves tabButtons unset.
     */
    public void buildTabs() {
        if(configs != null && configs.size() > 0) {
            if (configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle())) {
                tabGroup.setFocusable(false);
                tabGroup.setFocusableInTouchMode(false);
                return;
            }
            tabButtons = new RadioButton[configs.size()];
            for(int i=0;i<configs.size();i++) {
                tabButtons[i] = (RadioButton)LayoutInflater.from(this).inflate(R.layout.radio_button_view, null);
                // Configs with a default button image get no text; ButtonImageTask later sets
                // their picture background instead.
                if (TextUtils.isEmpty(configs.get(i).getBtn_default())) {
                    tabButtons[i].setText(configs.get(i).getTitle());
                } else {
                    new ButtonImageTask(configs.get(i), tabButtons[i], i).execute(new String[0]);
                }
                // IDs are consecutive, so neighbours are reached by adding or subtracting one.
                // Example with three tabs: 2184, 2185, 2186, where the first has no left target
                // and the last has no right target.
                tabButtons[i].setId(2184+i);
                if (i < configs.size() - 1) {
                    tabButtons[i].setNextFocusRightId(2184+i+1);
                }
                if (i > 0) {
                    tabButtons[i].setNextFocusLeftId(2184+i-1);
                }
                // Tabs without a kind are the ones initViewPager backs with AppListFragment, and
                // pressing down from them moves focus to this fixed view.
                if (TextUtils.isEmpty(configs.get(i).getKind())) {
                    tabButtons[i].setNextFocusDownId(R.id.user_center_v3_imgBtn_kf);
                }
                tabButtons[i].setOnFocusChangeListener(new TabFocusListener());
                tabButtons[i].setOnClickListener(new TabClickListener(i));
                tabGroup.addView(tabButtons[i]);
            }
            // Focusing the first tab fires TabFocusListener, which calls selectTab as well.
            // Focusing a view that already has focus fires no new change, so the calls stop there.
            tabButtons[0].requestFocus();
            selectTab(tabButtons[0]);
        }
    }

    /**
     * Matches by view ID and uses the array index as the pager page. That index lines up with the
     * fragment order built in initViewPager. Exactly one button is left checked.
     */
    private void selectTab(android.widget.RadioButton selectedButton){
        for(int i=0;i<tabButtons.length;i++){
            if(tabButtons[i].getId() == selectedButton.getId()){  //点哪个页签
                tabButtons[i].requestFocus();
                viewPager.setCurrentItem(i);
                tabButtons[i].setChecked(true);
            }else {
                tabButtons[i].setChecked(false);
            }
        }

    }

    /**
     * Fetches the three state images for one tab button on a background thread, then sets them as
     * a state list background on the main thread.
     */
    private class ButtonImageTask extends AsyncTask {

        private Config config;
        private android.widget.RadioButton button;
        private int index;

        private StateListDrawable stateDrawable = new StateListDrawable();
        private Drawable defaultDrawable;
        private Drawable focusedDrawable;
        private Drawable currentDrawable;

        public ButtonImageTask(Config config, android.widget.RadioButton button, int index) {
            this.config = config;
            this.button = button;
            this.index = index;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The String[] cast holds because buildTabs executes the task with a String array. The
            // array is empty and goes unused, since the URLs come from config.
            return downloadButtonImages((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyButtonBackground((Drawable) o);
        }

        /**
         * Loads the three images in order, so an IOException leaves that drawable and all later
         * ones null. It always returns null, and onPostExecute reads the fields instead.
         */
        protected Drawable downloadButtonImages(String... urls) {
            try {
                defaultDrawable = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default" + index + ".jpg");
                focusedDrawable = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused" + index + ".jpg");
                currentDrawable = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current" + index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void applyButtonBackground(Drawable result) {
            // Fixed size from dimension resources, applied only to image tabs; text tabs keep the
            // inflated layout size.
            Integer w = (int)getResources().getDimension(R.dimen.w_121);
            Integer h = (int)getResources().getDimension(R.dimen.w_51);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
            button.setLayoutParams(layoutParams);
            // A StateListDrawable uses the first entry whose states all match, so the specific
            // sets come first and the empty set last as a fallback. Example: focused and checked
            // shows the focused image; checked but unfocused shows the current image; neither
            // shows the default.
            stateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{}, defaultDrawable);
            button.setBackgroundDrawable(stateDrawable);
        }

    }

    /**
     * Builds the tabs first, then one fragment per config at the same index, so page i belongs to
     * tab i.
     */
    private void initViewPager() {
        buildTabs();
        fragments = new ArrayList<Fragment>();
        for (int index = 0; index < configs.size(); index++) {
            Config config = configs.get(index);
            Bundle b = new Bundle();
            Fragment fragment;
            // Fragment choice: an empty kind gives the app list along with the stored day count;
            // "v2_menu_turn" gives the turn menu; any other kind gives a config page carrying the
            // whole Config. Channels whose type contains "ZEASN" get the second config page
            // variant.
            if (TextUtils.isEmpty(config.getKind())) {
                fragment = new AppListFragment();
                b.putInt("days", (Integer)PrefsHelper.get(this,"days",0));
            } else if (TextUtils.equals("v2_menu_turn", config.getKind())) {
                fragment = new MenuTurnFragment();
            } else {
                if (channelType.contains("ZEASN")) {
                    fragment = new ConfigFragment2();
                } else {
                    fragment = new ConfigFragment();
                }
                b.putSerializable("config", config);
            }
            // These arguments go to every fragment type. position is the index shared by tab, page
            // and config.
            b.putString("code", code);
            b.putInt("position", index);
            b.putString("apkType", apkType);
            b.putString("channelType", channelType);
            b.putString("JSESSIONID", channelInfo.getAuthority());
            fragment.setArguments(b);
            fragments.add(fragment);
        }
        viewPager.setPageTransformer(true, new PageTransformer());
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps up to three pages on each side of the current one alive instead of recreating them
        // on every move.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * When the pager is swiped, the tab at the same index is selected so the tab row follows the
     * page.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int selected) {
            for(int i=0;i<tabButtons.length;i++){
                if (selected == i) {
                    selectTab(tabButtons[i]);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Holds the tab's index when it is created, so a click selects the button at that position.
     */
    public class TabClickListener implements View.OnClickListener {
        private int number;
        public TabClickListener(int number){
            this.number=number;
        }

        @Override
        public void onClick(View v) {
            selectTab(tabButtons[number]);
        }
    }



    /**
     * On gaining focus, the tab is looked up by view ID and selected, so moving the D-pad across
     * tabs also turns the pages. Losing focus does nothing.
     */
    public class TabFocusListener implements View.OnFocusChangeListener{

        @Override
        public void onFocusChange(View v, boolean b) {
           if(b) {
               for(int i=0;i<configs.size();i++){
                   if(tabButtons[i].getId() == v.getId()){
                       selectTab(tabButtons[i]);
                   }
               }
           }
        }
    }

    /**
     * Back does not close the home screen directly; it opens the exit screen with request code 0.
     */
    @Override
    public void onBackPressed() {
       Intent intent = new Intent(this, Exit_V3_Activity.class);
       startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel result for request 0 finishes the activity and ends the process. An exit
        // screen that finishes without setting a result also reports RESULT_CANCELED.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            finish();
            System.exit(0);
        }
    }
}
