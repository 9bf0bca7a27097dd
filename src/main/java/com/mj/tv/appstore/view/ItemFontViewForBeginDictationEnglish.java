/*
 * Displays an English word with its translation. It inflates item_begin_diatation_eng once at
 * construction and binds a MyTextView for the word and a TextView for the translation.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;

public class ItemFontViewForBeginDictationEnglish extends LinearLayout {

    private Context context;
    private MyTextView wordView;
    private TextView tranView;


    public ItemFontViewForBeginDictationEnglish(Context context) {
        this(context, null);
    }

    public ItemFontViewForBeginDictationEnglish(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so initView runs once per instance whichever
     * constructor is used.
     */
    public ItemFontViewForBeginDictationEnglish(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_begin_diatation_eng, this, true);
        wordView = (MyTextView) view.findViewById(R.id.tv_word);
        tranView = (TextView) view.findViewById(R.id.tv_tran);
    }

    /**
     * Overwrites both texts on every call. The view holds no other state, so it can be reused for
     * a new word just by calling this again.
     */
    public void setWordAndTran(String word,String tran) {
        wordView.setText(word);
        tranView.setText(tran);
    }
}
