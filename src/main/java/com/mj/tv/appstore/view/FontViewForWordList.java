/*
 * Pairs each character of a FontBean's font string with the pinyin at the same index, so char i
 * goes with getPinyin().get(i). It builds one ItemFontViewForWordList child per pair.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mj.tv.appstore.pojo.FontBean;

import java.util.List;

public class FontViewForWordList extends LinearLayout {

    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public FontViewForWordList(Context context) {
        this(context, null);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForWordList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public FontViewForWordList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * getPinyin() must be non-null and hold at least as many entries as the font has chars. For a
     * three-char font with two pinyins, get(2) throws IndexOutOfBoundsException. Existing children
     * are kept, so repeated calls append.
     */
    public void setFont(FontBean bean) {
        if (bean != null) {
            char[] chars = bean.getFont().toCharArray();
            List<String> pinyins = bean.getPinyin();
            if (chars != null && chars.length > 0) {
                for (int i = 0; i < chars.length; i++) {
                    ItemFontViewForWordList view = new ItemFontViewForWordList(context);
                    // Pinyin entries beyond the char count are never read.
                    view.setCharAndPinyin(chars[i], pinyins.get(i));
                    this.addView(view);
                }
            }

        }
    }
}
