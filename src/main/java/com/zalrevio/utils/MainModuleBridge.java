package com.zalrevio.utils;

import com.melvinex.core.ModuleBridge;
import com.melvinex.core.http.HttpConfig;
import com.zalrevio.data.remote.RequestApiFactory;

/**
 * The app's ModuleBridge: other modules (the widgets) call the app's API with the same request
 * options as the app (RequestApiFactory's default config).
 */
public class MainModuleBridge implements ModuleBridge {

    private static final MainModuleBridge INSTANCE = new MainModuleBridge();

    public static MainModuleBridge get() {
        return INSTANCE;
    }

    @Override
    public HttpConfig.RequestOptions2 getCommonApiConfig() {
        return RequestApiFactory.defaultConfig;
    }
}
