/*
 * Stand-in for the robot-vendor device-id helper bundled with the NewTV SDK (obfuscated name kept
 * as the tree uses it; not served): this device has no robot id.
 */
package c;

import android.content.Context;

public class a_2 {
	public static String cY(Context context) {
		return null;
	}
}
