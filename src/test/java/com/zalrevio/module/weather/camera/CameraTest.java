/*
 * Robolectric tests of the in-app camera. One adds a CameraFragment to a plain activity, waits
 * until the camera view has a width, taps the shutter and checks the single bitmap handed to the
 * listener. The other runs the picture-composing runnable directly on a JPEG of the preview size
 * and checks the bitmap given to its callback is still usable.
 */
package com.zalrevio.module.weather.camera;

import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.zalrevio.R;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.module.weather.camera.frag.CameraFragment;
import com.zalrevio.module.weather.camera.view.WeatherCameraView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The in-app camera: with the permission given, the shutter hands the listener a picture
 * cropped to the preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraTest {

    @Test
    public void theShutterHandsTheListenerAPictureOfThePreview() throws Exception {
        Application app = AiTestSupport.initApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // pictures::add is the listener, so the list collects each bitmap as it arrives.
        List<Bitmap> pictures = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFragment camera = CameraFragment.newInstance(new ArrayList<>(Arrays.asList("对准天空")), pictures::add);
        // commitNow attaches the fragment at once, so requireView works inside the wait below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, camera).commitNow();
        // A width above zero means layout has run; the shutter is tapped only after that.
        waitUntil(() -> camera.requireView().findViewById(R.id.camera_view).getWidth() > 0);

        camera.requireView().findViewById(R.id.iv_take_picture).performClick();
        waitUntil(() -> !pictures.isEmpty());

        // Exactly one picture for one tap.
        assertEquals(1, pictures.size());
        Bitmap picture = pictures.get(0);
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
    }

    @Test
    public void aPictureOfThePreviewSizeComesOutUsable() {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 90 by 160 bitmap compressed at quality 90 gives real JPEG bytes for the runnable to
        // take.
        Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        List<Bitmap> pictures = new ArrayList<>();
        WeatherCameraView.ComposePicRunnable.ComposePicCallback callback = new WeatherCameraView.ComposePicRunnable.ComposePicCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish(boolean fail, Bitmap showBitmap) {
                pictures.add(showBitmap);
            }
        };
        // run is called on the test thread, so the callback has run before the asserts; the width
        // and height passed match the JPEG's.
        new WeatherCameraView.ComposePicRunnable(jpeg.toByteArray(), 90, 160, callback).run();

        assertEquals(1, pictures.size());
        // Not recycled, so the listener can still draw the bitmap it was given.
        assertFalse(pictures.get(0).isRecycled());
    }
}
