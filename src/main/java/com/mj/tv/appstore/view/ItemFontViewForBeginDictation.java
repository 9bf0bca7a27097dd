/*
 * Shows a character with its pinyin for dictation, plus an optional play icon and one of two
 * background images. initView binds the views from item_begin_diatation. setBg and
 * setCharAndPinyin each touch only their own views, so they can be called in either order.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;

public class ItemFontViewForBeginDictation extends LinearLayout {

    private Context context;
    private ImageView fontBgView;
    private ImageView fontBgView2;
    private MyTextView pinyinView;
    private MyTextView fontView;
    private ImageView playView;


    public ItemFontViewForBeginDictation(Context context) {
        this(context, null);
    }

    public ItemFontViewForBeginDictation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFontViewForBeginDictation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_begin_diatation, this, true);
        fontBgView = (ImageView) view.findViewById(R.id.img_font_bg);

        pinyinView = (MyTextView) view.findViewById(R.id.tv_pinyin);
        fontView = (MyTextView) view.findViewById(R.id.tv_font);
        playView = (ImageView) view.findViewById(R.id.iv_play);
        fontBgView2 = (ImageView) view.findViewById(R.id.img_font_bg2);
    }

    /**
     * After this call exactly one background is visible. Type 1 selects img_font_bg, and any other
     * value, including 0 or a negative number, selects img_font_bg2.
     */
    public void setBg(int type) {
        if (type == 1) {
            fontBgView.setVisibility(VISIBLE);
            fontBgView2.setVisibility(GONE);
        } else {
            fontBgView.setVisibility(GONE);
            fontBgView2.setVisibility(VISIBLE);
        }
    }

    /**
     * The play icon switches between VISIBLE and GONE, so a hidden icon takes no space in the
     * layout.
     */
    public void setCharAndPinyin(char c, String pinyin, boolean showPlay) {
        fontView.setText("" + c);
        pinyinView.setText(pinyin);
        if (showPlay) {
            playView.setVisibility(View.VISIBLE);
        } else {
            playView.setVisibility(View.GONE);
        }
    }
}
