/* Stand-in for the Letv account-auth SDK's resource lookup by name, in the app's package. */
package com.stv.accountauthsdk;

import android.content.Context;

public class ResourceUtils {
	public static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
