/*
 * Builds a dialog with a spinner above a white message line in a vertical layout.
 */
package com.mj.tv.appstore.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small dialogs of the screens.
 */
public class DialogUtils {

    /** A spinner with the message; cancelable lets the back key close it. */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        layout.addView(text);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never close it, even when cancelable is true, so only the
        // back key can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
