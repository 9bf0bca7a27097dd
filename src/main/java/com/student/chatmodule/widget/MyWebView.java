/*
 * A WebView whose touch handling is switched off. Touch listeners passed to it are dropped, and
 * its own touch processing never consumes an event, so content is shown but cannot be scrolled or
 * long-pressed through this view.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * 自定义webView，禁ban长按粘贴
 */

public class MyWebView extends WebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    // Touch listeners are ignored
    @Override
    public void setOnTouchListener(View.OnTouchListener l) {
    }

    /**
     * Returning false without calling super skips WebView's own touch handling, such as scrolling
     * and text selection. The event is then reported as unhandled, so it goes back to the parent
     * views.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
