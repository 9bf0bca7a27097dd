/*
 * Renders one character tile whose background image and marker icons depend on a numeric state.
 * The views come from item_font during construction. setCharAndState sets the char, then picks the
 * background drawable for the type and toggles the close and problem icons. For each type,
 * showClose decides whether that state's marker appears.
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

public class ItemFontView extends LinearLayout {

    private Context context;
    private ImageView fontBgView;
    private ImageView closeView;
    private ImageView problemView;
    private TextView fontView;


    public ItemFontView(Context context) {
        this(context, null);
    }

    public ItemFontView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFontView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_font, this, true);
        fontBgView = (ImageView) view.findViewById(R.id.img_font_bg);
        closeView = (ImageView) view.findViewById(R.id.img_close);
        problemView = (ImageView) view.findViewById(R.id.img_problem);
        fontView = (TextView) view.findViewById(R.id.tv_font);
    }

    /**
     * A type other than 0, 1 or 2 matches no case, so only the text changes. The background and
     * icon visibility keep their previous values.
     */
    public void setCharAndState(char c, int type, boolean showClose) {
        fontView.setText("" + c);
        switch (type) {
            case 0://不显示设置
                fontBgView.setImageDrawable(context.getResources().getDrawable(R.drawable.word_tian_format));
                closeView.setVisibility(GONE);
                problemView.setVisibility(GONE);
                break;
            // In this state, showClose controls the problem icon, not the close icon, and the
            // close icon stays hidden.
            case 1://显示问号
                fontBgView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dication_finish_no_write_tian));
                closeView.setVisibility(GONE);
                if (showClose) {
                    problemView.setVisibility(VISIBLE);
                } else {
                    problemView.setVisibility(GONE);
                }
                break;
            case 2://显示答错样式
                fontBgView.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_dication_finish_wrong_tian));
                // The close icon appears only on a tile given true, such as the last tile built by
                // FontViewForFinishDictation. Earlier tiles get only the wrong-answer background.
                if (showClose) {
                    closeView.setVisibility(VISIBLE);
                } else {
                    closeView.setVisibility(GONE);
                }
                problemView.setVisibility(GONE);
                break;
        }
    }
}
