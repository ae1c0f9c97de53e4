package com.zalrevio.util.xstartactivityforresult;

import android.content.Intent;

/**
 * Receives the result of an activity started by ActivityResultHelper.
 */
public interface OnResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
