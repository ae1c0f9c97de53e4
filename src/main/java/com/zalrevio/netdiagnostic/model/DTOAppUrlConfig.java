package com.zalrevio.netdiagnostic.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * An interface of the app that the diagnostic requests: its address, HTTP method ("GET" or
 * "POST") and parameters ("a=1&b=2": the query of a GET, the form body of a POST).
 */
public class DTOAppUrlConfig extends DTOBaseModel {

    private String url;
    private String method;
    private String params;

    public DTOAppUrlConfig() {
    }

    public DTOAppUrlConfig(String url, String method, String params) {
        this.url = url;
        this.method = method;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getParams() {
        return params;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(url);
    }
}
