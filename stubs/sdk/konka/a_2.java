/*
 * Stand-in for the Konka TV device-licence helper bundled with the NewTV SDK (obfuscated name kept
 * as the tree uses it; not served): this device has no Konka licence, so every licence is null.
 */
package konka;

import android.content.Context;

public class a_2 {
	public a_2(Context context) {
	}

	/** The CNTV4 licence: none. */
	public String HY() {
		return null;
	}

	/** The CNTV5 (Migu) licence: none. */
	public String HZ() {
		return null;
	}

	public void destroy() {
	}
}
