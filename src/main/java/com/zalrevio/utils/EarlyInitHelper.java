package com.zalrevio.utils;

import android.app.Application;

import com.zalrevio.module.account.UserManager;
import com.zalrevio.sdkmanager.ColorMatrixManager;

/**
 * The first step of the main-process start-up, before any SDK: the grey-mode colour matrix, so the
 * first screen already gets it, and the user profile, which the UI task's user-centre set-up and
 * every account accessor read.
 */
public class EarlyInitHelper {

    public static void init(Application application) {
        if (application == null) {
            return;
        }
        ColorMatrixManager.initColorMatrix(application);
        UserManager.getInstance().initProfile();
    }
}
