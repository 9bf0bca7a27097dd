/* Stand-in for the Letv core library's screen scaler: sizes are designed for 1920x1080 and kept as they are. */
package com.letv.core.scaleview;

public class ScaleCalculator {
	private static final ScaleCalculator INSTANCE = new ScaleCalculator();

	public static ScaleCalculator getInstance() {
		return INSTANCE;
	}

	public int scaleWidth(int width) {
		return width;
	}

	public int scaleHeight(int height) {
		return height;
	}
}
