/*
 * Stand-in for IntensifyImage (me.kareluo.intensify:image, a zoomable image view; not served by any
 * registry): only the listener type the app uses.
 */
package me.kareluo.intensify.image;

public interface IntensifyImage {

    interface OnSingleTapListener {
        void onSingleTap(boolean inside);
    }
}
