/*
 * Fills the layout with one focusable cell per character of a FontBean's font string, pairing each
 * character with the pinyin at the same index. Each cell swaps between two background styles as
 * focus comes and goes. A click sends that cell's character, as a one-character string, to the
 * listener. setFont may be called again at any time, and the listener may be set before or after
 * it, because a click reads the listener field only when it happens.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mj.tv.appstore.pojo.FontBean;

import java.util.List;

/**
 * Row of ItemFontViewForBeginDictation cells, one per character with its pinyin. Clicking a cell
 * tells the listener which character was chosen, so its stroke order can be shown.
 */
public class FontViewForBeginDictation extends LinearLayout {

    public interface OnFontClickListener {
        void onFontClick(String word);
    }

    /**
     * Kept from construction so setFont can build new cells with it.
     */
    private Context context;
    /**
     * Null until setOnFontClickListener is called; clicks made while it is null are ignored.
     */
    private OnFontClickListener listener;

    public FontViewForBeginDictation(Context context) {
        this(context, null);
    }

    public FontViewForBeginDictation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontViewForBeginDictation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setOnFontClickListener(OnFontClickListener listener) {
        this.listener = listener;
    }

    /** getPinyin() holds one entry per character, in order (see FontViewForWordList). */
    public void setFont(FontBean bean) {
        // The old cells are cleared before the null check, so a null bean leaves the row empty
        // instead of still showing the previous word.
        removeAllViews();
        if (bean == null) {
            return;
        }
        char[] chars = bean.getFont().toCharArray();
        List<String> pinyins = bean.getPinyin();
        // The pinyin list must hold at least as many entries as the string has chars, or get(i)
        // throws; for example, "山水" with two pinyins gives two cells.
        for (int i = 0; i < chars.length; i++) {
            final ItemFontViewForBeginDictation view = new ItemFontViewForBeginDictation(context);
            // A final copy of the character, so the anonymous click listener can capture it.
            final String c = String.valueOf(chars[i]);
            view.setCharAndPinyin(chars[i], pinyins.get(i), true);
            // Each cell starts in the unfocused style 2; focus switches it to 1 and losing focus
            // switches it back.
            view.setBg(2);
            view.setFocusable(true);
            view.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    view.setBg(hasFocus ? 1 : 2);
                }
            });
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFontClick(c);
                    }
                }
            });
            addView(view);
        }
    }
}
