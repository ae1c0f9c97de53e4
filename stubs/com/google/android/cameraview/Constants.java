// Stand-in for the cameraview library (com.google.android.cameraview.Constants): the aspect ratio a
// CameraView uses for its pictures; the app sets it before the view is made.
package com.google.android.cameraview;

public class Constants {

    public static AspectRatio DEFAULT_ASPECT_RATIO = AspectRatio.of(4, 3);
}
