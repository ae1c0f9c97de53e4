package com.zalrevio.module.user.page;

import com.zalrevio.module.browser.WebViewActivity;

/**
 * 会员购买、订阅等用户页面的H5容器：与 WebViewActivity 相同，但不展示开屏和插屏广告
 * （SplashAdObserver 跳过此页）。
 */
public class UserWebViewActivity extends WebViewActivity {
}
