/*
 * Fetches a list of course units from the "path" extra of the launching intent on a worker thread.
 * It then builds one tab-style RadioButton per unit and a ViewPager with one UnitFragment page per
 * unit. The handler carries the raw reply to the main thread, where populateUnits parses it, lays
 * out the buttons and only then calls initViewPager. Focus and check listeners on the buttons, and
 * the pager's page listener, all go through selectButton or selectUnit, which keep the checked
 * button, the focused button and the current page on the same position.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.UnitFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.pojo.EnglishWordTitleBean;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class EnglishWordListActivity extends BaseActivity {

    private RadioGroup titleGroup;
    private RelativeLayout titleLayout;
    private Button dictationButton;

    private ViewPager viewPager;
    /**
     * One button per unit, in the same order as units; stays null until a reply is parsed, which
     * the listeners and selectUnit check for.
     */
    private RadioButton[] titleButtons;
    /**
     * Taken straight from the parsed result; getCount reads it, so the pager has zero pages while
     * it is null.
     */
    private List<EnglishWordTitleBean.ResultBean> units;
    private List<Bundle> pageArgs;
    /**
     * Starts at 0, so the first back press always counts as a first press rather than a second.
     */
    private long lastBackPressTime = 0L;

    /**
     * Position of the last unit chosen through selectButton; swiping the pager goes through
     * selectUnit and leaves it unchanged.
     */
    private int index = 0;

    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String res=(String)msg.obj;
            // Only code 200 is handled; any other code is ignored.
            switch (msg.what){
                case 200:
                    populateUnits(res);
                    break;
            }
        }
    };

    /**
     * A null or empty reply does nothing at all, while a reply with no units still builds an empty
     * pager; any exception while building is printed and the screen stays as it is.
     */
    private void populateUnits(String res){
        try {
            if (!TextUtils.isEmpty(res)){
                EnglishWordTitleBean englishWordTitleBean = JsonParser.fromJson(res, EnglishWordTitleBean.class);
                if(englishWordTitleBean!=null&&englishWordTitleBean.getResult()!=null&&englishWordTitleBean.getResult().size()>0){
                    titleButtons=new RadioButton[englishWordTitleBean.getResult().size()];
                    units=englishWordTitleBean.getResult();
                    // StateListDrawable uses the first entry whose states all match, so the
                    // focused entries must come before the unfocused-checked "current" image, and
                    // the empty set last as the fallback.
                    StateListDrawable leftStateBg = new StateListDrawable();
                    leftStateBg.addState(
                            new int[]{
                                    android.R.attr.state_focused,
                                    android.R.attr.state_checked
                            },
                            getResources().getDrawable(R.drawable.icon_eng_focus_first)
                    );
                    leftStateBg.addState(
                            new int[]{
                                    android.R.attr.state_focused,
                            },
                            getResources().getDrawable(R.drawable.icon_eng_focus_first)
                    );
                    leftStateBg.addState(
                            new int[]{
                                    -android.R.attr.state_focused,
                                    android.R.attr.state_checked
                            },
                            getResources().getDrawable(R.drawable.icon_eng_current_first)
                    );
                    leftStateBg.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.icon_eng_focus_first));
                    leftStateBg.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_eng_no_focus_first));
                    for (int i=0;i<englishWordTitleBean.getResult().size();i++){
                        titleButtons[i]=new RadioButton(this);
                        // Each button gets a distinct id, a base plus its position, which the
                        // listeners compare to find that button's position.
                        titleButtons[i].setId(39064+i);
                        // An empty bitmap drawable hides the default radio circle, so only the
                        // background images show.
                        titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
                        if(i==0){
                            titleButtons[i].setBackgroundDrawable(leftStateBg);
                        }else {
                            // Buttons after the first get their own drawable with the "other"
                            // images, because one drawable tracks the state of a single view.
                            StateListDrawable centerStateBg = new StateListDrawable();
                            centerStateBg.addState(
                                    new int[]{
                                            android.R.attr.state_focused,
                                            android.R.attr.state_checked
                                    },
                                    getResources().getDrawable(R.drawable.icon_eng_focus_other)
                            );
                            centerStateBg.addState(
                                    new int[]{
                                            android.R.attr.state_focused,
                                    },
                                    getResources().getDrawable(R.drawable.icon_eng_focus_other)
                            );
                            centerStateBg.addState(
                                    new int[]{
                                            -android.R.attr.state_focused,
                                            android.R.attr.state_checked
                                    },
                                    getResources().getDrawable(R.drawable.icon_eng_current_other)
                            );
                            centerStateBg.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.icon_eng_current_other));
                            centerStateBg.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_eng_no_focus_other));
                            titleButtons[i].setBackgroundDrawable(centerStateBg);
                        }
                        titleButtons[i].setText(englishWordTitleBean.getResult().get(i).getUnit_name());
                        titleButtons[i].setGravity(Gravity.CENTER);
                        // Non-TV devices get the w_10 text size and TV devices get w_16, both
                        // applied in pixels.
                        if (!"TV".equals(DeviceUtils.getDeviceType(this))) {
                            titleButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_10));
                        } else {
                            titleButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_16));
                        }
                        titleButtons[i].setFocusable(true);
                        titleButtons[i].setFocusableInTouchMode(true);
                        titleButtons[i].setClickable(true);
                        titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // Moving D-pad focus onto a tab is enough to select it and switch
                                // the page; no click is needed.
                                if(titleButtons!=null&&hasFocus){
                                    for (int j = 0; j < units.size(); j++) {
                                        if (titleButtons[j].getId() == v.getId()) {
                                            selectButton(titleButtons[j]);
                                        }
                                    }
                                }
                            }
                        });
                        titleButtons[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Handles selection made by touch or click, which checks the
                                // button without necessarily moving focus.
                                if(titleButtons!=null&&isChecked){
                                    for (int j = 0; j < units.size(); j++) {
                                        if (titleButtons[j].getId() == buttonView.getId()) {
                                            selectButton(titleButtons[j]);
                                        }
                                    }
                                }
                            }
                        });
                        // Every button is w_160 wide, but from the second one on the left margin
                        // is w_120 times the position, so neighbours overlap by w_40; for i = 3
                        // the margin is 3 × w_120.
                        RelativeLayout.LayoutParams params =new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_160),(int) getResources().getDimension(R.dimen.h_75));
                        if(i==0){
                            params.leftMargin=(int)getResources().getDimension(R.dimen.w_8);
                        }else{
                            params.leftMargin=(((int) getResources().getDimension(R.dimen.w_120)*i));
                        }
                        titleButtons[i].setLayoutParams(params);
                        titleLayout.addView(titleButtons[i]);
                    }
                    // Focusing and checking the first button selects unit 0 before the pager has
                    // an adapter.
                    titleButtons[0].requestFocus();
                    titleButtons[0].setChecked(true);
                }
                // Runs whenever the reply was non-empty, even if no units were parsed.
                initViewPager();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englist_word_list);
        // Registers a soft reference to this screen with the app-wide activity list.
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        initViews();

        // The network fetch runs off the main thread; its result, even null, is posted as message
        // 200 for populateUnits.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String res= ApiClient.fetch(getIntent().getStringExtra("path"));
                handler.obtainMessage(200,res).sendToTarget();
            }
        }).start();
    }

    private void initViewPager(){
        // Each page is a new UnitFragment whose arguments are rebuilt from its position, so pages
        // can be recreated after being destroyed.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                try {
                    Bundle args = new Bundle();
                    // Position 0 gives "Unit 1" with num 0: the label is 1-based and num stays
                    // 0-based.
                    args.putString("unit_name", "Unit " + (position + 1));
                    args.putInt("num", position);
                    args.putString("path", getIntent().getStringExtra("path"));
                    // Creates the fragment by reflection; if that fails, the exceptions are
                    // printed and this method returns null.
                    SoftReference<UnitFragment> fragment = new SoftReference<>(UnitFragment.class.newInstance());
                    fragment.get().setArguments(args);
                    return fragment.get();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return units==null?0:units.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        });
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Swiping to a page checks and focuses the matching title button.
         */
        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position);
            selectUnit(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    private void initViews(){
        titleGroup=(RadioGroup)findViewById(R.id.rg_title);
        titleLayout=(RelativeLayout)findViewById(R.id.rtl_title);
        dictationButton = (Button) findViewById(R.id.btn_dictation);
        viewPager = (ViewPager)findViewById(R.id.vp_course_datails_viewpager);
        pageArgs = new ArrayList<>();

        dictationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = "Unit " + (index + 1);
            }
        });

    }

    /**
     * Selects by id. Each button is checked or unchecked here, so only one stays checked even
     * though the buttons are not in a RadioGroup. The calls re-enter through the listeners, and
     * that stops because focusing or checking a button that is already focused and checked fires
     * no further callbacks.
     */
    private void selectButton(RadioButton selectBtn) {
        for (int j = 0; j < titleButtons.length; j++) {
            if (titleButtons[j].getId() == selectBtn.getId()) {
                titleButtons[j].requestFocus();
                viewPager.setCurrentItem(j);
                titleButtons[j].setChecked(true);
                index = j;
            } else {
                titleButtons[j].setChecked(false);
            }
        }
    }

    /**
     * Selects by position instead of id; does nothing while the buttons are not built yet.
     */
    private void selectUnit(int pos) {
        for (int j = 0; titleButtons!=null && j < titleButtons.length; j++) {
            if (j == pos) {
                titleButtons[j].requestFocus();
                viewPager.setCurrentItem(j);
                titleButtons[j].setChecked(true);
            } else {
                titleButtons[j].setChecked(false);
            }
        }
    }



    @Override
    public void onBackPressed() {
        long time = System.currentTimeMillis();
        // With presses at 10000 and 11500 ms the gap is 1500, which is not over 2000, so the
        // screen closes. With presses at 10000 and 12500 ms the gap is 2500, so the time is
        // recorded and the screen stays.
        if (time - lastBackPressTime > 2000L) {
            lastBackPressTime = time;

            // A first press puts focus and the page back on the last unit picked with a button.
            selectUnit(index);

        } else {
            finish();
        }
    }

}
