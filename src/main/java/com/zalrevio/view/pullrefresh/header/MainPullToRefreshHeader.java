package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The pull header of the main flavor: light text over the animated home background.
 */
public class MainPullToRefreshHeader extends PtrAbsRefreshHeader {

    public MainPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public MainPullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHintTextColor() {
        return Color.WHITE;
    }

    @Override
    protected int getHeaderHeightDp() {
        return 60;
    }
}
