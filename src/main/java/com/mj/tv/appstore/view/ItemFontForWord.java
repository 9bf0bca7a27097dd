/*
 * Displays a word of up to seven characters, each paired with its pinyin, using fourteen fixed
 * TextViews from item_word_list2 arranged as seven content/pinyin slot pairs. initView looks the
 * slots up once during construction. setCharsAndPinyins then fills the first N pairs from the
 * string and the pinyin array and hides the rest with GONE. It calls showAllSlots first, so a view
 * reused for a longer word after a shorter one shows every slot it needs.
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

public class ItemFontForWord extends LinearLayout {

    private Context context;
    private ImageView fontBgView;
    /**
     * Pinyin slots 1 to 7: slot k holds the pinyin for character k-1 of the string.
     */
    private TextView pinyin1View;
    private TextView pinyin2View;
    private TextView pinyin3View;
    private TextView pinyin4View;
    private TextView pinyin5View;
    private TextView pinyin6View;
    private TextView pinyin7View;
    /**
     * Content slots 1 to 7: slot k shows character k-1 as a one-char string.
     */
    private TextView content1View;
    private TextView content2View;
    private TextView content3View;
    private TextView content4View;
    private TextView content5View;
    private TextView content6View;
    private TextView content7View;

    public ItemFontForWord(Context context) {
        this(context, null);
    }

    public ItemFontForWord(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation runs once per instance whichever
     * constructor is used.
     */
    public ItemFontForWord(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, the inflated layout is added under this view and this view is
        // returned, so the findViewById calls below search that inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.item_word_list2, this, true);
        pinyin1View = (TextView) view.findViewById(R.id.tv_pinyin1);
        content1View = (TextView) view.findViewById(R.id.tv_content1);
        pinyin2View = (TextView) view.findViewById(R.id.tv_pinyin2);
        content2View = (TextView) view.findViewById(R.id.tv_content2);
        pinyin3View = (TextView) view.findViewById(R.id.tv_pinyin3);
        content3View = (TextView) view.findViewById(R.id.tv_content3);
        pinyin4View = (TextView) view.findViewById(R.id.tv_pinyin4);
        content4View = (TextView) view.findViewById(R.id.tv_content4);
        pinyin5View = (TextView) view.findViewById(R.id.tv_pinyin5);
        content5View = (TextView) view.findViewById(R.id.tv_content5);
        pinyin6View = (TextView) view.findViewById(R.id.tv_pinyin6);
        content6View = (TextView) view.findViewById(R.id.tv_content6);
        pinyin7View = (TextView) view.findViewById(R.id.tv_pinyin7);
        content7View = (TextView) view.findViewById(R.id.tv_content7);
    }

    /**
     * Sets all fourteen slot views to VISIBLE. setCharsAndPinyins hides the unused tail
     * afterwards, so calling this first undoes any GONE left over from an earlier, shorter word.
     */
    private void showAllSlots() {
        content1View.setVisibility(VISIBLE);
        pinyin1View.setVisibility(VISIBLE);
        content2View.setVisibility(VISIBLE);
        pinyin2View.setVisibility(VISIBLE);
        content3View.setVisibility(VISIBLE);
        pinyin3View.setVisibility(VISIBLE);
        content4View.setVisibility(VISIBLE);
        pinyin4View.setVisibility(VISIBLE);
        content5View.setVisibility(VISIBLE);
        pinyin5View.setVisibility(VISIBLE);
        content6View.setVisibility(VISIBLE);
        pinyin6View.setVisibility(VISIBLE);
        content7View.setVisibility(VISIBLE);
        pinyin7View.setVisibility(VISIBLE);
    }

    /**
     * fontStr must be non-null, and pinyins must hold at least as many entries as fontStr has
     * chars; otherwise pinyins[k] throws ArrayIndexOutOfBoundsException. Chars are UTF-16 units,
     * so a character outside the basic plane takes two slots.
     */
    public void setCharsAndPinyins(String fontStr, String[] pinyins) {
        char[] chars = fontStr.toCharArray();
        // This range matches the switch cases. For an empty string or one longer than seven chars,
        // neither visibility nor text changes, and the view keeps whatever it showed before.
        if (chars.length >= 1 && chars.length <= 7) {
            showAllSlots();
        }
        // Each case fills slots 1 to N and hides slots N+1 to 7. Example: a 3-char word after a
        // 6-char one. showAllSlots re-shows everything, slots 1 to 3 get new text, and slots 4 to
        // 7 go GONE. Slots 4 to 6 keep their old text but no longer display it.
        switch (chars.length) {
            // A single char fills only slot 1 and hides the other six pairs.
            case 1:
                // Concatenating with "" turns the char into a String for setText.
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setVisibility(GONE);
                pinyin2View.setVisibility(GONE);
                content3View.setVisibility(GONE);
                pinyin3View.setVisibility(GONE);
                content4View.setVisibility(GONE);
                pinyin4View.setVisibility(GONE);
                content5View.setVisibility(GONE);
                pinyin5View.setVisibility(GONE);
                content6View.setVisibility(GONE);
                pinyin6View.setVisibility(GONE);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            case 2:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setVisibility(GONE);
                pinyin3View.setVisibility(GONE);
                content4View.setVisibility(GONE);
                pinyin4View.setVisibility(GONE);
                content5View.setVisibility(GONE);
                pinyin5View.setVisibility(GONE);
                content6View.setVisibility(GONE);
                pinyin6View.setVisibility(GONE);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            case 3:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setText("" + chars[2]);
                pinyin3View.setText(pinyins[2]);
                content4View.setVisibility(GONE);
                pinyin4View.setVisibility(GONE);
                content5View.setVisibility(GONE);
                pinyin5View.setVisibility(GONE);
                content6View.setVisibility(GONE);
                pinyin6View.setVisibility(GONE);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            case 4:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setText("" + chars[2]);
                pinyin3View.setText(pinyins[2]);
                content4View.setText("" + chars[3]);
                pinyin4View.setText(pinyins[3]);
                content5View.setVisibility(GONE);
                pinyin5View.setVisibility(GONE);
                content6View.setVisibility(GONE);
                pinyin6View.setVisibility(GONE);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            case 5:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setText("" + chars[2]);
                pinyin3View.setText(pinyins[2]);
                content4View.setText("" + chars[3]);
                pinyin4View.setText(pinyins[3]);
                content5View.setText("" + chars[4]);
                pinyin5View.setText(pinyins[4]);
                content6View.setVisibility(GONE);
                pinyin6View.setVisibility(GONE);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            case 6:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setText("" + chars[2]);
                pinyin3View.setText(pinyins[2]);
                content4View.setText("" + chars[3]);
                pinyin4View.setText(pinyins[3]);
                content5View.setText("" + chars[4]);
                pinyin5View.setText(pinyins[4]);
                content6View.setText("" + chars[5]);
                pinyin6View.setText(pinyins[5]);
                content7View.setVisibility(GONE);
                pinyin7View.setVisibility(GONE);
                break;
            // Seven chars use every slot, so nothing is hidden and the visibility set by
            // showAllSlots stands.
            case 7:
                content1View.setText("" + chars[0]);
                pinyin1View.setText(pinyins[0]);
                content2View.setText("" + chars[1]);
                pinyin2View.setText(pinyins[1]);
                content3View.setText("" + chars[2]);
                pinyin3View.setText(pinyins[2]);
                content4View.setText("" + chars[3]);
                pinyin4View.setText(pinyins[3]);
                content5View.setText("" + chars[4]);
                pinyin5View.setText(pinyins[4]);
                content6View.setText("" + chars[5]);
                pinyin6View.setText(pinyins[5]);
                content7View.setText("" + chars[6]);
                pinyin7View.setText(pinyins[6]);
                break;
        }

    }
}
