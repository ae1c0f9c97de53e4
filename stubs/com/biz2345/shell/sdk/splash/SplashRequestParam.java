// Stand-in for the maker's ad SDK (com.biz2345.shell.sdk.splash.SplashRequestParam): the settings
// of a splash ad request. The stand-in SDK loads no ad, so the builder keeps none of them.
package com.biz2345.shell.sdk.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class SplashRequestParam {

    /**
     * A splash at a cold start.
     */
    public static final int COLD = 0;
    /**
     * A splash when the app comes back to the foreground.
     */
    public static final int HOT = 1;

    public static class Builder {

        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setAdContainer(ViewGroup container) {
            return this;
        }

        public Builder setBottomLayout(View bottomLayout) {
            return this;
        }

        public Builder setAdSize(int width, int height) {
            return this;
        }

        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setSplashType(int type) {
            return this;
        }

        public Builder setLaunchType(int type) {
            return this;
        }

        public Builder setRequestTimeout(int millis) {
            return this;
        }

        public Builder setRequestTime(int millis) {
            return this;
        }

        public Builder setRenderTimeout(int millis) {
            return this;
        }

        public Builder setDoubleSplashEnable(boolean enable) {
            return this;
        }

        public Builder setAdPositionId(String positionId) {
            return this;
        }

        public Builder setOpenScreenPosition(String position) {
            return this;
        }

        public SplashRequestParam build() {
            return new SplashRequestParam();
        }
    }
}
