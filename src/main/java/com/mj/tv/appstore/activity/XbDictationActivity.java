/*
 * Lets the user pick which of three word tables (types yw_sz, yw_xz, yw_cy) to dictate and whether
 * to use random or fixed order, then starts BeginDictationActivity with the chosen words. onCreate
 * wires the focus and click listeners and starts a background thread that fetches the list using
 * the intent's title and data extras. The JSON reply reaches ResultHandler on the main thread,
 * which sorts it with classifyWords and draws it with renderWords. The begin button reads the
 * typed lists filled there; a press before the reply arrives finds them null and gets the toast.
 */
package com.mj.tv.appstore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.FontBean;
import com.mj.tv.appstore.pojo.MeWordBean;
import com.mj.tv.appstore.view.FontViewForWordList;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XbDictationActivity extends BaseActivity {

    private TextView titleView;
    private Button typeButton, beginButton;
    private FlexboxLayout szFlex,cyFlex,xzFlex;
    private LinearLayout szContainer,cyContainer,xzContainer;
    private Button szButton,cyButton,xzButton;
    private Handler handler;
    /**
     * Toggle state of each table's checkbox button. Its focus listener reads the flag to choose
     * between the ticked and unticked icons.
     */
    private boolean szChecked = false,xzChecked = false,cyChecked = false;
    /**
     * true means random order. It is passed to BeginDictationActivity as the boolean extra suiji.
     */
    private boolean randomOrder = true;

    /**
     * results holds the whole parsed reply. The three typed lists are that reply split by type,
     * and they stay null until the first reply is handled.
     */
    private List<MeWordBean.ResultBean> results,szWords,cyWords,xzWords;
    /**
     * Refilled on every begin press from the checked tables, so earlier selections never carry
     * over.
     */
    private List<MeWordBean.ResultBean> selectedWords = new ArrayList<>();

    private int unusedCounter = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xb_dictation);
        AppManager.getInstance().addActivity(new SoftReference<BaseActivity>(this));

        titleView = (TextView) findViewById(R.id.tv_title);

        typeButton = (Button) findViewById(R.id.btn_type);
        beginButton = (Button) findViewById(R.id.btn_begin);

        szFlex = (FlexboxLayout) findViewById(R.id.flex_szb);
        cyFlex = (FlexboxLayout) findViewById(R.id.flex_cyb);
        xzFlex = (FlexboxLayout) findViewById(R.id.flex_xzb);
        szContainer = (LinearLayout) findViewById(R.id.lin_szb);
        cyContainer = (LinearLayout) findViewById(R.id.lin_cyb);
        xzContainer = (LinearLayout) findViewById(R.id.lin_xzb);

        szButton = (Button) findViewById(R.id.btn_szb);
        cyButton = (Button) findViewById(R.id.btn_cyb);
        xzButton = (Button) findViewById(R.id.btn_xzb);
        typeButton.setFocusable(true);
        typeButton.setFocusableInTouchMode(true);
        szButton.setFocusableInTouchMode(true);
        szButton.setFocusable(true);
        cyButton.setFocusable(true);
        cyButton.setFocusableInTouchMode(true);
        xzButton.setFocusableInTouchMode(true);
        xzButton.setFocusable(true);
        beginButton.setFocusable(true);
        beginButton.setFocusableInTouchMode(true);

        // Each checkbox button has four icons: ticked or unticked, each in a focused and an
        // unfocused form, picked from its flag and the focus state.
        szButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(szChecked) {
                        szButton.setBackgroundResource(R.drawable.icon_xb_gou_focus);
                    }else{
                        szButton.setBackgroundResource(R.drawable.icon_xb_no_gou_focus);
                    }
                }else{
                    if(szChecked) {
                        szButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    }else{
                        szButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    }
                }
            }
        });

        xzButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(xzChecked) {
                        xzButton.setBackgroundResource(R.drawable.icon_xb_gou_focus);
                    }else{
                        xzButton.setBackgroundResource(R.drawable.icon_xb_no_gou_focus);
                    }
                }else{
                    if(xzChecked) {
                        xzButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    }else{
                        xzButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    }
                }
            }
        });

        cyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(cyChecked) {
                        cyButton.setBackgroundResource(R.drawable.icon_xb_gou_focus);
                    }else{
                        cyButton.setBackgroundResource(R.drawable.icon_xb_no_gou_focus);
                    }
                }else{
                    if(cyChecked) {
                        cyButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    }else{
                        cyButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    }
                }
            }
        });

        xzButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!xzChecked){
                    xzButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    xzChecked = true;
                }else{
                    xzButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    xzChecked = false;
                }
            }
        });
        cyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cyChecked){
                    cyButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    cyChecked = true;
                }else{
                    cyButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    cyChecked = false;
                }
            }
        });
        // A click only flips the flag and swaps the icon. The words are gathered later, when begin
        // is pressed.
        szButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!szChecked){
                    szButton.setBackgroundResource(R.drawable.icon_xb_gou);
                    szChecked = true;
                }else{
                    szButton.setBackgroundResource(R.drawable.icon_xb_no_gou);
                    szChecked = false;
                }
            }
        });


        beginButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    beginButton.setBackgroundResource(R.drawable.icon_xb_kstx_focus);
                }else{
                    beginButton.setBackgroundResource(R.drawable.icon_xb_kstx_no_focus);
                }
            }
        });

        typeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(randomOrder) {
                        typeButton.setBackgroundResource(R.drawable.icon_xb_sj_focus);
                    }else{
                        typeButton.setBackgroundResource(R.drawable.icon_xb_sx_focus);
                    }
                }else{
                    if(randomOrder) {
                        typeButton.setBackgroundResource(R.drawable.icon_xb_sj_no_focus);
                    }else{
                        typeButton.setBackgroundResource(R.drawable.icon_xb_sx_no_focus);
                    }
                }
            }
        });

        // A click arrives while the button has focus, so the focused icon of the new order is
        // shown.
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(randomOrder) {
                    typeButton.setBackgroundResource(R.drawable.icon_xb_sx_focus);
                    randomOrder = false;
                }else{
                    typeButton.setBackgroundResource(R.drawable.icon_xb_sj_focus);
                    randomOrder = true;
                }
            }
        });

        // Created on the main thread, so handleMessage runs there and can touch views. The network
        // call below stays off that thread.
        handler = new ResultHandler(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The data extra is an int sent as a decimal string, "0" when the intent lacks it.
                String result = ApiClient.getWordList(getIntent().getStringExtra("title"), getIntent().getIntExtra("data", 0) + "");
                // 200 is the what code that ResultHandler.handleMessage acts on; any other code is
                // ignored.
                handler.obtainMessage(200, result).sendToTarget();
            }
        }).start();
        titleView.requestFocus();

        beginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenates the checked tables in the order sz, xz, cy. Example: sz checked
                // with 5 words and cy with 3 gives 8 words, sz first.
                if(selectedWords != null){
                    selectedWords.clear();
                }
                if(szChecked && szWords != null){
                    selectedWords.addAll(szWords);
                }
                if(xzChecked && xzWords != null){
                    selectedWords.addAll(xzWords);
                }

                if(cyChecked && cyWords != null){
                    selectedWords.addAll(cyWords);
                }
                // Nothing checked, or only tables that are still null or empty, leaves the list
                // empty and shows a centred short toast asking the user to choose a table.
                if(selectedWords != null && selectedWords.size() > 0){
                    Intent intent = new Intent(XbDictationActivity.this,BeginDictationActivity.class);
                    intent.putExtra("data",(Serializable) selectedWords);
                    intent.putExtra("suiji", randomOrder);
                    startActivity(intent);
                }else{
                    Toast toast = Toast.makeText(XbDictationActivity.this,"请选择识字表，写字表或者词语表",Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                }
            }
        });
        // Runs after titleView.requestFocus above, so the first checkbox ends up holding focus.
        szButton.requestFocus();
        titleView.setText(getIntent().getStringExtra("title"));
    }


    /**
     * Non-static, so it writes the outer activity's fields directly. The weak reference only lets
     * it drop messages once that activity has been collected.
     */
    private class ResultHandler extends Handler {
        private final WeakReference<Activity> activityRef;

        public ResultHandler(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            String backToJson = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    // An empty or null reply is skipped, so no table is shown. Parse or classify
                    // exceptions are logged, and rendering is skipped.
                    if (!TextUtils.isEmpty(backToJson)) {
                        try {
                            MeWordBean wordBean = JsonParser.fromJson(backToJson, MeWordBean.class);
                            // classifyWords must run before renderWords, because rendering reads
                            // the typed lists that classifyWords rebuilds.
                            if (wordBean != null && wordBean.getResult() != null) {
                                results = wordBean.getResult();
                                classifyWords(results);
                                renderWords();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Clears each flex area first, so handling a second reply does not add duplicate views. A
     * table with no words has its container and flex area set to GONE.
     */
    private void renderWords(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same params object, with 20 px side and 10 px top/bottom margins, is shared by every
        // word view.
        layoutParams.setMargins(20,10,20,10);
        szFlex.removeAllViews();
        cyFlex.removeAllViews();
        xzFlex.removeAllViews();
        if(szWords != null && szWords.size() > 0){
            szContainer.setVisibility(View.VISIBLE);
            szFlex.setVisibility(View.VISIBLE);
            for (MeWordBean.ResultBean bean: szWords) {
                // word_match is split on single spaces; for example, "a b c" becomes three entries
                // shown with the bean's word.
                List<String> word = Arrays.asList(bean.getWord_match().split(" "));
                FontBean fontBean = new FontBean(bean.getWord(),word);
                FontViewForWordList fontView = new FontViewForWordList(this);
                fontView.setFont(fontBean);
                szFlex.addView(fontView,layoutParams);
            }
        }else{
            szContainer.setVisibility(View.GONE);
            szFlex.setVisibility(View.GONE);
        }

        if(xzWords != null && xzWords.size() > 0){
            xzContainer.setVisibility(View.VISIBLE);
            xzFlex.setVisibility(View.VISIBLE);
            for (MeWordBean.ResultBean bean: xzWords) {
                List<String> word = Arrays.asList(bean.getWord_match().split(" "));
                FontBean fontBean = new FontBean(bean.getWord(),word);
                FontViewForWordList fontView = new FontViewForWordList(this);
                fontView.setFont(fontBean);
                xzFlex.addView(fontView,layoutParams);
            }
        }else{
            xzContainer.setVisibility(View.GONE);
            xzFlex.setVisibility(View.GONE);
        }

        if(cyWords != null && cyWords.size() > 0){
            cyContainer.setVisibility(View.VISIBLE);
            cyFlex.setVisibility(View.VISIBLE);
            for (MeWordBean.ResultBean bean: cyWords) {
                List<String> word = Arrays.asList(bean.getWord_match().split(" "));
                FontBean fontBean = new FontBean(bean.getWord(),word);
                FontViewForWordList fontView = new FontViewForWordList(this);
                fontView.setFont(fontBean);
                cyFlex.addView(fontView,layoutParams);
            }
        }else{
            cyContainer.setVisibility(View.GONE);
            cyFlex.setVisibility(View.GONE);
        }

    }

    /**
     * Recreates all three lists on every call, so they are never null afterwards. Beans whose type
     * is none of the three are dropped, and a bean with a null type throws from equals.
     */
    private void classifyWords(List<MeWordBean.ResultBean> data){
        szWords = new ArrayList<>();
        xzWords = new ArrayList<>();
        cyWords = new ArrayList<>();
        if(data != null){
            for (MeWordBean.ResultBean bean:data) {
                if(bean.getType().equals("yw_sz")){
                    szWords.add(bean);
                }else if(bean.getType().equals("yw_xz")) {
                    xzWords.add(bean);
                }else if(bean.getType().equals("yw_cy")) {
                    cyWords.add(bean);
                }
            }
        }


        // Focus moving up from the order button goes to a table button whose section is visible,
        // preferring cy, then xz, then sz. If all three are empty, the setting is left unchanged.
        if(cyWords != null && cyWords.size() > 0){
            typeButton.setNextFocusUpId(R.id.btn_cyb);
        }else if(xzWords != null && xzWords.size() > 0){
            typeButton.setNextFocusUpId(R.id.btn_xzb);
        }else if(szWords != null && szWords.size() > 0){
            typeButton.setNextFocusUpId(R.id.btn_szb);
        }
    }

}
