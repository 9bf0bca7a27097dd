/*
 * Stand-in for AndroidTVWidget's focus-frame bridge (no registry serves it): only the member the exit
 * screen calls, the frame's move duration.
 */
package com.open.androidtvwidget.b;

public class c {

    public void ee(int duration) {
    }
}
