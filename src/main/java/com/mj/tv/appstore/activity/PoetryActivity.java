/*
 * Builds a screen of five identical recitation-line views and appends them to the layout's
 * lin_content container in onCreate, all sharing one set of layout parameters. A Handler created
 * on the main thread logs the string payload of any message with what code 200 and ignores every
 * other code.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.view.ItemFontViewForPoteryRecite;

import java.lang.ref.SoftReference;

public class PoetryActivity extends BaseActivity{


    private LinearLayout contentLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry);
        // The activity is handed to AppManager wrapped in a SoftReference, which on its own does
        // not keep the activity from being collected.
        AppManager.getInstance().register(new SoftReference<>(this));

        // One LayoutParams object is reused by all five views, so changing it through any one view
        // moves all of them. Each item is centered horizontally, with 5 px above and below and 20
        // px on the right, since setMargins takes pixels.
        LinearLayout.LayoutParams feedlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        feedlayoutParams.setMargins(0, 5, 20, 5);
        feedlayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        // Each block creates a view, gives it the same text, attaches the shared parameters and
        // appends it after the views added before it.
        ItemFontViewForPoteryRecite itemFontViewForPoteryRecite = new ItemFontViewForPoteryRecite(this);
        itemFontViewForPoteryRecite.setViewStyle("离离原上草，一岁一枯荣");
        itemFontViewForPoteryRecite.setLayoutParams(feedlayoutParams);
        contentLayout.addView(itemFontViewForPoteryRecite);

        ItemFontViewForPoteryRecite itemFontViewForPoteryRecite2 = new ItemFontViewForPoteryRecite(this);
        itemFontViewForPoteryRecite2.setViewStyle("离离原上草，一岁一枯荣");
        itemFontViewForPoteryRecite2.setLayoutParams(feedlayoutParams);
        contentLayout.addView(itemFontViewForPoteryRecite2);


        ItemFontViewForPoteryRecite itemFontViewForPoteryRecite3 = new ItemFontViewForPoteryRecite(this);
        itemFontViewForPoteryRecite3.setViewStyle("离离原上草，一岁一枯荣");
        itemFontViewForPoteryRecite3.setLayoutParams(feedlayoutParams);
        contentLayout.addView(itemFontViewForPoteryRecite3);


        ItemFontViewForPoteryRecite itemFontViewForPoteryRecite4 = new ItemFontViewForPoteryRecite(this);
        itemFontViewForPoteryRecite4.setViewStyle("离离原上草，一岁一枯荣");
        itemFontViewForPoteryRecite4.setLayoutParams(feedlayoutParams);
        contentLayout.addView(itemFontViewForPoteryRecite4);


        ItemFontViewForPoteryRecite itemFontViewForPoteryRecite5 = new ItemFontViewForPoteryRecite(this);
        itemFontViewForPoteryRecite5.setViewStyle("离离原上草，一岁一枯荣");
        itemFontViewForPoteryRecite5.setLayoutParams(feedlayoutParams);
        contentLayout.addView(itemFontViewForPoteryRecite5);

    }

    private void reset(){

    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there. msg.obj is cast to String before the switch, so a message carrying
     * another type throws ClassCastException whatever its code.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonContent = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    Log.e("aaaaaaaaa",jsonContent);
                    break;

                default:
                    break;
            }
        }
    };
}
