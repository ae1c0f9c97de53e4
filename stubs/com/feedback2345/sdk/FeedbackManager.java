// Stand-in for the maker's feedback SDK (com.feedback2345.sdk.FeedbackManager): opens the feedback
// page. There is no feedback server here, so no follow-up contacts are ever found.
package com.feedback2345.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.feedback2345.sdk.activity.ProblemsMainActivity;
import com.feedback2345.sdk.callback.GetAppendContactCallback;

import java.util.ArrayList;

public class FeedbackManager {

    public static void setAllowedGetDeviceInfo(boolean allowed) {
    }

    public static void initFeedbackManager(Application application, boolean debug) {
    }

    public static void setProblemLinkHandleListener(ProblemLinkHandleListener listener) {
    }

    /**
     * Opens the feedback page.
     */
    public static void enterProblemActivity(Context context, String versionName, String deviceInfo,
                                            String extraInfo, String contact) {
        Intent intent = new Intent(context, ProblemsMainActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void getAppendContact(Context context, int type, int days, GetAppendContactCallback callback) {
        if (callback != null) {
            callback.onResult(new ArrayList<>());
        }
    }

    /**
     * Handles a link tapped in a feedback reply; true when it was handled.
     */
    public interface ProblemLinkHandleListener {
        boolean onLinkClick(Context context, String url);
    }
}
