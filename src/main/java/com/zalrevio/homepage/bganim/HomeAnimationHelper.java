package com.zalrevio.homepage.bganim;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.zalrevio.constant.CacheKey;

/**
 * The state of the home background animation. The user's home animation switch
 * (CacheKey.HOME_ANIMATION_SWITCH, on unless turned off) gives the status; the type says whether
 * the background is animated at all on this device.
 */
public class HomeAnimationHelper {

    /** The animation is switched off: animated backgrounds are not loaded or are hidden. */
    public static final int ANIMATION_STATUS_OFF = 1;
    /** The animation is switched on and plays. */
    public static final int ANIMATION_STATUS_ON = 2;

    /** Backgrounds are static images. */
    public static final int ANIMATION_TYPE_STATIC = 1;
    /** Backgrounds are Lottie animations, played while the page header is in view. */
    public static final int ANIMATION_TYPE_LOTTIE = 2;

    public static int getAnimationStatus() {
        boolean switchOn = PrefsStore.getInstance().getBoolean(CacheKey.HOME_ANIMATION_SWITCH, Boolean.TRUE);
        return switchOn ? ANIMATION_STATUS_ON : ANIMATION_STATUS_OFF;
    }

    public static int getAnimationType() {
        if (LottieFeatureHelper.isLottieEnabled() && getAnimationStatus() == ANIMATION_STATUS_ON) {
            return ANIMATION_TYPE_LOTTIE;
        }
        return ANIMATION_TYPE_STATIC;
    }
}
