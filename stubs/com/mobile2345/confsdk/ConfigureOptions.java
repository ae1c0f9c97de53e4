// Stand-in for the maker's config-centre SDK (com.mobile2345.confsdk.ConfigureOptions): the app's
// keys for the config centre. The stand-in fetches no remote config, so it keeps none of them.
package com.mobile2345.confsdk;

public class ConfigureOptions {

    public static class Builder {

        public Builder appCode(String appCode) {
            return this;
        }

        public Builder appChannel(String appChannel) {
            return this;
        }

        public Builder signKey(String signKey) {
            return this;
        }

        public Builder secretKey(String secretKey) {
            return this;
        }

        public Builder secretIv(String secretIv) {
            return this;
        }

        public ConfigureOptions build() {
            return new ConfigureOptions();
        }
    }
}
