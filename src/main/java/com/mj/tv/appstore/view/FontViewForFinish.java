/*
 * Builds a row of per-character tiles from a FontEntity. setFont splits the entity's font string
 * into chars and adds one ItemFontViewForFinish child per char. Each child gets the entity's type,
 * and only the last one gets true. The constructors chain to the three-argument form, and each
 * stores the context that setFont uses to build the tiles.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mj.tv.appstore.pojo.FontEntity;

public class FontViewForFinish extends LinearLayout {

    private Context context;
    private LinearLayout.LayoutParams layoutParams;

    public FontViewForFinish(Context context) {
        this(context,null);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinish(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    public FontViewForFinish(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * This never calls removeAllViews, so a second call adds a new set of tiles after the existing
     * ones. A null entity adds nothing.
     */
    public void setFont(FontEntity entity){
        if(entity != null){
            char[] chars = entity.getFont().toCharArray();
            if(chars != null && chars.length > 0){
                for (int i=0;i<chars.length;i++){
                    ItemFontViewForFinish view = new ItemFontViewForFinish(context);
                    // Only the final index gets true. For the font "abc", tiles a and b get false
                    // and tile c gets true.
                    if(i == (chars.length-1)){
                        view.setCharAndState(chars[i],entity.getType(),true);
                    }else{
                        view.setCharAndState(chars[i],entity.getType(),false);
                    }
                    addView(view);
                }
            }

        }
    }
}
