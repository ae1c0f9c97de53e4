/*
 * Builds fixed answer maps for the settings about page, the tools tab, the news channels and list,
 * and the network diagnostic config, with every page, image and article link formed by prefixing
 * the baseUrl given at construction. News lists come from the three NEWS_CHANNELS entries: pages 1
 * to 3 each hold ten numbered articles timed 600 s apart back from now, other pages are empty, and
 * an unknown channel gives null.
 */
package com.zalrevio.stubserver;

import java.net.URI;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the answers of the weather server's settings, tools tab, news feed and network
 * diagnostic interfaces: fixed entries whose pages are on this server, in the JSON shape of the
 * app's about-page, tools, news and diagnostic response classes.
 */
final class StubSettingsAnswers {

    static final String[][] NEWS_CHANNELS = {{"recommend", "推荐"}, {"weather", "天气"}, {"life", "生活"}};
    static final int NEWS_PAGE_SIZE = 10;
    static final int NEWS_PAGES = 3;

    private final String baseUrl;

    StubSettingsAnswers(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        return StubAnswers.map(keysAndValues);
    }

    private Map<String, Object> webAction(String path) {
        return map("actionType", "webview", "actionTarget", baseUrl + path);
    }

    /**
     * /tq-go/api/config/setting: the about page's rows and company lines.
     */
    Map<String, Object> settingConfig() {
        return map(
                "aboutList", Arrays.asList(
                        map("sign", "website", "title", "官方网站", "content", "", "action", webAction("/h5/gold/about.html")),
                        map("sign", "gzh", "title", "微信公众号", "content", "天气示例")),
                "aboutBottom", Arrays.asList("天气 示例数据", "本页内容由本机服务提供"));
    }

    /**
     * /api/ToolTab/index: the tools tab's common tools (native pages) and life services (pages on
     * this server).
     */
    Map<String, Object> tools() {
        return map(
                "commonTools", Arrays.asList(
                        tool("空气质量", "native", "aqi", null),
                        tool("实况天气", "native", "live", null),
                        tool("逐小时天气", "native", "hour", null),
                        tool("桌面组件", "native", "desktopcomponents", null),
                        deepLinkTool("AI识花", "app://com.zalrevio/ar/activity/aiFlowerAssistant")),
                "lifeService", Arrays.asList(
                        tool("万年历", "webview", null, "/h5/gold/calendar.html"),
                        tool("紫外线", "webview", null, "/h5/gold/ultraviolet.html")));
    }

    private Map<String, Object> deepLinkTool(String title, String deeplink) {
        Map<String, Object> tool = tool(title, "deeplink", null, null);
        tool.put("deeplink", deeplink);
        return tool;
    }

    private Map<String, Object> tool(String title, String clickType, String targetPage, String path) {
        Map<String, Object> tool = map("title", title, "img", baseUrl + "/img/tools/" + Math.abs(title.hashCode()) + ".png",
                "jump_type", clickType, "statistical_events", "tools_" + Math.abs(title.hashCode()));
        if (targetPage != null) {
            tool.put("targetPage", targetPage);
        }
        if (path != null) {
            tool.put("url", baseUrl + path);
        }
        return tool;
    }

    /**
     * /tq-go/api/news/channels: the channels and the article page's script.
     */
    Map<String, Object> newsChannels() {
        List<Map<String, Object>> channels = new ArrayList<>();
        for (String[] channel : NEWS_CHANNELS) {
            channels.add(map("channelId", channel[0], "channelName", channel[1]));
        }
        return map("channels", channels, "detailScript", "function modifyNewsList(){}");
    }

    /**
     * /tq-go/api/news/list: a page of a channel's articles, each on this server; null for an
     * unknown channel.
     */
    Map<String, Object> newsList(String channelId, int page) {
        String channelName = null;
        for (String[] channel : NEWS_CHANNELS) {
            if (channel[0].equals(channelId)) {
                channelName = channel[1];
            }
        }
        if (channelName == null) {
            return null;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        long now = LocalDateTime.now(StubWeatherData.ZONE).atZone(StubWeatherData.ZONE).toEpochSecond();
        if (page >= 1 && page <= NEWS_PAGES) {
            for (int i = 0; i < NEWS_PAGE_SIZE; i++) {
                int number = (page - 1) * NEWS_PAGE_SIZE + i + 1;
                String newsId = channelId + "-" + number;
                list.add(map("newsId", newsId, "title", channelName + "资讯第" + number + "条",
                        "source", "天气资讯", "publishTime", now - number * 600L,
                        "url", baseUrl + "/news/article/" + newsId + ".html"));
            }
        }
        return map("list", list, "hasMore", page < NEWS_PAGES);
    }

    /**
     * /tq-go/api/config/networkDiagnostic: the diagnostic checks this machine and this server only.
     */
    Map<String, Object> networkDiagnosticConfig() {
        String host = URI.create(baseUrl).getHost();
        return map("enable", true, "dataKeepDay", 7,
                "commonHosts", Arrays.asList("127.0.0.1"),
                "appHosts", Arrays.asList(host),
                "appUrls", Arrays.asList(map("url", baseUrl + "/tq-go/oldApi/config/index", "method", "GET", "params", "")),
                "downloadUrls", Arrays.asList(baseUrl + "/tq-go/api/config/networkDiagnostic"),
                "autoTriggerEnabled", false, "autoTriggerSampleCount", 5, "autoTriggerReqTimeout", 10000,
                "pingCount", 2, "pingTimeout", 1000, "pingInterval", 100,
                "tracerouteEnabled", false, "tracerouteMaxHops", 5, "tracerouteTimeout", 1000);
    }
}
