/*
 * Renders one character tile for the finish screen from item_font_finish. The only state each call
 * sets is the char text and whether the close icon shows.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;

public class ItemFontViewForFinish extends LinearLayout {

    private Context context;
    private ImageView fontBgView;
    private ImageView closeView;
    private TextView fontView;


    public ItemFontViewForFinish(Context context) {
        this(context, null);
    }

    public ItemFontViewForFinish(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFontViewForFinish(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_finish, this, true);
        fontBgView = (ImageView) view.findViewById(R.id.img_font_bg);
        closeView = (ImageView) view.findViewById(R.id.img_close);
        fontView = (TextView) view.findViewById(R.id.tv_font);
    }

    /**
     * Only showClose changes the icons here. For FontViewForFinish, the last tile shows the close
     * icon and every earlier tile hides it.
     */
    public void setCharAndState(char c, int type, boolean showClose) {
        // Concatenating with "" makes the char a one-char String for setText.
        fontView.setText("" + c);
        if (showClose) {
            closeView.setVisibility(VISIBLE);
        } else {
            closeView.setVisibility(GONE);
        }
    }
}
