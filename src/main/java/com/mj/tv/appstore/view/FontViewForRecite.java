/*
 * Wraps recite text in an ItemFontViewForTextRecite child: setFont hands the whole string to that
 * child's setViewStyle and then adds the child. Every constructor stores the context that setFont
 * needs to build the child.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FontViewForRecite extends LinearLayout {

    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public FontViewForRecite(Context context) {
        this(context, null);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForRecite(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForRecite(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * There is no removeAllViews here, so each non-null call appends another child after the
     * earlier ones. Null is ignored.
     */
    public void setFont(String fontContent) {
        if (fontContent != null) {
            ItemFontViewForTextRecite view = new ItemFontViewForTextRecite(context);
            view.setViewStyle(fontContent);
            this.addView(view);
        }
    }
}
