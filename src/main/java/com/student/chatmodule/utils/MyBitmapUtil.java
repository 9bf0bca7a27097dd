/*
 * Helpers for pictures: reading the rotation stored in a file's EXIF orientation tag, turning a
 * Bitmap by a given angle, and encoding a Bitmap to PNG bytes. A caller typically reads the degree
 * from the file path first, then rotates the decoded bitmap by it.
 */
package com.student.chatmodule.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片工具: EXIF 旋转角度, 旋转, 转字节
 */
public class MyBitmapUtil {

    /** The rotation the EXIF data of the picture asks for, 0 when it has none or can't be read. */
    public static int getBitmapDegree(String path) {
        try {
            // Reading the file can throw IOException; that case falls through to 0, so the picture
            // is used unrotated.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // createBitmap can hand back the same object when no change is needed, for example at 0
        // degrees. Only a new copy frees the source, and after that the caller must not use bm
        // again.
        if (rotated != bm) {
            bm.recycle();
        }
        return rotated;
    }

    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality value, so the bytes can be much larger than the
        // picture's file on disk.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }
}
