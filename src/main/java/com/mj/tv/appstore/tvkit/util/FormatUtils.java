package com.mj.tv.appstore.tvkit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 格式转换: a drawable as PNG bytes.
 */
public class FormatUtils {

	private static final FormatUtils instance = new FormatUtils();

	public static FormatUtils getInstance() {
		return instance;
	}

	/** Draws the drawable at its own size (1x1 when it has none) and returns it as a PNG. */
	public byte[] Drawable2Bytes(Drawable drawable) {
		// Intrinsic size is -1 for drawables such as plain colours; max(1, ...) keeps the bitmap
		// at least 1x1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
