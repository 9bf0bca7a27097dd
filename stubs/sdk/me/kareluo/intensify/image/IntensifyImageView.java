/*
 * Stand-in for IntensifyImage's IntensifyImageView (not served by any registry): shows the picture
 * file it is given, scaled to fit (no zoom), and reports a tap to its single-tap listener.
 */
package me.kareluo.intensify.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class IntensifyImageView extends View {
    private Bitmap bitmap;
    private IntensifyImage.OnSingleTapListener singleTapListener;

    public IntensifyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTap(bitmap != null);
                }
            }
        });
    }

    public void setImage(String path) {
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        invalidate();
    }

    public void setOnSingleTapListener(IntensifyImage.OnSingleTapListener listener) {
        singleTapListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
