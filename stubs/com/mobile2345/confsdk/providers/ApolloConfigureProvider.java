// Stand-in for the maker's config-centre SDK
// (com.mobile2345.confsdk.providers.ApolloConfigureProvider): values of the remote config. There is
// no remote config here, so each value is its local default: empty, or the default the caller
// gives.
package com.mobile2345.confsdk.providers;

public class ApolloConfigureProvider {

    public static final ApolloConfigureProvider INSTANCE = new ApolloConfigureProvider();

    private ApolloConfigureProvider() {
    }

    public String optAliLogEndpoint() {
        return "";
    }

    public String optAliLogProject() {
        return "";
    }

    public String optAliLogstore() {
        return "";
    }

    public String optStringValueByName(String name, String defaultValue) {
        return defaultValue;
    }
}
