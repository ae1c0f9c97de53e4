/*
 * Base for slot listeners. ExpressAdManager calls onCheck on each checked load and onError when
 * loading fails, so a subclass overrides only the events it needs.
 */
package com.zalrevio.midware.ad.express;

import android.view.View;

import com.biz2345.protocol.core.CloudError;
import com.biz2345.protocol.core.CloudNative;

/**
 * An ExpressAdListener that ignores every event; override the ones of interest.
 */
public class AdListener implements ExpressAdListener {

    /**
     * On a pass, ExpressAdManager sends an empty reason.
     */
    @Override
    public void onCheck(boolean isPass, String reason) {
    }

    @Override
    public void onLoaded(View view) {
    }

    @Override
    public void onLoaded(CloudNative cloudNative) {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick(boolean isDownload) {
    }

    @Override
    public void onClose() {
    }

    @Override
    public void onError(CloudError cloudError) {
    }
}
