/*
 * Shows an English word inside a RelativeLayout from item_font_eng, with a question or close icon
 * overlaid near the word's end depending on state. setWordAndState sets the text first. For a
 * marked state it then measures the text view with an unconstrained spec to get its natural width.
 * It places the icon using a left margin derived from that width and changes the word area's
 * background colour.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;

public class ItemFontViewForEng extends LinearLayout {

    private Context context;
    private ImageView closeView;
    private ImageView problemView;
    private TextView fontView;
    private RelativeLayout wordLayout;


    public ItemFontViewForEng(Context context) {
        this(context, null);
    }

    public ItemFontViewForEng(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemFontViewForEng(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_font_eng, this, true);
        closeView = (ImageView) view.findViewById(R.id.img_close);
        problemView = (ImageView) view.findViewById(R.id.img_problem);
        fontView = (TextView) view.findViewById(R.id.tv_font);
        wordLayout = (RelativeLayout) view.findViewById(R.id.rlt_word);
    }

    public void setWordAndState(String word, int type, boolean showClose) {
        // The text must be set before the measuring below, because the measured width comes from
        // the current word.
        fontView.setText(word);
        switch (type) {
            case 0://不显示设置
                closeView.setVisibility(GONE);
                problemView.setVisibility(GONE);
                break;
            case 1://显示问号
                closeView.setVisibility(GONE);
                if (showClose) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_35), (int) getResources().getDimension(R.dimen.h_35));
                    // UNSPECIFIED with size 0 lets the TextView report its full unwrapped text
                    // width, whether or not a layout pass has already run.
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = w;
                    fontView.measure(w, h);
                    // The left margin is the measured width minus 20 pixels. A word measuring 180
                    // px puts the icon's left edge at x=160, and a width under 20 gives a negative
                    // margin.
                    layoutParams.setMargins(fontView.getMeasuredWidth()-20, 0, 0, 0);
                    problemView.setLayoutParams(layoutParams);
                    problemView.setVisibility(VISIBLE);
                    wordLayout.setBackgroundResource(R.color.english_word_no_write_bg);
                } else {
                    // Without showClose, the rlt_word background is left as it was, and only the
                    // icon is hidden.
                    problemView.setVisibility(GONE);
                }

                break;
            case 2://显示答错样式
                if (showClose) {
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_35), (int) getResources().getDimension(R.dimen.h_35));
                    int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                    int h = w;
                    fontView.measure(w, h);
                    // This is the same placement as state 1 but with 50 subtracted, so a 180 px
                    // word puts the close icon at x=130.
                    layoutParams.setMargins(fontView.getMeasuredWidth()-50, 0, 0, 0);
                    closeView.setLayoutParams(layoutParams);
                    closeView.setVisibility(VISIBLE);
                    wordLayout.setBackgroundResource(R.color.english_word_wrong_bg);
                } else {
                    closeView.setVisibility(GONE);
                }
                problemView.setVisibility(GONE);
                break;
        }
    }
}
