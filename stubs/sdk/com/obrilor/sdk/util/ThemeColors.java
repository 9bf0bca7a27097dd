/* Stand-in for the Fun SDK's theme colours: one accent colour. */
package com.obrilor.sdk.util;

import android.content.Context;

public class ThemeColors {
	public static int getThemeColor(Context context) {
		return 0xFFFF9900;
	}
}
