/*
 * Shows one line of plain text in the TextView tv_thrid_mulu. Every constructor inflates
 * item_third_mulu into this LinearLayout through initView.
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

public class ItemFontViewForTextbookMulu extends LinearLayout {

    private TextView titleView;
    private Context context;
    public ItemFontViewForTextbookMulu(Context context) {
        this(context,null);
    }

    public ItemFontViewForTextbookMulu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemFontViewForTextbookMulu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_third_mulu, this, true);
        // setViewStyle writes through this field, so it only works after construction has inflated
        // the layout; the text is set as given, with no HTML parsing.
        titleView=view.findViewById(R.id.tv_thrid_mulu);
    }

    /**
     * 设置文字
     * @param
     * font
     */
    public void setViewStyle(String font){


        //设置字体
        titleView.setText(font);


    }
}
