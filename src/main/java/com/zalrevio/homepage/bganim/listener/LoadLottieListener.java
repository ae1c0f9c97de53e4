package com.zalrevio.homepage.bganim.listener;

/**
 * The outcome of loading an animated home background.
 */
public interface LoadLottieListener {

    void loadFailed();

    void loadSuccess();
}
