/*
 * A lazily made singleton that logs a message and shows the same text as a toast, at info level
 * for tips and at warn level for errors.
 */
package com.zalrevio.aireport.tips;

import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;

/**
 * Short tips about the AI report's loading, shown as toasts.
 */
public class ReportTipHelper {

    private static final String TAG = "ReportTipHelper";
    /**
     * volatile, so a thread that skips the lock in getInstance sees a fully built instance.
     */
    private static volatile ReportTipHelper instance;

    private ReportTipHelper() {
    }

    public static ReportTipHelper getInstance() {
        if (instance == null) {
            synchronized (ReportTipHelper.class) {
                if (instance == null) {
                    instance = new ReportTipHelper();
                }
            }
        }
        return instance;
    }

    public void showTip(String tip) {
        Trace.info(TAG, tip);
        ToastUtils.showToast(tip);
    }

    public void showError(String error) {
        Trace.warn(TAG, error);
        ToastUtils.showToast(error);
    }
}
