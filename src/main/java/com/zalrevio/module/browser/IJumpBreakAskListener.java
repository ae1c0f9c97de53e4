package com.zalrevio.module.browser;

/**
 * Hears the user's consent, in the ask dialog, to leave the page for another app.
 */
public interface IJumpBreakAskListener {

    void onJumpToOtherApp();
}
