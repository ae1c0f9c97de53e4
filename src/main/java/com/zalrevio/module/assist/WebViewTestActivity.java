package com.zalrevio.module.assist;

import android.view.View;
import android.widget.EditText;

import androidx.viewbinding.ViewBinding;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.module.browser.WebViewActivity;

/**
 * <p>描述：WebView测试</p>
 * Opens the address typed in (the current H5 host by default) in the app's browser.
 */
public class WebViewTestActivity extends BaseActivity<ViewBinding> {

    private EditText urlInput;

    @Override
    protected int provideContentView() {
        return R.layout.activity_webview_test;
    }

    @Override
    protected void onViewInitialized() {
        mStatusBarBuilder.titleBar(findViewById(R.id.assist_title_bar)).statusBarDarkFont(true).apply();
        findViewById(R.id.assist_back).setOnClickListener(v -> finish());
        urlInput = findViewById(R.id.url_input);
        urlInput.setText(AppEnvironment.getH5Host() + "/");
        findViewById(R.id.open_button).setOnClickListener(this::onOpenClick);
    }

    @Override
    protected void performDataRequest() {
    }

    private void onOpenClick(View view) {
        // Spaces the user types around the address are trimmed before the check.
        String url = urlInput.getText().toString().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ToastUtils.showShort("请输入 http 或 https 开头的网址");
            return;
        }
        WebViewActivity.start(this, url);
    }
}
