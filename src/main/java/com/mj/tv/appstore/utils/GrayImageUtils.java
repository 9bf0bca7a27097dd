/*
 * Applies a saturation ColorMatrix filter to an item image: 1.3 to highlight it and 1 to restore
 * its colors. The layout methods find the image by id inside the given view.
 */
package com.mj.tv.appstore.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import com.mj.tv.appstore.R;

/**
 * Adjusts the color saturation of item images
 */
public class GrayImageUtils {

    public static void setImageLayoutTrue(View layout) {
        // If the layout has no such image the lookup gives null and the setter does nothing.
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_item_home_image);
        setImageSeleoterTrue(imageView);
    }
    public static void setImageLayoutFalse(View layout) {
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_item_home_image);
        setImageSeleoterFalse(imageView);

    }


    // Return to the real-color
    public static void setImageSeleoterFalse(ImageView imageview) {
        if (imageview != null) {
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 1 is the identity matrix, so colors come back unchanged.
            matrix.setSaturation(1);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageview.setColorFilter(filter);
        }

    }

    //	Boosted saturation
    public static void setImageSeleoterTrue(ImageView imageview) {
        if (imageview != null) {
            ColorMatrix matrix = new ColorMatrix();
            // 1.3 raises saturation by 30 percent over the original.
            matrix.setSaturation(1.3f);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            imageview.setColorFilter(filter);
        }

    }
}
