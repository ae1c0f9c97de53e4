package com.zalrevio.view.pullrefresh;

import android.view.View;

/**
 * A PtrHandler that allows a pull whenever the content cannot scroll further up.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    /** True when the content is scrolled to its top. */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onRefreshUIReset(PtrFrameLayout frame) {
    }

    @Override
    public void onLaunchSecondFloor(PtrFrameLayout frame) {
    }
}
