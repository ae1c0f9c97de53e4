package com.zalrevio.util.xstartactivityforresult;

import android.content.Intent;

/**
 * One activity result: the request code it answers, the result code and the returned data.
 */
public class ActivityResult {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
