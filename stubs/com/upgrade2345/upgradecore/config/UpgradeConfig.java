// Stand-in for the maker's app-upgrade SDK (com.upgrade2345.upgradecore.config.UpgradeConfig): the
// app's upgrade settings. There is no upgrade server here, so none of them is kept.
package com.upgrade2345.upgradecore.config;

import com.upgrade2345.upgradeui.widget.dialog.DefaultUpgradeDialogMaker;

public class UpgradeConfig {

    public static class UpgradeConfigBuilder {

        public UpgradeConfigBuilder setAppkey(String appKey) {
            return this;
        }

        public UpgradeConfigBuilder setChannel(String channel) {
            return this;
        }

        public UpgradeConfigBuilder setNeedReportIgnoreTime(boolean needReport) {
            return this;
        }

        public UpgradeConfigBuilder setIntervalRequestTim(long intervalMs) {
            return this;
        }

        public UpgradeConfigBuilder setUpgradeDialogMaker(DefaultUpgradeDialogMaker dialogMaker) {
            return this;
        }

        public UpgradeConfig build() {
            return new UpgradeConfig();
        }
    }
}
