/*
 * Stand-in for the Letv intermodal SDK's error dialogs: the load-failed dialog (request code 1)
 * with retry (confirm) and give up (cancel).
 */
package com.letv.tvos.intermodal.pay.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.letv.tvos.intermodal.pay.listener.OnCommonListener;

public class PayErrorHandler {
	public static void showLoadFailedDialog(Context context, final OnCommonListener listener) {
		new AlertDialog.Builder(context).setMessage("数据加载失败").setCancelable(false)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onConfirm(1);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel(1);
					}
				}).show();
	}
}
