package com.zalrevio.privacy;

import android.content.Context;
import android.view.View;

/**
 * A click that needs the privacy agreement. With the agreement the click is carried out (the
 * subclass overrides one of the hooks: onValidClick, onSafeClick, onClickAllowed or
 * onPrivacyClick); in tourist mode the tourist guide opens for {@code source} instead; before
 * any decision nothing happens.
 */
public abstract class PrivacyClickListener implements View.OnClickListener {

    private final Context context;
    private final String source;

    public PrivacyClickListener(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public PrivacyClickListener(View view, String source) {
        this(view != null ? view.getContext() : null, source);
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public final void onClick(View v) {
        if (PrivacyStateManager.isAgreed()) {
            onValidClick(v);
        } else if (PrivacyStateManager.isTouristsGuideNeeded()) {
            TouristsGuideActivity.start(source);
        }
    }

    protected void onValidClick(View v) {
        onSafeClick(v);
    }

    protected void onSafeClick(View v) {
        onClickAllowed(v);
    }

    protected void onClickAllowed(View v) {
        onPrivacyClick(v);
    }

    protected void onPrivacyClick(View v) {
    }
}
