/*
 * Builds a row of ItemFontView tiles from a FontEntity, one child per char of its font string,
 * each styled by the entity's type. setFont clears the old children first, so each call replaces
 * the row instead of extending it. Only the final tile receives showClose true, which is where
 * ItemFontView can show its question or close marker.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mj.tv.appstore.pojo.FontEntity;

public class FontViewForFinishDictation extends LinearLayout {

    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public FontViewForFinishDictation(Context context) {
        this(context,null);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinishDictation(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinishDictation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public void setFont(FontEntity entity){
        // Clearing runs before the null check, so a null entity leaves the layout empty instead of
        // still showing the previous word.
        this.removeAllViews();
        if(entity != null){
            char[] chars = entity.getFont().toCharArray();
            if(chars != null && chars.length > 0){
                for (int i=0;i<chars.length;i++){
                    ItemFontView view = new ItemFontView(context);
                    // For a two-char font, index 0 gets false and index 1 gets true, so the marker
                    // can appear only once, at the end.
                    if(i == (chars.length-1)){
                        view.setCharAndState(chars[i],entity.getType(),true);
                    }else{
                        view.setCharAndState(chars[i],entity.getType(),false);
                    }
                    this.addView(view);
                }
            }

        }
    }
}
