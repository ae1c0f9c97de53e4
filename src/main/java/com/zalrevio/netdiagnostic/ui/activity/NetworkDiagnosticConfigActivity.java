/*
 * Shows the network diagnostic configuration as read-only text and lets the user refresh it from a
 * server or reset it to defaults. In onViewInitialized the manager singleton is taken and the
 * click listeners are bound. performDataRequest then calls showConfig, which reads the manager's
 * config, or a new default when it is null, and hands each section to a formatter that fills one
 * text view. Refresh and clear both end by calling showConfig again, so the screen always shows
 * what the manager holds at that moment.
 */
package com.zalrevio.netdiagnostic.ui.activity;

import android.view.View;
import android.widget.ScrollView;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdActivityNetworkDiagnosticConfigBinding;
import com.zalrevio.netdiagnostic.model.DTOAppUrlConfig;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigCleaner;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticConfigService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.ui.dialog.ConfirmDialog;

import java.util.List;

public class NetworkDiagnosticConfigActivity extends BaseActivity<NdActivityNetworkDiagnosticConfigBinding> {

    private static final String TAG = "ND_NetworkDiagnosticConfigActivity";

    /**
     * Stays null until onViewInitialized assigns it, and showConfig and clearConfig both
     * dereference it, so neither may run before that assignment.
     */
    private NetworkDiagnosticManager diagnosticManager;

    @Override
    protected int provideContentView() {
        return R.layout.nd_activity_network_diagnostic_config;
    }

    @Override
    protected NdActivityNetworkDiagnosticConfigBinding inflateBinding() {
        return NdActivityNetworkDiagnosticConfigBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        // 状态栏
        mStatusBarBuilder.setStatusBarView(binding.statusBarView)
                .setLight(false)
                .build();
        // 返回按钮点击事件
        binding.backButton.setOnClickListener(this::onBackClick);

        diagnosticManager = NetworkDiagnosticManager.getInstance();

        // 绑定点击事件
        bindClickListeners();
    }

    @Override
    protected void performDataRequest() {
        showConfig();
    }

    private void showConfig() {
        Trace.info(TAG, "开始展示网络诊断配置");

        // 获取配置，如果为null则使用默认配置
        DTONetworkDiagnosticConfig config = diagnosticManager.getConfig();
        // Falling back to a new default instance keeps the screen filled in even when the manager
        // has no config, instead of failing on the getters below.
        if (config == null) {
            Trace.debug(TAG, "配置为空，使用默认配置");
            config = new DTONetworkDiagnosticConfig();
        }

        // 启用状态
        String enableText = config.isEnable() ? "启用" : "禁用";
        binding.enableStatusText.setText(enableText);

        // 数据保留天数
        binding.sampleCountText.setText(String.valueOf(config.getDataKeepDay()));


        // 通用检测站点
        List<String> commonHosts = config.getCommonHosts();
        showCommonHosts(commonHosts);

        // 应用域名列表
        List<String> appHosts = config.getAppHosts();
        showAppHosts(appHosts);

        // 应用接口URL
        List<DTOAppUrlConfig> appUrls = config.getAppUrls();
        showAppUrls(appUrls);

        // 下载测速URL
        List<String> downloadUrls = config.getDownloadUrls();
        showDownloadUrls(downloadUrls);

        // 自动触发配置
        showAutoTriggerConfig(config);

        // Ping 配置
        showPingConfig(config);

        // 路由跟踪配置
        showTracerouteConfig(config);

        // 滚动到顶部
        binding.scrollView.post(() -> scrollToTop());
    }

