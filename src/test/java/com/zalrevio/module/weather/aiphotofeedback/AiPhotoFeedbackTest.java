/*
 * Robolectric tests of the photo weather feedback page, read through the mode the page shows. In
 * one test a camera shot reaches NO_RESULT, the user switches to manual selection, picks rain and
 * submits to SUBMIT_OK. In the other, a 16×16 bitmap shows ILLEGAL, back returns to CAMERA, and
 * after the stub server stops a normal-sized bitmap shows ERROR. The page is started through its
 * static start method with the area and a current weather text. Each test gets its own server, so
 * stopping it in one test leaves the others unaffected.
 */
package com.zalrevio.module.weather.aiphotofeedback;

import static com.zalrevio.AppTestSupport.findText;
import static com.zalrevio.aiassist.AiTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.zalrevio.R;
import com.zalrevio.aiassist.AiTestSupport;
import com.zalrevio.module.weather.aiphotofeedback.AiPhotoFeedbackViewModel.Mode;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The photo weather feedback: a photo of the sky from the home page's camera is uploaded
 * and recognized; the stand-in sees no weather, so the user picks it by hand (submit waits for the
 * pick) and the feedback is sent; and the illegal and error branches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiPhotoFeedbackTest {

    private WeatherStubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = WeatherStubServer.startForApp();
        app = AiTestSupport.initApp();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private AiPhotoFeedbackActivity openPage() {
        // start records its intent on the application; the activity is then built from that
        // intent.
        AiPhotoFeedbackActivity.start(AiTestSupport.beijing(), "晴");
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(AiPhotoFeedbackActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoTheServerCantReadLetsTheUserPickTheWeatherAndSendIt() throws Exception {
        AiPhotoFeedbackActivity page = openPage();
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(page);

        page.findViewById(R.id.iv_take_picture).performClick();
        waitUntil(() -> page.getShownMode() == Mode.NO_RESULT);
        assertEquals(Mode.NO_RESULT, page.getShownMode());
        // The recognition answer must allow selection, which the modify step below depends on.
        assertTrue(viewModel.getRecogResult().isCanSelect());

        // the user picks the weather by hand; submit waits for the pick
        page.findViewById(R.id.tv_modify).performClick();
        waitUntil(() -> page.getShownMode() == Mode.MANUAL_SELECT);
        View submit = page.findViewById(R.id.tv_submit);
        assertFalse(submit.isEnabled());
        ((View) findText(page.findViewById(R.id.selector), "雨").getParent()).performClick();
        // findText returns the option's text view, so its parent row is what was tapped to enable
        // submit.
        assertTrue(submit.isEnabled());
        submit.performClick();
        waitUntil(() -> page.getShownMode() == Mode.SUBMIT_OK);
        assertEquals(Mode.SUBMIT_OK, page.getShownMode());
        // isFeedbackDone is static, so it is read without going through the page.
        assertTrue(AiPhotoFeedbackViewModel.isFeedbackDone());
    }


    @Test
    public void aPhotoTooSmallIsIllegalAndBackReturnsToTheCameraWhileALostServerIsAnError() throws Exception {
        AiPhotoFeedbackActivity page = openPage();
        AiPhotoFeedbackViewModel viewModel = AiPhotoFeedbackViewModel.getInstance(page);
        Bitmap tiny = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        tiny.eraseColor(Color.BLUE);

        viewModel.uploadBitmap(tiny);
        waitUntil(() -> page.getShownMode() == Mode.ILLEGAL);
        assertEquals(Mode.ILLEGAL, page.getShownMode());
        // Back from ILLEGAL must return to the camera rather than close the page.
        page.onBackPressed();
        waitUntil(() -> page.getShownMode() == Mode.CAMERA);
        assertEquals(Mode.CAMERA, page.getShownMode());

        // Stopped before this upload, so the upload itself fails and the page shows ERROR instead
        // of a result mode.
        server.stop();
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        viewModel.uploadBitmap(photo);
        waitUntil(() -> page.getShownMode() == Mode.ERROR);
        assertEquals(Mode.ERROR, page.getShownMode());
    }
}
