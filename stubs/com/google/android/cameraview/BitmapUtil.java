// Stand-in for the cameraview library's helper (com.google.android.cameraview.BitmapUtil): reads
// the rotation stored in a JPEG's EXIF data.
package com.google.android.cameraview;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * The clockwise rotation in degrees (0, 90, 180 or 270) that the JPEG's EXIF orientation asks
     * for; 0 when there is none or the data can't be read.
     */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
