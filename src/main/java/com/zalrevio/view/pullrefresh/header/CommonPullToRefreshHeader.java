package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * The pull header of the other flavors: dark text over a light page.
 */
public class CommonPullToRefreshHeader extends PtrAbsRefreshHeader {

    public CommonPullToRefreshHeader(Context context) {
        this(context, null);
    }

    public CommonPullToRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getHintTextColor() {
        return Color.parseColor("#666666");
    }

    @Override
    protected int getHeaderHeightDp() {
        return 50;
    }
}
