package com.melvinex.core;

import com.melvinex.core.http.HttpConfig;

/**
 * What the app module lends to modules that cannot depend on it, such as the widgets: the request
 * options its own API calls use.
 */
public interface ModuleBridge {

    /**
     * The options (headers, query parameters, response decryption) of the app's common API, or
     * null when the app gives none.
     */
    HttpConfig.RequestOptions2 getCommonApiConfig();
}
