package com.zalrevio.view.pullrefresh;

import android.view.View;

/**
 * What a pull-to-refresh layout asks of its page and tells it.
 */
public interface PtrHandler {

    /** Whether a pull down may start now (the content is at its top). */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshPrepare(PtrFrameLayout frame);

    /** The refresh starts; the page calls {@link PtrFrameLayout#refreshComplete()} when done. */
    void onRefreshBegin(PtrFrameLayout frame);

    /** The layout is back at rest after a pull or a refresh. */
    void onRefreshUIReset(PtrFrameLayout frame);

    /** Released beyond the "second floor" distance (only with the loft enabled). */
    void onLaunchSecondFloor(PtrFrameLayout frame);
}
