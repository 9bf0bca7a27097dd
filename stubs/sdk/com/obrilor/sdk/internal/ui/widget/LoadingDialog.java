/* Stand-in for the Fun SDK's loading dialog: a plain Dialog. */
package com.obrilor.sdk.internal.ui.widget;

import android.app.Dialog;
import android.content.Context;

public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
	}
}
