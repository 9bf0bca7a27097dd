/*
 * Shows a whole English word as a single ItemFontViewForEng child instead of splitting it into
 * characters. setFont removes the previous child, then for a non-null entity passes the font
 * string and the type with showClose fixed to true.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mj.tv.appstore.pojo.FontEntity;

public class FontViewForFinishEngDictation extends LinearLayout {

    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public FontViewForFinishEngDictation(Context context) {
        this(context, null);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinishEngDictation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinishEngDictation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setFont(FontEntity entity) {
        // Removal happens before the null check, so passing null clears the display.
        this.removeAllViews();
        if (entity != null) {
            ItemFontViewForEng view = new ItemFontViewForEng(context);
            // With true here, types 1 and 2 show their marker, which ItemFontViewForEng places
            // after measuring the word's width.
            view.setWordAndState(entity.getFont(), entity.getType(), true);
            this.addView(view);
        }
    }


}
