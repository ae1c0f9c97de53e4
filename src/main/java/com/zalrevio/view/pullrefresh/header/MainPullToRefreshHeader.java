package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;

/**
 * The pull-to-refresh header of the main edition, over the weather background: white text.
 */
public class MainPullToRefreshHeader extends PtrAbsRefreshHeader {

    public MainPullToRefreshHeader(Context context) {
        super(context);
    }

    @Override
    protected int getTextColor() {
        return Color.WHITE;
    }
}
