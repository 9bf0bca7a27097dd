/*
 * Wraps one inflated view and caches lookups of its child views by ID, so repeated setter calls
 * reuse a view already found instead of searching the tree again.
 */
package com.student.chatmodule.zdialog;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {

    /**
     * Child views already found, keyed by resource ID.
     */
    private SparseArray<View> views;

    private View convertView;

    private ViewHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Returns the cached child or looks it up once and caches it; the cast is unchecked, so asking
     * for the wrong type fails with ClassCastException where the result is used, and an ID that
     * finds nothing stores null, which the next call treats as uncached and searches again.
     */
    public <T extends View> T getView(@IdRes int viewId) {

        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }

        return (T) view;
    }

    public void setText(int viewId, String text) {
        // The ID must name a TextView here and in setTextColor.
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
    }

    public void setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

}
