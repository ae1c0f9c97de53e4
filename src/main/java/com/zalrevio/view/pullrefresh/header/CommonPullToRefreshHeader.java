package com.zalrevio.view.pullrefresh.header;

import android.content.Context;
import android.graphics.Color;

/**
 * The pull-to-refresh header of the other editions, over a light page: grey text.
 */
public class CommonPullToRefreshHeader extends PtrAbsRefreshHeader {

    public CommonPullToRefreshHeader(Context context) {
        super(context);
    }

    @Override
    protected int getTextColor() {
        return Color.parseColor("#666666");
    }
}
