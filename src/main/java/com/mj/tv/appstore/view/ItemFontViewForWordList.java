/*
 * Shows one character and its pinyin in two MyTextViews from the item_word_list layout, which also
 * holds a background ImageView. Every constructor inflates the layout through initView, and
 * setCharAndPinyin then fills both text views.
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

/**
 * 字体和拼音的view
 */
public class ItemFontViewForWordList extends LinearLayout {

    private Context context;
    public ItemFontViewForWordList(Context context) {
        this(context,null);
    }

    public ItemFontViewForWordList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemFontViewForWordList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_word_list, this, true);

        // These fields are declared at the end of the class with no initializers, so the values
        // assigned here during construction stay in place.
        fontBgView=view.findViewById(R.id.img_font_bg);
        pinyinView=view.findViewById(R.id.tv_pinyin);
        // The layout views with these ids must be MyTextViews, since the assignment casts them to
        // that type.
        fontView=view.findViewById(R.id.tv_font);

    }

    /**
     * 设置文字和拼音
     * @param pinyin
     * @param font
     */
    public void setCharAndPinyin(char font,String pinyin){

        //设置汉字
        fontView.setText(font+"");

        //设置拼音
        pinyinView.setText(pinyin);

    }

    private ImageView fontBgView;
    private MyTextView fontView;
    private MyTextView pinyinView;
}
