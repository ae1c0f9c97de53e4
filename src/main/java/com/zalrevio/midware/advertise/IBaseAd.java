package com.zalrevio.midware.advertise;

/**
 * 运营广告（自有广告）的公共信息：广告位、来源、跳转方式与目标、统计参数。
 */
public interface IBaseAd {

    boolean isAvailable();

    /**
     * 广告位标识，如 bullet_board。
     */
    String getAdPosition();

    /**
     * 广告来源，如 2345api。
     */
    String getAdSource();

    /**
     * The title of the web page a web click opens.
     */
    String getWebTitle();

    /**
     * Position, source and event joined for the statistics of a page the click opens.
     */
    String getAdStatisticField();

    /**
     * 广告统计事件参数。
     */
    String getAdStatisticEvent();

    /**
     * 网页链接。
     */
    String getLink();

    /**
     * 原生页面标识。
     */
    String getTargetPage();

    /**
     * 跳转类型：webview、deeplink 或 native。
     */
    String getClickType();

    String getDeeplink();

    /**
     * 是否在跳转前提示。
     */
    boolean needShowToast();
}
