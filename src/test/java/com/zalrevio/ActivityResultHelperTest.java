/*
 * Starts an activity for a result through ActivityResultHelper from a real Robolectric activity,
 * then feeds the activity a result for the intent it started. The test checks that the callback
 * runs exactly once with the request code it was started with and the result code that was
 * returned.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalrevio.util.xstartactivityforresult.ActivityResultHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starting an activity for a result from anywhere.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityResultHelperTest {

    @Test
    public void theResultReachesTheCallback() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        Intent request = new Intent(Intent.ACTION_PICK);

        // The callback folds both codes into one number: with RESULT_OK being -1, 42 * 10 - 1
        // gives 419.
        ActivityResultHelper.startActivityForResult(activity, request, 42,
                (requestCode, resultCode, data) -> results.add(requestCode * 10 + resultCode));

        // The helper's started intent is taken from the activity's shadow and answered with
        // RESULT_OK, which routes the result back to the helper's callback.
        Intent started = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent());

        assertEquals(1, results.size());
        assertEquals(42 * 10 + Activity.RESULT_OK, (int) results.get(0));
    }
}
