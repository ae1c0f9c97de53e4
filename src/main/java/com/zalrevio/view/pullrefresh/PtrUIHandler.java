package com.zalrevio.view.pullrefresh;

/**
 * A view that follows the pull state of a PtrFrameLayout, such as its header.
 */
public interface PtrUIHandler {

    void onUIReset(PtrFrameLayout frame);

    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * The pull offset changed. offsetToRefresh is the offset from which a release refreshes,
     * offsetToLoft the one from which it launches the second floor (0 when that is disabled).
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int currentPos,
                            int offsetToRefresh, int offsetToLoft);
}
