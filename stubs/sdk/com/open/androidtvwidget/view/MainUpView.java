/*
 * Stand-in for AndroidTVWidget's focus frame view (no registry serves it): only the members the exit
 * screen calls. It draws no frame.
 */
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.open.androidtvwidget.b.c;

public class MainUpView extends FrameLayout {

    private c effectBridge;

    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEffectBridge(c bridge) {
        effectBridge = bridge;
    }

    public c getEffectBridge() {
        return effectBridge;
    }

    public void setUpRectResource(int resId) {
    }

    public void setDrawUpRectPadding(Rect padding) {
    }

    /** Moves the frame from the old view to the focused one, scaled. */
    public void b(View focused, View old, float scale) {
    }
}
