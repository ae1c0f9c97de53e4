/*
 * Keeps every default except for a white content background behind the ad.
 */
package com.zalrevio.midware.ad.express.view;

import android.graphics.Color;

public class WhiteAdViewConfig extends DefaultAdViewConfig {

    @Override
    public int getContentBackgroundColor() {
        return Color.WHITE;
    }

}
