/*
 * Vertical LinearLayout that holds one ItemFontViewForBeginDictationEnglish at a time. Every
 * setWords call replaces the child with a new cell built from the word or sentence and its group
 * words.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The English word or sentence being dictated, in one ItemFontViewForBeginDictationEnglish cell
 * with the words that go with it below.
 */
public class FontViewForBeginDictationEnglish extends LinearLayout {

    /**
     * Kept from construction so setWords can create child cells later.
     */
    private Context context;

    public FontViewForBeginDictationEnglish(Context context) {
        // Both shorter constructors chain into the three-argument one, so the context is stored on
        // every path.
        this(context, null);
    }

    public FontViewForBeginDictationEnglish(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontViewForBeginDictationEnglish(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void setWords(String words, String groupWords) {
        // Removes the previous cell so the layout never holds more than one child.
        removeAllViews();
        ItemFontViewForBeginDictationEnglish view = new ItemFontViewForBeginDictationEnglish(context);
        view.setWordAndTran(words, groupWords);
        addView(view);
    }
}
