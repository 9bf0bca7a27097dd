/*
 * Extends ProgressDialog but shows a separate ProgressDialog held in progressDialog, not itself.
 * showDialog builds that inner dialog on first use as non-cancelable and shows it again on later
 * calls. dismissDialog closes it and drops the reference, so the next showDialog builds a new one.
 */
package com.student.chatmodule.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 	复合刷新的Dialog
 *
 */
public class MyProgressDialog extends ProgressDialog {
	private ProgressDialog progressDialog = null;

	public MyProgressDialog(Context context) {
		super(context);
	}
	
	public void showDialog(Context context, CharSequence title,CharSequence message) {
		
		if(null==progressDialog){
			progressDialog=ProgressDialog.show(context, title, message);
			progressDialog.setCancelable(false);
		}else{
			progressDialog.show();
		}
		/** 这是将返回键变点击事件 */
		progressDialog.setOnKeyListener(onKeyListener);
	}

	public void dismissDialog() {
		if(null!=progressDialog&&progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog=null;
		}
	}
	
	/**监听点击回退*/
	private OnKeyListener onKeyListener=new OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				// 这里将返回键点击做一次关闭对此Dialog对象的关闭
				dismissDialog();
			}
			// Returning false leaves the key event unconsumed; because the dialog is not
			// cancelable, a back press closes it only through dismissDialog.
			return false;
		}
	};
}
