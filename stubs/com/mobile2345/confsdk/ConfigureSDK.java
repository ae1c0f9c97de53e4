// Stand-in for the maker's config-centre SDK (com.mobile2345.confsdk.ConfigureSDK): the config
// centre. There is no remote config here: the providers answer from their local defaults, and
// nothing ever changes, so the callback is not called.
package com.mobile2345.confsdk;

import android.content.Context;

public class ConfigureSDK {

    public static final ConfigureSDK INSTANCE = new ConfigureSDK();

    private ConfigureSDK() {
    }

    public void setCallback(ConfigureCallback callback) {
    }

    public void setDebug(boolean debug) {
    }

    public void init(Context context, ConfigureOptions options) {
    }
}
