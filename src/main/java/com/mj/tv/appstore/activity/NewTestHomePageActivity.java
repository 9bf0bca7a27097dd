/*
 * Builds a tabbed home screen from server menu configs. onCreate picks a path from the stored
 * "days" value and the channel: it either requests the head menu at once, or first requests the
 * home ad, whose handler then requests the head menu. Both requests run on worker threads and post
 * to handler, with what 0 for the ad response and 100 for the menu. Each config becomes one pager
 * fragment and, unless there is a single untitled config, one RadioButton; selectTitle keeps the
 * check state, pager page and stored focusPage in step. The "currPage" and "focusPage" prefs
 * decide whether back returns to the start tab or starts the two-press exit.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.activity.fragment.ListFragment;
import com.mj.tv.appstore.activity.fragment.NoKindPageFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTestHomePageActivity extends BaseActivity{
    private LinearLayout backgroundLayout;
    private RadioGroup titleGroup;
    public ViewPager mViewPager;
    /**
     * Static, so the list is reachable from other classes and shared by every instance; each
     * onCreate replaces it with a new list.
     */
    public static List<Fragment> fragments;
    private FragmentHolder pagerAdapter;
    private List<Config> configs;
    /**
     * Stays null when initTitle finds only one config and that config has an empty title.
     */
    private RadioButton[] titleButtons;
    /**
     * Time of the last back press that showed the exit toast; 0 means none yet, so the first press
     * always shows it.
     */
    private long lastBackPressTime = 0;
    /**
     * Read from prefs in onCreate, default 0; it selects the start path and is passed to no-kind
     * fragments.
     */
    private Integer days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_home_page);

        AppManager.getInstance().register(new SoftReference(this));

        backgroundLayout = (LinearLayout) findViewById(R.id.activity_wm_home_page_bg_llayout);
        titleGroup = (RadioGroup) findViewById(R.id.activity_wm_home_page_title_group);
        mViewPager = (ViewPager) findViewById(R.id.activity_wm_home_page_view_pager);
        fragments = new ArrayList<>();

        // With no stored value, days is 0, so a fresh install takes the home ad path.
        days = (Integer) PrefsHelper.get(getApplication(),"days",0);
        backgroundLayout.setVisibility(View.VISIBLE);

        // Examples: a XiaoMi channel with days 400 requests the head menu directly. Days 20 on any
        // channel also reaches the head menu, since a XiaoMi channel with 365 days or fewer falls
        // through to the same ">= 15" check. Days 10 fetches the home ad first.
        if(channelType.contains("XiaoMi") && days > 365){
            loadHeadMenu();
        }else{
            if(days>=15){
                backgroundLayout.setVisibility(View.VISIBLE);
                loadHeadMenu();
            }else{
                loadHomeMenu();
            }
        }
    }

    private void loadHomeMenu() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result may be null or empty; handleAdResponse treats that as no ad and just
                // requests the head menu.
                String result = ApiClient.fetchHomeAd(
                        channelType, apkType,session.getAuthority()
                );
                handler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }

    private void loadHeadMenu(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the menu stored under the key "V2_HOME_HEAD_MENU"; the activity and
                // versionCode are passed through to the client as well.
                String result = ApiClient.fetchMenuConfig("V2_HOME_HEAD_MENU",
                        apkType, channelType, null,
                        session.getAuthority(), NewTestHomePageActivity.this,versionCode
                );
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    /**
     * Expects a JSON array of configs. A response that is empty, or that contains the text
     * "ottAdApk" anywhere, is skipped, so an ad payload is never read as menu configs. Each
     * element is parsed into a Config from its string form, and the pager is built only if at
     * least one element exists. Malformed JSON only prints a stack trace and leaves the screen
     * with no tabs.
     */
    private void parseConfigs(String result) {
        Log.d("TAGRESULT",""+result);
        try {
            if (!TextUtils.isEmpty(result)&&!result.contains("ottAdApk")) {
                JSONArray objects = new JSONArray(result);
                configs = new ArrayList<>();
                for (int i = 0; i < objects.length(); i++) {
                    Config config = JsonParser.fromJson(objects.getString(i), Config.class);
                    configs.add(config);
                }
                if (configs != null && configs.size() > 0) {
                    initViewPager();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread, so the messages posted by both worker threads are handled there,
     * where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleAdResponse((String) msg.obj);
                case 100:
                    parseConfigs((String) msg.obj);
                default:
                    break;
            }

        }
    };

    /**
     * Every path through here leads to a head menu request: directly when the result is empty,
     * otherwise as the first step in the try block. If the JSON has an "ottAdApk" member, its
     * picture, button picture, video and button goods are sent to ActivityPageActivity with
     * request code 999. Without that member, only the background layout is shown.
     */
    private void handleAdResponse(String result){
        if(!TextUtils.isEmpty(result)){
            try {
                loadHeadMenu();
                JSONObject jsonObject = new JSONObject(result);
                String addPic = null;
                String btnPic = null;
                String adVideo = null;
                String productId = "";
                boolean adflag = false;
                if(jsonObject.has("ottAdApk")){
                    adflag = true;
                    OttAdApk apk = JsonParser.fromJson(jsonObject.getString("ottAdApk"),OttAdApk.class);
                    addPic = apk.getPicture();
                    btnPic = apk.getButton01_pic();
                    adVideo = apk.getAd_video();
                    productId = apk.getButton01_goods();

                   //广告地址
                    Log.d("TAGFINDADBACK","addPic:"+addPic+" ; btnPic:"+btnPic+" ; adVideo:"+adVideo+" ; productId:"+productId);

                }
                if(adflag){
                    Intent intent = new Intent(NewTestHomePageActivity.this,ActivityPageActivity.class);
                    intent.putExtra("packageName",packageName);
                    intent.putExtra("adPic",addPic);
                    intent.putExtra("btnPic",btnPic);
                    // The key is exactly "adVieo"; whatever reads this extra must use that same
                    // spelling.
                    intent.putExtra("adVieo",adVideo);
                    intent.putExtra("productId",productId);
                    // Request code 999 is what onActivityResult matches on.
                    startActivityForResult(intent,999);
                }else{
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            }catch (JSONException e){
                // The head menu was already requested at the start of the try block.
                e.printStackTrace();
            }


        }else{
            loadHeadMenu();
        }
    }

    /**
     * Builds the title buttons first, because the page listener and the start-tab logic below
     * index titleButtons. A config with an empty kind gets a NoKindPageFragment plus the days
     * value; any other config gets a ListFragment. Every fragment receives its config, its index
     * and the session values.
     */
    private void initViewPager() {
        initTitle();
        for (int i = 0; i < configs.size(); i++) {
            Config config = configs.get(i);

            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (TextUtils.isEmpty(config.getKind())) {
                fragment = new NoKindPageFragment();
                bundle.putInt("days",days);
            } else {
                fragment = new ListFragment();

            }
            bundle.putSerializable("config", config);
            bundle.putInt("position", i);
            bundle.putString("apkType",apkType);
            bundle.putString("channelType",channelType);
            // The session authority is passed under the key "JSESSIONID".
            bundle.putString("JSESSIONID",session.getAuthority());
            bundle.putString("packageName",packageName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Swiping to page i checks title i, which also stores i as focusPage.
                for(int j = 0 ; j < titleButtons.length;j++){
                    if(i==j ){
                        selectTitle(titleButtons[j]);
                        Log.d("TAGPAGENUM",String.valueOf(titleButtons[j].getId()));
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // If the first config has no kind and there are two or more tabs, tab 1 is the start
        // page; otherwise page 0. currPage and focusPage start equal so that back exits instead
        // of refocusing.
        if (titleButtons == null) {
            // With no title buttons there is only one page, so both stored pages are 0.
            PrefsHelper.put(this,"currPage",0);
            PrefsHelper.put(this,"focusPage",0);
        } else if (TextUtils.isEmpty(configs.get(0).getKind()) && titleButtons.length > 1) {
            // Example: with three configs where the first has an empty kind, tab 1 is selected and
            // 1 is stored under both keys.
            selectTitle(titleButtons[1]);
            PrefsHelper.put(this,"currPage",1);
            PrefsHelper.put(this,"focusPage",1);

        } else {
            selectTitle(titleButtons[0]);
            PrefsHelper.put(this,"currPage",0);
            PrefsHelper.put(this,"focusPage",0);
        }
    }



    /**
     * For one config with an empty title, no buttons are made and the title group cannot take
     * focus, so titleButtons stays null. Otherwise each config gets a RadioButton whose id is
     * 0X11111 plus its index, for example 0X11113 for index 2. Ids are therefore distinct within
     * the group, which selectTitle relies on to match buttons.
     */
    public void initTitle() {
        if (configs != null && configs.size() > 0) {
            if (configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle())) {
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
            } else {
                titleButtons = new RadioButton[configs.size()];
                for (int i = 0; i < configs.size(); i++) {
                    final Integer position = i;
                    Config config = configs.get(i);
                    titleButtons[i] = new RadioButton(this);
                    titleButtons[i].setId(0X11111 + i);
                    // A drawable with a null bitmap hides the standard radio circle, so only the
                    // text or image background shows.
                    titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                    if (TextUtils.isEmpty(config.getBtn_default())) {
                        titleButtons[i].setText(config.getTitle());
                    } else {// 加载图片
                        // In this branch no text is set, so the button stays blank until the task
                        // installs its image background.
                        new ButtonImageTask(config, titleButtons[i], i).execute(new String[0]);
                    }
                    // Moving focus onto a title, for example with the D-pad, switches to that page
                    // at once. The null checks ignore focus events that arrive before the adapter
                    // or the buttons exist.
                    titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if(pagerAdapter != null){
                                Fragment fragment = pagerAdapter.currentFragment;
                                if(titleButtons != null){
                                    if(hasFocus){
                                        for(int j=0;j<configs.size();j++){
                                            if(titleButtons[j].getId() == v.getId()){
                                                selectTitle(titleButtons[j]);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                    titleButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is a final copy of i, so each listener selects its own
                            // button.
                            selectTitle(titleButtons[position]);
                        }
                    });

                    titleGroup.addView(titleButtons[i]);
                }
            }
        }
    }

    /**
     * Downloads a title button's default, focused and current images in the background, then
     * installs them as a state-list background on the main thread. The drawables travel through
     * fields, not through the return value, because loadImages returns null.
     */
    private class ButtonImageTask extends AsyncTask {
        private Config config;
        private int index;
        private RadioButton button;
        private Drawable defaultDrawable;
        private Drawable focusedDrawable;
        private Drawable currentDrawable;
        private StateListDrawable stateDrawable = new StateListDrawable();

        @Override
        protected Object doInBackground(Object[] params) {
            return loadImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyStateBackground((Drawable) o);
        }

        public ButtonImageTask(Config config, RadioButton button, int index) {
            this.config = config;
            this.button = button;
            this.index = index;
        }

        /**
         * The three URLs are fetched in order. An IOException stops at the failing one and leaves
         * that drawable and the later ones null; the exception is only printed.
         */
        protected Drawable loadImages(String... params) {
            try {
                URL url = new URL(config.getBtn_default());
                InputStream is = url.openStream();
                defaultDrawable = Drawable.createFromStream(is, "default" + index + ".jpg");

                url = new URL(config.getBtn_focused());
                is = url.openStream();
                focusedDrawable = Drawable.createFromStream(is, "focused" + index + ".jpg");

                url = new URL(config.getBtn_current());
                is = url.openStream();
                currentDrawable = Drawable.createFromStream(is, "current" + index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * The button is sized to w_160 by h_100, or to w_120 by h_75 when apkType contains
         * "xx_kb_zs".
         */
        protected void applyStateBackground(Drawable drawable) {
            Integer width = (int) getResources().getDimension(R.dimen.w_160);
            Integer height = (int) getResources().getDimension(R.dimen.h_100);

            if(apkType.contains("xx_kb_zs")){
                width = (int) getResources().getDimension(R.dimen.w_120);
                height = (int) getResources().getDimension(R.dimen.h_75);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            button.setLayoutParams(params);
            // StateListDrawable uses the first state set that matches, so this order matters.
            // Focused, whether checked or not, shows the focused image; checked but unfocused
            // shows the current image; the final empty set matches everything else and shows the
            // default image.
            stateDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_checked}, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked},currentDrawable);
            stateDrawable.addState(new int[]{}, defaultDrawable);
            button.setBackgroundDrawable(stateDrawable);
        }
    }

    /**
     * Matches buttons by view id, not by reference. The matching button is focused, checked and
     * shown in the pager, and its index is stored as focusPage; every other button is unchecked.
     * titleButtons must be non-null when this is called.
     */
    private void selectTitle(RadioButton radioButton){
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == radioButton.getId()) {
                PrefsHelper.put(this,"focusPage",i);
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
        // Only when ActivityPageActivity returns result code 999 for request 999 is the background
        // shown.
        if(requestCode==999 && resultCode==999){
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // If the viewed tab differs from the stored start tab, back first returns to the start
        // tab: for example, currPage 1 and focusPage 3 selects tab 1 and stores 1 under both keys.
        // Otherwise the first press shows a toast. A second press within 2000 ms releases
        // resources, clears the prefs, finishes the activity and ends the process.
        Integer currPage  = (Integer) PrefsHelper.get(this,"currPage",0);
        Integer focusPage =(Integer) PrefsHelper.get(this,"focusPage",0);

        if(currPage != focusPage){
            selectTitle(titleButtons[currPage]);
            PrefsHelper.put(this,"currPage",currPage);
            PrefsHelper.put(this,"focusPage",currPage);
        }else{
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastBackPressTime > 2000) {
                Toast.makeText(this, "再按一次，退出“" + getString(R.string.app_name) + "” 应用", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTimeMillis;
            } else {
                releaseResources();
                PrefsHelper.clear(this);
                finish();
                System.exit(0);
            }
        }
    }


}
