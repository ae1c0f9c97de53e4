// Stand-in for the maker's web page cache SDK (com.mobile2345.fasth5.FastH5Config): its settings.
// The stand-in caches nothing, so it keeps none.
package com.mobile2345.fasth5;

public class FastH5Config {

    public static class Builder {

        public Builder setEnabled(boolean enabled) {
            return this;
        }

        public Builder setConfigUrl(String configUrl) {
            return this;
        }

        public Builder setMaxCacheSize(long maxCacheSize) {
            return this;
        }

        public Builder setMaxCacheCount(int maxCacheCount) {
            return this;
        }

        public FastH5Config build() {
            return new FastH5Config();
        }
    }
}
