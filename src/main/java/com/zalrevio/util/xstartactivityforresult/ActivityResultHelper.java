/*
 * Starts an activity for a result through a helper fragment kept under one tag on the activity.
 * The fragment is looked up by that tag and added only when it is missing, then the start request
 * and its callback are handed to it. Nothing is started when the activity is null or finishing, or
 * when the intent is null.
 */
package com.zalrevio.util.xstartactivityforresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

/**
 * Starts an activity for a result from anywhere and hands the result to a callback, through a
 * view-less OnResultFragment added to the starting activity once.
 */
public class ActivityResultHelper {

    private static final String TAG = "OnResultFragment";

    private static OnResultFragment getResultFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        OnResultFragment fragment = (OnResultFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new OnResultFragment();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state.
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Runs the add right away rather than later, so a call that follows finds this
            // fragment by its tag instead of adding a second one.
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
            OnResultCallback callback) {
        if (activity == null || intent == null || activity.isFinishing()) {
            return;
        }
        getResultFragment(activity).startActivityForResultWithCallback(intent, requestCode, callback);
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode, OnResultCallback callback) {
        // A second name for startActivityForResult, with the same checks.
        startActivityForResult(activity, intent, requestCode, callback);
    }
}
