/*
 * Debug page that shows whether the stored config enables diagnostics and has buttons to start a
 * diagnostic through NetworkDiagnosticIntegration, open the config page, open the stored-data
 * page, or go back. The status line is rebuilt in onResume, so it reflects changes made on the
 * config page once the user returns.
 */
package com.zalrevio.netdiagnostic.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.integration.NetworkDiagnosticIntegration;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;

/**
 * <p>Description:网络诊断调试页</p>
 * Starts a diagnostic whatever the config says, and opens the config and stored-data pages.
 */
public class DebugNetworkDiagnosticActivity extends BaseActivity<ViewBinding> {

    private TextView statusText;

    @Override
    protected int provideContentView() {
        return R.layout.nd_activity_debug_network_diagnostic;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.setTitleBarView(findViewById(R.id.title_bar)).setStatusBarDarkFont(true).apply();
        statusText = findViewById(R.id.status_text);
        findViewById(R.id.back_button).setOnClickListener(this::onBackClick);
        findViewById(R.id.start_button).setOnClickListener(this::onStartClick);
        findViewById(R.id.config_button).setOnClickListener(this::onConfigClick);
        findViewById(R.id.data_button).setOnClickListener(this::onDataClick);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isEnabled is false both when no config is stored and when the stored one has enable off,
        // so both cases show the "not enabled, using default config" label.
        statusText.setText("网络诊断: " + (NetworkDiagnosticManager.getInstance().isEnabled() ? "已启用" : "未启用（使用默认配置）"));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onStartClick(View view) {
        NetworkDiagnosticIntegration.start(this);
    }

    private void onConfigClick(View view) {
        startActivity(new Intent(this, NetworkDiagnosticConfigActivity.class));
    }

    private void onDataClick(View view) {
        startActivity(new Intent(this, DiagnosticDataManagementActivity.class));
    }
}
