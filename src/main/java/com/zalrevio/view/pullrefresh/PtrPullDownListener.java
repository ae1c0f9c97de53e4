package com.zalrevio.view.pullrefresh;

/**
 * How far the user pulls: every step, and once per pull when 1, 50 and 170 dp are passed.
 */
public interface PtrPullDownListener {

    void onPtrPullDown(int pullDropOffset);

    void onPtrPullDown1Dp();

    void onPtrPullDown50Dp();

    void onPtrPullDown170Dp();
}
