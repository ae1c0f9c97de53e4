package com.zalrevio.privacy;

import android.text.TextUtils;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.Trace;
import com.zalrevio.constant.CacheKey;

/**
 * The user's privacy decision, persisted under {@link CacheKey#USER_PRIVACY_POLICY_STATE}.
 * Until the first decision the app runs limited (consent pending); agreeing makes it official,
 * declining puts it in tourist mode. Both decisions persist until changed.
 */
public class PrivacyStateManager {

    private static final String TAG = "PrivacyStateManager";

    public enum State {
        /** No decision yet: the consent is still to be shown. */
        LIMITED,
        /** The user declined and uses the app as a tourist. */
        TOURIST,
        /** The user agreed. */
        OFFICIAL
    }

    /** Read from the prefs store each time, so every process and page sees the same decision. */
    public static State getState() {
        String saved = PrefsStore.getInstance().getString(CacheKey.USER_PRIVACY_POLICY_STATE, "");
        if (!TextUtils.isEmpty(saved)) {
            for (State value : State.values()) {
                if (value.name().equals(saved)) {
                    return value;
                }
            }
        }
        return State.LIMITED;
    }

    public static void setState(State newState) {
        if (newState == null) {
            return;
        }
        Trace.i(TAG, "privacy state " + getState() + " -> " + newState);
        PrefsStore.getInstance().saveString(CacheKey.USER_PRIVACY_POLICY_STATE, newState.name());
        // The framework keeps its own agreement flag (read by the widget pages); it follows this
        // state.
        if (AppContext.getInstance() != null) {
            AppContext.getInstance().getAppConfig().setAgreePolicy(newState == State.OFFICIAL);
        }
    }

    /** True until the user has agreed or declined once. */
    public static boolean needPrivacyConfirm() {
        return getState() == State.LIMITED;
    }

    public static boolean isAgreed() {
        return getState() == State.OFFICIAL;
    }

    public static boolean isPrivacyAgreed() {
        return isAgreed();
    }

    public static boolean isPolicyAgreed() {
        return isAgreed();
    }

    public static boolean isOfficialMode() {
        return isAgreed();
    }

    public static boolean isOfficialVersion() {
        return isAgreed();
    }

    public static boolean isTouristMode() {
        return getState() == State.TOURIST;
    }

    public static boolean isGuestMode() {
        return isTouristMode();
    }

    /** A tourist is sent to the guide page where he can agree; the other states are not. */
    public static boolean isTouristsGuideNeeded() {
        return isTouristMode();
    }

    public static boolean isLimitedMode() {
        return getState() == State.LIMITED;
    }

    public static boolean isRestrictedMode() {
        return isLimitedMode();
    }
}
