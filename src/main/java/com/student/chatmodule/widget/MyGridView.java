/*
 * A GridView that measures itself tall enough to show every row instead of scrolling internally,
 * and that can mark an adapter item as selected by looking up its id.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.GridView;

import com.student.chatmodule.adapter.StringListAdapter;
import com.student.chatmodule.model.NameIdModel;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits. With
     * AT_MOST, GridView reports the full height of all its rows, whatever height spec the parent
     * passed.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take its full height so it can sit inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Requires the adapter to be a StringListAdapter holding NameIdModel items; otherwise the
     * casts fail. Only the first item whose id equals modelId is selected. If none matches, the
     * selection is left as it was.
     */
    public void initSelectItemByModelId(int modelId) {
        StringListAdapter adapter = (StringListAdapter) this.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((NameIdModel) adapter.getItem(i)).getId() == modelId) {
                adapter.setSelect(i);
                return;
            }
        }
    }
}
