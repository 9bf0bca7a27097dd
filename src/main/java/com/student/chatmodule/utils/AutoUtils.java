/*
 * Rescales a view tree at runtime, starting from a given view or from an activity's content root,
 * depth-first. Each view's fixed width and height, margins, paddings and text size are multiplied
 * by the screen width over 1280. The marker tag is checked before recursing, so calling this again
 * on a scaled parent also skips its children, including any added after the first pass.
 */
package com.student.chatmodule.utils;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.student.chatmodule.R;

/**
 * Screen-size scaling of a view tree (as AutoLayout's AutoUtils): sizes, margins, paddings and
 * text sizes given in design pixels of a 1280 px wide screen are scaled to the real width.
 * A view is scaled once; it is marked through a tag.
 */
public class AutoUtils {
    private static final int DESIGN_WIDTH = 1280;

    public static void auto(Activity activity) {
        auto(activity.findViewById(android.R.id.content));
    }

    public static void auto(View view) {
        // Returning here also stops the descent, so an already scaled subtree is never scaled
        // twice.
        if (view == null || view.getTag(R.id.id_tag_autolayout_size) != null) {
            return;
        }
        view.setTag(R.id.id_tag_autolayout_size, Boolean.TRUE);
        // For example, a 1920 px wide screen gives 1.5 and a 720 px screen gives 0.5625.
        float scale = (float) view.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled. MATCH_PARENT and WRAP_CONTENT are negative constants
            // and must stay untouched.
            if (lp.width > 0) lp.width = scaled(lp.width, scale);
            if (lp.height > 0) lp.height = scaled(lp.height, scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins(scaled(mp.leftMargin, scale), scaled(mp.topMargin, scale),
                        scaled(mp.rightMargin, scale), scaled(mp.bottomMargin, scale));
            }
        }
        view.setPadding(scaled(view.getPaddingLeft(), scale), scaled(view.getPaddingTop(), scale),
                scaled(view.getPaddingRight(), scale), scaled(view.getPaddingBottom(), scale));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is already in pixels, so the size is set back in px. For example, 32 px
            // at scale 0.5625 becomes 18 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(1, tv.getTextSize() * scale));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }

    private static int scaled(int px, float scale) {
        // A nonzero value never collapses to 0 and keeps its sign. For example, 1 at scale 0.5
        // stays 1, and -1 at scale 0.5 rounds to 0 and is lifted back to -1.
        return px == 0 ? 0 : px < 0 ? Math.min(-1, Math.round(px * scale)) : Math.max(1, Math.round(px * scale));
    }
}
