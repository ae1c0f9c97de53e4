package com.zalrevio.homepage.bganim.listener;

/**
 * Told which background is now on screen, by its URL (empty when none is), so the title bar can
 * take the colour that belongs to it.
 */
public interface AnalysisBgColorListener {

    void onShowSuccess(String url);
}
