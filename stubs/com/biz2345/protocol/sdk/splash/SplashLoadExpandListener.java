// Stand-in for the maker's ad SDK (com.biz2345.protocol.sdk.splash.SplashLoadExpandListener): the
// events of one splash ad load, from load or error to show, countdown, click and close.
package com.biz2345.protocol.sdk.splash;

import com.biz2345.protocol.core.CloudError;

public interface SplashLoadExpandListener {

    void onLoad(ISplash splash);

    /**
     * The second ad of a double splash has loaded.
     */
    void onSecondLoad(ISplash splash);

    void onError(CloudError error);

    void onPresent();

    void onShow();

    void onClick();

    void onClose();

    void onTick(long millisUntilFinished);

    /**
     * Whether the ad lets the app draw its own skip button.
     */
    void onCustomSkipButton(boolean isCustom);

    /**
     * Whether this load shows two splash ads one after the other.
     */
    void onDoubleSplash(boolean doubleSplash);
}
