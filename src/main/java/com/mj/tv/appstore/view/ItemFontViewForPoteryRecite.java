/*
 * Shows HTML-formatted text in the TextView of the item_potery_recite layout, with a hide button
 * that switches the text between a masked look and a plain look. Each constructor ends in
 * initView, which inflates the layout into this LinearLayout and wires up the buttons.
 * setViewStyle fills in the text afterwards.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;

public class ItemFontViewForPoteryRecite extends LinearLayout {

    private Context context;
    /**
     * Starts false, so the first hide click turns the mask on; each later click flips it back.
     */
    private boolean maskVisible=false;
    private TextView textView;

    private Button hideButton;
    private Button playButton;

    public ItemFontViewForPoteryRecite(Context context) {
        this(context,null);
    }

    public ItemFontViewForPoteryRecite(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemFontViewForPoteryRecite(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_potery_recite, this, true);

        // The layout must contain views with these ids and types, or the lookups return null and
        // the click listener or setViewStyle fails.
        textView=view.findViewById(R.id.edt_text);
        hideButton=view.findViewById(R.id.btn_hide);
        playButton=view.findViewById(R.id.btn_play);

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                maskVisible=!maskVisible;
                if (maskVisible){
                    // Masked look: the mask drawable becomes the background and the text turns
                    // black.
                    textView.setBackgroundResource(R.drawable.icon_msk);
                    textView.setTextColor(Color.BLACK);
                }else {
                    // Resource id 0 removes the background, undoing the mask image set above, and
                    // the text goes back to white.
                    textView.setBackgroundResource(0);
                    textView.setTextColor(Color.WHITE);
                }
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * 设置文字
     * @param
     * font
     */
    public void setViewStyle(String font){


        //设置字体
        textView.setText(Html.fromHtml(font));


    }
}
