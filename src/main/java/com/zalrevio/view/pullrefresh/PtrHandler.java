package com.zalrevio.view.pullrefresh;

import android.view.View;

/**
 * What a pull-to-refresh host is asked and told by its PtrFrameLayout.
 */
public interface PtrHandler {

    /**
     * Whether a downward drag may start pulling now, usually only when the content is at its top.
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * The pull was released past the second-floor distance while the second floor is enabled.
     */
    void onLaunchSecondFloor(PtrFrameLayout frame);

    /**
     * A refresh starts: the header holds at its height until refreshComplete is called.
     */
    void onRefreshBegin(PtrFrameLayout frame);

    /**
     * A pull leaves the rest position.
     */
    void onRefreshPrepare(PtrFrameLayout frame);

    /**
     * The header is back at rest after a pull or a refresh.
     */
    void onRefreshUIReset(PtrFrameLayout frame);
}
