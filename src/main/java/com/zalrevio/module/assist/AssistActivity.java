/*
 * Debug assistant menu in which each row opens a diagnostic or configuration screen. The one
 * exception is the environment row, which switches the app environment in place. Four rows share
 * AssistInfoActivity, each passing a different type constant. Open and close animations are turned
 * off on both sides: in onCreate before super, and in finish after super.
 */
package com.zalrevio.module.assist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.databinding.ActivityAssistBinding;
import com.zalrevio.netdiagnostic.ui.activity.DebugNetworkDiagnosticActivity;
import com.zalrevio.news.NewsLauncher;

/**
 * <p>描述：助手页面</p>
 */
public class AssistActivity extends BaseActivity<ActivityAssistBinding> {

    @Override
    protected int provideContentView() {
        return R.layout.activity_assist;
    }

    @Override
    protected ActivityAssistBinding inflateBinding() {
        return ActivityAssistBinding.inflate(getLayoutInflater());
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 让该页显示到前面的时候，不要触发动画
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onViewInitialized() {
        // Pads the title bar for the status bar and uses light status bar icons.
        mStatusBarBuilder.titleBar(binding.titleBar)
                .statusBarDarkFont(false)
                .apply();

        binding.ivBack.setOnClickListener(this::onFinishClick);
        binding.itemBasicInfo.setOnClickListener(this::onBasicInfoClick);
        binding.itemPhoneInfo.setOnClickListener(this::onPhoneInfoClick);
        binding.itemIdentityInfo.setOnClickListener(this::onIdentityInfoClick);
        binding.itemUserActivity.setOnClickListener(this::onUserActivityClick);
        binding.itemIpInfo.setOnClickListener(this::onIpInfoClick);
        // 推送信息
        binding.itemPushInfo.setOnClickListener(this::onPushInfoClick);
        binding.itemLogSetting.setOnClickListener(this::onLogSettingClick);

        // Acts at once through AppEnvironment and opens no screen.
        binding.itemSwitchEnvironment.setOnClickListener(v -> AppEnvironment.switchEnvironment());

        binding.itemWebViewTest.setOnClickListener(v -> onWebViewTestClick(v));

        binding.itemAbConfig.setOnClickListener(v -> onAbConfigClick(v));
        binding.itemAdConfig.setOnClickListener(v -> onAdConfigClick(v));
        binding.itemMapAssist.setOnClickListener(v -> onMapAssistClick(v));
        binding.itemNetDiagnostic.setOnClickListener(v -> onNetDiagnosticClick(v));
        binding.itemNews.setOnClickListener(v -> onNewsClick(v));
        // Makes the push info row visible whatever its visibility in the layout.
        binding.itemPushInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void performDataRequest() {

    }

    /**
     * 基础参数点击事件
     */
    private void onBasicInfoClick(View view) {
        // AssistInfoActivity shows one of several info sets chosen by the type constant. This row
        // uses TYPE_BASIC.
        AssistInfoActivity.start(this, AssistInfoActivity.TYPE_BASIC);
    }

    /**
     * 返回按钮
     */
    private void onFinishClick(View view) {
        finish();
    }

    /**
     * 手机参数点击事件
     */
    private void onPhoneInfoClick(View view) {
        AssistInfoActivity.start(this, AssistInfoActivity.TYPE_PHONE);
    }

    /**
     * 推送
     */
    private void onPushInfoClick(View view) {
        startActivity(new Intent(this, PushInfoActivity.class));
    }

    /**
     * 日志设置
     */
    private void onLogSettingClick(View view) {
        startActivity(new Intent(this, LogSettingActivity.class));
    }

    /**
     * WebView测试
     */
    private void onWebViewTestClick(View view) {
        startActivity(new Intent(this, WebViewTestActivity.class));
    }

    /**
     * 标识点击事件
     */
    private void onIdentityInfoClick(View view) {
        AssistInfoActivity.start(this, AssistInfoActivity.TYPE_IDENTITY);
    }

    /**
     * 用户活跃度点击事件
     */
    private void onUserActivityClick(View view) {
        AssistInfoActivity.start(this, AssistInfoActivity.TYPE_USER_ACTIVITY);
    }

    /**
     * IP点击事件
     */
    private void onIpInfoClick(View view) {
        startActivity(new Intent(this, IpInfoActivity.class));
    }

    private void onAbConfigClick(View view) {
          startActivity(new Intent(this, AbConfigActivity.class));
    }

    private void onNetDiagnosticClick(View view) {
        startActivity(new Intent(this, DebugNetworkDiagnosticActivity.class));
    }
    private void onNewsClick(View view) {
        // Entry to the news module goes through NewsLauncher rather than a direct Intent.
        NewsLauncher.launch(this);
    }

    private void onAdConfigClick(View view) {
        // Opens the list of ad settings read from the bundled config asset.
        startActivity(new Intent(this, AdSourceConfigActivity.class));
    }
    private void onMapAssistClick(View view) {
        startActivity(new Intent(this, MapAssistActivity.class));
    }

}
