package com.zalrevio.news;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.news.ad.NewsAdRegistry;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;
import com.zalrevio.news.ui.fragment.NewsDetailFragment;

/**
 * Entry of the news feed: set up once the user agreed to the privacy policy, it makes the channels
 * page for a host, opens it or an article as a page of its own, and holds the ad switches.
 */
public class NewsLauncher {

    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    /**
     * The channels page, to be placed in the host's own layout.
     */
    public static NewsChannelsFragment createFragment(NewsEntryUIOptions options) {
        return NewsChannelsFragment.newInstance(options);
    }

    /**
     * Opens the channels page as a page of its own.
     */
    public static void launch(Context context) {
        FragmentContainerActivity.start(context, NewsChannelsFragment.class, new Bundle());
    }

    /**
     * Opens an article in the news article page.
     */
    public static void openDetail(Context context, String url) {
        if (context == null || !StringUtil.isNotEmpty(url)) {
            return;
        }
        Bundle args = NewsDetailFragment.newInstance(url).getArguments();
        FragmentContainerActivity.start(context, NewsDetailFragment.class, args);
    }

    public static void setAdDisabled(boolean disabled) {
        NewsAdRegistry.setAdDisabled(disabled);
    }

    public static void setAdLoader(NewsAdRegistry.AdLoader loader) {
        NewsAdRegistry.setAdLoader(loader);
    }

    /**
     * True while the host turned the feed's ads off: articles then open without their ad blocks.
     */
    public static boolean isAdFree() {
        return NewsAdRegistry.isAdDisabled();
    }
}
