/*
 * Base for dialog fragments built from one layout resource. Callers chain setLayoutId and
 * setShowBottom, then call show. onCreateView inflates the layout and hands a ViewHolder over it
 * to the subclass's convertView. onStart moves the window to the bottom when that was asked for.
 * Both settings are written to the saved state and read back in onCreate, so a fragment the system
 * recreates inflates the same layout and keeps its placement.
 */
package com.student.chatmodule.zdialog;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog built from a layout: setLayoutId, then convertView (subclasses) binds its views;
 * setShowBottom puts it at the bottom of the screen.
 */
public abstract class BaseDialog extends DialogFragment {
    @LayoutRes
    protected int layoutId;
    private boolean showBottom;

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    public BaseDialog setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        // The tag is the current time in milliseconds, so dialogs shown in different milliseconds
        // get distinct tags.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored fragment has a bundle. The current field values are the fallbacks, so a
        // bundle without the keys changes nothing.
        if (savedInstanceState != null) {
            layoutId = savedInstanceState.getInt("base_dialog_layout_id", layoutId);
            showBottom = savedInstanceState.getBoolean("base_dialog_show_bottom", showBottom);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("base_dialog_layout_id", layoutId);
        outState.putBoolean("base_dialog_show_bottom", showBottom);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Without showBottom the window keeps its default gravity.
        if (window != null && showBottom) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
