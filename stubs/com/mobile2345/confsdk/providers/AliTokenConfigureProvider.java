// Stand-in for the maker's config-centre SDK
// (com.mobile2345.confsdk.providers.AliTokenConfigureProvider): the log service's access token from
// the config centre. No token is issued here, so each value is empty.
package com.mobile2345.confsdk.providers;

public class AliTokenConfigureProvider {

    public static final AliTokenConfigureProvider INSTANCE = new AliTokenConfigureProvider();

    private AliTokenConfigureProvider() {
    }

    public String optAccessKeyId() {
        return "";
    }

    public String optAccessKeySecret() {
        return "";
    }

    public String optToken() {
        return "";
    }
}
