/*
 * Builds and shows a progress dialog as a system overlay window; the dialog is not returned, so
 * only the user can close it, and only when cancelable is true.
 */
package com.mj.payment.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * 提示框工具
 */
public class DialogUtil {

	/**
	 * 显示带文字的进度框. 调用方传的是 Application, 所以用系统级窗口显示
	 * (需要 SYSTEM_ALERT_WINDOW 权限).
	 */
	public static void showProgressDialog(Context context, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// From Android O on, apps must use TYPE_APPLICATION_OVERLAY; TYPE_SYSTEM_ALERT is only
		// used below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
		} else {
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		dialog.show();
	}
}
