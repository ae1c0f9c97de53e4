package com.zalrevio.view.pullrefresh;

/**
 * Told how far a pull has gone: every offset, and once per pull when it first passes 1 dp, 50 dp
 * and 170 dp.
 */
public interface PtrPullDownListener {

    void onPtrPullDown(int pullDropOffset);

    void onPtrPullDown170Dp();

    void onPtrPullDown1Dp();

    void onPtrPullDown50Dp();
}
