// Stand-in for the cameraview library (com.google.android.cameraview.AspectRatio): a width:height
// ratio of the camera preview and pictures.
package com.google.android.cameraview;

public class AspectRatio {

    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
