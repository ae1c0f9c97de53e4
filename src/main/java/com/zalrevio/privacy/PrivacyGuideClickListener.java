package com.zalrevio.privacy;

import android.content.Context;
import android.view.View;

/**
 * The click of a tourist-mode mask: it opens the tourist guide for {@code source}.
 */
public class PrivacyGuideClickListener implements View.OnClickListener {

    private final String source;

    public PrivacyGuideClickListener(Context context, String source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        TouristsGuideActivity.start(source);
    }
}
