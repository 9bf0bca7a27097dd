/*
 * Shows HTML-formatted text in a LinedEditText2 from the item_text_recite layout, with a hide
 * button that switches it between masked and plain. Masking does not change the background here.
 * It goes through LinedEditText2.showMask and hideMask, which repaint the editor with a mask image
 * over each row. setViewStyle toggles the editor's line flag and then sets the text.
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

import com.mj.tv.appstore.R;

public class ItemFontViewForTextRecite extends LinearLayout {

    private Context context;
    private LinedEditText2 linedEditText;
    /**
     * The mask state is kept here; each hide click flips it and passes the matching state to the
     * editor.
     */
    private boolean maskVisible=false;

    private Button hideButton;
    private Button playButton;

    public ItemFontViewForTextRecite(Context context) {
        this(context,null);
    }

    public ItemFontViewForTextRecite(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemFontViewForTextRecite(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_recite, this, true);

        linedEditText=view.findViewById(R.id.edt_text);
        hideButton=view.findViewById(R.id.btn_hide);
        playButton=view.findViewById(R.id.btn_play);

        hideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                maskVisible=!maskVisible;
                if (maskVisible){
                    linedEditText.showMask();
                    linedEditText.setTextColor(Color.BLACK);
                }else {
                    linedEditText.hideMask();
                    linedEditText.setTextColor(Color.WHITE);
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

        // toggleLines flips a flag on every call and invalidates only when the flag becomes true,
        // so repeated calls alternate; setText below replaces the content on every call.
        linedEditText.toggleLines();

        //设置字体
        linedEditText.setText(Html.fromHtml(font));


    }
}