    /**
     * Builds a numbered list with separators only between entries, so ["a.com", "b.com"] becomes
     * "1. a.com\n2. b.com" with no trailing newline; when CollectionUtil.isAllNotEmpty rejects the
     * list, the placeholder 无 is shown.
     */
    private void showCommonHosts(List<String> hosts) {
        if (CollectionUtil.isAllNotEmpty(hosts)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hosts.size(); i++) {
                sb.append(i + 1).append(". ").append(hosts.get(i));
                if (i < hosts.size() - 1) {
                    sb.append("\n");
                }
            }
            binding.commonHostsText.setText(sb.toString());
        } else {
            binding.commonHostsText.setText("无");
        }
    }

    /**
     * Each timing appears twice, as the raw millisecond getter and as the config's own seconds
     * getter; the seconds value is not derived here, so whatever the config returns is printed as
     * is.
     */
    private void showPingConfig(DTONetworkDiagnosticConfig config) {
        int pingCount = config.getPingCount();
        int pingTimeoutMs = config.getPingTimeout();
        int pingTimeoutSec = config.getPingTimeoutSecond();
        int pingIntervalMs = config.getPingInterval();
        int pingIntervalSec = config.getPingIntervalSecond();

        String pingText = "Ping次数: " + pingCount +
                "\n超时时间: " + pingTimeoutMs + " 毫秒 (" + pingTimeoutSec + " 秒)" +
                "\n间隔时间: " + pingIntervalMs + " 毫秒 (" + pingIntervalSec + " 秒)";
        binding.pingText.setText(pingText);
    }

    /**
     * Formats the traceroute section the same way as ping, with the timeout shown both in
     * milliseconds and in the config's seconds value.
     */
    private void showTracerouteConfig(DTONetworkDiagnosticConfig config) {
        String tracerouteText = "路由跟踪开启: " + (config.isTracerouteEnabled() ? "是" : "否") +
                "\n最大跳数: " + config.getTracerouteMaxHops() +
                "\n超时时间: " + config.getTracerouteTimeout() + " 毫秒 (" +
                config.getTracerouteTimeoutSecond() + " 秒)";
        binding.tracerouteText.setText(tracerouteText);
    }

    /**
     * Reached through scrollView.post in showConfig, so the scroll is queued to run after the text
     * updates above have been posted.
     */
    private void scrollToTop() {
        binding.scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * 绑定所有点击事件
     */
    private void bindClickListeners() {
        // 刷新按钮
        binding.refreshButton.setOnClickListener(this::onRefreshClick);
        // 清除配置按钮
        binding.clearConfigButton.setOnClickListener(this::onClearConfigClick);
    }

    /**
     * 刷新按钮点击事件
     */
    private void onRefreshClick(View v) {
        refreshConfigFromServer();
    }

    /**
     * 清除配置按钮点击事件
     */
    private void onClearConfigClick(View v) {
        showClearConfigDialog();
    }

    /**
     * 显示清除确认对话框
     */
    private void showClearConfigDialog() {
        // clearConfig is wired only as the confirm listener, so nothing is cleared unless the user
        // confirms this dialog.
        new ConfirmDialog()
                .setTitle("提示")
                .setContent("确定要清除网络诊断配置吗？\n清除后将使用默认配置。")
                .setConfirmListener(this::clearConfig)
                .show(getSupportFragmentManager(), "ClearConfig");
    }

    /**
     * 清除配置
     */
    private void clearConfig() {
        // Any exception from cleaning or saving is caught here and reported in a long toast; if
        // clean succeeds but saveConfig throws, the screen is not redrawn and still shows the old
        // values.
        try {
            // Cleaning comes first, then a default config is saved, so the manager is left holding
            // a non-null default rather than nothing.
            NetworkDiagnosticConfigCleaner.clean();

            // 这里我们保存一个新的默认配置来覆盖
            DTONetworkDiagnosticConfig defaultConfig = new DTONetworkDiagnosticConfig();
            diagnosticManager.saveConfig(defaultConfig);

            // 刷新显示
            showConfig();
            ToastUtils.showShort("配置已清除");

        } catch (Exception e) {
            Trace.error(TAG, "清除网络诊断配置失败", e);
            ToastUtils.showLong("清除配置失败: " + e.getMessage());
        }
    }

    /**
     * 从服务器刷新配置
     */
    private void refreshConfigFromServer() {
        // 禁用刷新按钮，显示加载状态
        binding.refreshButton.setEnabled(false);
        // The button stays disabled while a fetch is in flight, which prevents overlapping
        // requests; both callbacks below re-enable it and hide the loading view.
        binding.loadingView.setVisibility(View.VISIBLE);

        // Both callbacks touch views, so each one passes its work to runOnUiThread before doing
        // anything on screen.
        NetworkDiagnosticConfigService.fetchConfig(new NetworkDiagnosticConfigService.ConfigCallback() {
            @Override
            public void onSuccess(DTONetworkDiagnosticConfig config) {
                // The fetched config argument is not used; showRefreshSuccess calls showConfig,
                // which re-reads the manager, so the display reflects the manager's state after
                // the fetch.
                runOnUiThread(() -> showRefreshSuccess());
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> showRefreshError(message));
            }

        });
    }

    /**
     * 显示刷新成功
     */
    private void showRefreshSuccess() {
        binding.refreshButton.setEnabled(true);
        binding.loadingView.setVisibility(View.GONE);

        // 重新展示配置
        showConfig();

        ToastUtils.showShort("配置已刷新");
    }

    /**
     * 显示刷新错误
     */
    private void showRefreshError(String message) {
        // On failure the loading state is undone but the previous values stay on screen; the
        // message goes both to a long toast and to a warning log.
        binding.refreshButton.setEnabled(true);
        binding.loadingView.setVisibility(View.GONE);

        ToastUtils.showLong("刷新配置失败: " + message);
        Trace.warn(TAG, "网络诊断配置刷新失败: " + message);
    }

    /**
     * 展示自动触发配置
     */
    private void showAutoTriggerConfig(DTONetworkDiagnosticConfig config) {
        // The request timeout limit is shown only in milliseconds, unlike the ping and traceroute
        // sections, which also give seconds.
        String autoTriggerText = "自动诊断开启: " + (config.isAutoTriggerEnabled() ? "是" : "否") +
                "\n采样数: " + config.getAutoTriggerSampleCount() +
                "\n接口耗时超时限制: " + config.getAutoTriggerReqTimeout() + " 毫秒";
        binding.autoTriggerText.setText(autoTriggerText);
    }

    /**
     * 展示应用域名列表
     */
    private void showAppHosts(List<String> hosts) {
        // Uses the same numbering and the same 无 placeholder as showCommonHosts, but fills the app
        // hosts view.
        if (CollectionUtil.isAllNotEmpty(hosts)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hosts.size(); i++) {
                sb.append(i + 1).append(". ").append(hosts.get(i));
                if (i < hosts.size() - 1) {
                    sb.append("\n");
                }
            }
            binding.appHostsText.setText(sb.toString());
        } else {
            binding.appHostsText.setText("无");
        }
    }

    /**
     * 展示应用接口URL
     */
    private void showAppUrls(List<DTOAppUrlConfig> appUrls) {
        // Each entry takes three lines (URL, method, params), and StringUtil.orDefault puts 无 in
        // place of any missing field. Entries are separated by a blank line, so two entries
        // produce "1. URL: …\n   方法: …\n   参数: …\n\n2. URL: …".
        if (CollectionUtil.isAllNotEmpty(appUrls)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < appUrls.size(); i++) {
                DTOAppUrlConfig urlConfig = appUrls.get(i);
                sb.append(i + 1).append(". ");
                sb.append("URL: ").append(StringUtil.orDefault(urlConfig.getUrl(), "无")).append("\n");
                sb.append("   方法: ").append(StringUtil.orDefault(urlConfig.getMethod(), "无")).append("\n");
                sb.append("   参数: ").append(StringUtil.orDefault(urlConfig.getParams(), "无"));
                if (i < appUrls.size() - 1) {
                    sb.append("\n\n");
                }
            }
            binding.appUrlsText.setText(sb.toString());
        } else {
            binding.appUrlsText.setText("无");
        }
    }

    /**
     * 展示下载测速URL列表
     */
    private void showDownloadUrls(List<String> downloadUrls) {
        // Download test URLs use the same numbered, newline-separated layout as the host lists,
        // with 无 shown when the list is rejected.
        if (CollectionUtil.isAllNotEmpty(downloadUrls)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < downloadUrls.size(); i++) {
                sb.append(i + 1).append(". ").append(downloadUrls.get(i));
                if (i < downloadUrls.size() - 1) {
                    sb.append("\n");
                }
            }
            binding.downloadUrlsText.setText(sb.toString());
        } else {
            binding.downloadUrlsText.setText("无");
        }
    }
}
