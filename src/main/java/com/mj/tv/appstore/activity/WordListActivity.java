/*
 * Shows three word-list pages in a ViewPager, one WordListFragment each for the types yw_sz, yw_xz
 * and yw_cy, and switches between them with three radio buttons driven by remote-control focus.
 * Focusing a radio checks it, unchecks the other two and moves the pager to its page. Swiping to a
 * page focuses the matching radio, so the radios and the pager stay in step through each other's
 * listeners. The launching intent supplies a path that every page receives, plus an optional type
 * that picks the first page. initPager must run before that type check so the adapter is already
 * set when the page changes.
 */
package com.mj.tv.appstore.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.WordListFragment;
import com.mj.tv.appstore.app.AppManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class WordListActivity extends BaseActivity {

    private RadioButton cyRadio,szRadio,xzRadio;
    private ViewPager viewPager;
    private List<Bundle> bundles;
    private boolean upPressed = false,szFlag=true,xzFlag=true,cyFlag=true;
    private int currentTab=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_list);

        // Registers this screen with the app-wide AppManager, held through a SoftReference.
        AppManager.getInstance().addActivity(new SoftReference<BaseActivity>(this));

        viewPager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);

        cyRadio = (RadioButton) findViewById(R.id.btn_cy);
        szRadio = (RadioButton) findViewById(R.id.btn_sz);
        xzRadio = (RadioButton) findViewById(R.id.btn_xz);

        // Selection follows focus, not clicks: moving the D-pad onto a radio is enough to switch
        // pages. This radio maps to page 2, the yw_cy bundle.
        cyRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    currentTab=3;
                    cyRadio.requestFocus();
                    szRadio.setChecked(false);
                    cyRadio.setChecked(true);
                    xzRadio.setChecked(false);
                    viewPager.setCurrentItem(2);
                }
            }
        });

        xzRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    currentTab=1;
                    xzRadio.requestFocus();
                    szRadio.setChecked(false);
                    cyRadio.setChecked(false);
                    xzRadio.setChecked(true);
                    viewPager.setCurrentItem(1);
                }
            }
        });


        szRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    currentTab=0;
                    szRadio.requestFocus();
                    szRadio.setChecked(true);
                    cyRadio.setChecked(false);
                    xzRadio.setChecked(false);
                    viewPager.setCurrentItem(0);
                }
            }
        });
        // Makes the sz radio focusable in touch mode too, so requestFocus succeeds and page 0 is
        // the default before any intent type is applied.
        szRadio.setFocusable(true);
        szRadio.setFocusableInTouchMode(true);
        szRadio.requestFocus();
        initPager();

        try {

            // A missing or unknown type matches no branch and leaves the default page 0 in place;
            // focusing another radio runs its listener, which moves the pager.
            if("yw_xz".equals(getIntent().getStringExtra("type"))){
                xzRadio.requestFocus();
            }else if("yw_cy".equals(getIntent().getStringExtra("type"))){
                cyRadio.requestFocus();
            }else if("yw_sz".equals(getIntent().getStringExtra("type"))){
                szRadio.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds one argument bundle per page, in pager order, and installs the adapter, page listener
     * and radio backgrounds. Each bundle's num equals its page index.
     */
    private void initPager(){
        bundles = new ArrayList<>();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type","yw_sz");
        bundle1.putInt("num",0);
        // All three pages get the same path extra, which is null when the intent does not carry
        // one.
        bundle1.putString("path",getIntent().getStringExtra("path"));

        Bundle bundle2 = new Bundle();
        bundle2.putString("type","yw_xz");
        bundle2.putInt("num",1);
        bundle2.putString("path",getIntent().getStringExtra("path"));

        Bundle bundle3 = new Bundle();
        bundle3.putString("type","yw_cy");
        bundle3.putInt("num",2);
        bundle3.putString("path",getIntent().getStringExtra("path"));

        bundles.add(bundle1);
        bundles.add(bundle2);
        bundles.add(bundle3);

        PagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Creates a fresh fragment through reflection and attaches the bundle for this
                // position before returning it. A reflection failure is only logged, and null is
                // returned.
                SoftReference<WordListFragment> detailsFragmentSoftReference = null;
                try {
                    detailsFragmentSoftReference = new SoftReference<WordListFragment>(WordListFragment.class.newInstance());
                    detailsFragmentSoftReference.get().setArguments(bundles.get(position));
                    return detailsFragmentSoftReference.get();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public int getCount() {
                return bundles.size();
            }

            // Leaving this empty keeps each page's fragment attached once it has been created.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are never destroyed.
            }
        };
        viewPager.setAdapter(pagerAdapter);
        PageChangeListener pageChangeListener = new PageChangeListener();
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A limit of 3 is more than the two neighbours any page has out of three, so every page
        // stays loaded.
        viewPager.setOffscreenPageLimit(3);


        // A StateListDrawable uses the first entry whose states match, so focused+checked must
        // come before focused-only, and the empty set must come last as the fallback. Example: a
        // checked radio without focus skips the first two entries and matches the third.
        StateListDrawable cyDrawable = new StateListDrawable();
        // The variable names do not follow the buttons. This list, built from the sz icons, goes
        // to szRadio; szDrawable uses the xz icons and goes to xzRadio; xzDrawable uses the cy
        // icons and goes to cyRadio.
        cyDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_sz_focus));
        cyDrawable.addState(new int[]{android.R.attr.state_focused},getResources().getDrawable(R.drawable.icon_word_sz_focus));
        cyDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_list_literacy_focus));
        cyDrawable.addState(new int[]{android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_sz_focus));
        cyDrawable.addState(new int[]{},getResources().getDrawable(R.drawable.icon_word_list_literacy_no_focus));

        StateListDrawable szDrawable = new StateListDrawable();
        szDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_xz_focus));
        szDrawable.addState(new int[]{android.R.attr.state_focused},getResources().getDrawable(R.drawable.icon_word_xz_focus));
        szDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_list_write_list_focus));
        szDrawable.addState(new int[]{android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_xz_focus));
        szDrawable.addState(new int[]{},getResources().getDrawable(R.drawable.icon_word_list_write_list_no_focus));



        StateListDrawable xzDrawable = new StateListDrawable();
        xzDrawable.addState(new int[]{android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_cy_focus));
        xzDrawable.addState(new int[]{android.R.attr.state_focused},getResources().getDrawable(R.drawable.icon_word_cy_focus));
        xzDrawable.addState(new int[]{-android.R.attr.state_focused,android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_list_ci_focus));
        xzDrawable.addState(new int[]{android.R.attr.state_checked},getResources().getDrawable(R.drawable.icon_word_cy_focus));
        xzDrawable.addState(new int[]{},getResources().getDrawable(R.drawable.icon_word_list_ci_no_focus));


        // An empty bitmap replaces the radio circle, so only the state-dependent background is
        // visible.
        szRadio.setButtonDrawable(new BitmapDrawable((Bitmap)null));
        xzRadio.setButtonDrawable(new BitmapDrawable((Bitmap)null));
        cyRadio.setButtonDrawable(new BitmapDrawable((Bitmap)null));


        szRadio.setBackgroundDrawable(cyDrawable);
        xzRadio.setBackgroundDrawable(szDrawable);
        cyRadio.setBackgroundDrawable(xzDrawable);
        // Focuses the sz radio again now that the adapter exists, so its listener moves a
        // populated pager to page 0.
        szRadio.requestFocus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                upPressed=false;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                upPressed=false;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                upPressed=true;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                event.getAction();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // The page is already current here, so ViewPager returns early and no second selection
            // event fires. The requestFocus below then runs the radio's focus listener, which
            // syncs the checked states.
            viewPager.setCurrentItem(i);
            if(i==0){
                szRadio.requestFocus();
            }else if(i==1){
                xzRadio.requestFocus();
            }else if(i==2){
                cyRadio.requestFocus();
            }


        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }
}
