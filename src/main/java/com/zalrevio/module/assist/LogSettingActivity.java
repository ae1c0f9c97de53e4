package com.zalrevio.module.assist;

import com.melvinex.core.utils.Trace;

import env.switcher.core.log.EnvLog;
import env.switcher.EnvSwitcher;

/**
 * <p>描述：日志设置</p>
 * Whether the app writes its log (a debuggable build does), and the switch of the environment
 * switcher's debug log; a tap on that row turns it on or off.
 */
public class LogSettingActivity extends AssistListActivity {

    @Override
    protected String getPageTitle() {
        return "日志设置";
    }

    @Override
    protected void performDataRequest() {
        showSettings();
    }

    private void showSettings() {
        clearRows();
        addRow("应用日志", Trace.isEnabled() ? "已开启（调试包）" : "未开启（正式包）");
        addClickableRow("环境切换调试日志（点击切换）", EnvLog.isDebug() ? "已开启" : "未开启", () -> {
            EnvSwitcher.setDebugMode(!EnvLog.isDebug());
            showSettings();
        });
    }
}
