/*
 * Drives the news feed against the stub server. The home footer loads three channels into a
 * ViewPager with tabs, and the first list shows ten articles. Tapping one starts the article page,
 * whose WebView URL is checked with ad blocks disabled. A second test points the server address at
 * a closed port and expects the channels page to show its error view. The server is shared by both
 * tests, and the address is restored afterwards.
 */
package com.zalrevio.news;

import static com.zalrevio.AppTestSupport.find;
import static com.zalrevio.module.weather.ForecastTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.zalrevio.homepage.news.HomeNewsLayout;
import com.zalrevio.module.weather.ForecastTestSupport;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;
import com.zalrevio.news.ui.fragment.NewsDetailFragment;
import com.zalrevio.news.ui.widget.NewsChannelTabLayout;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.stubserver.WeatherStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The news feed in the home page's footer: the channels from the server as tabs, a
 * channel's articles, and an article opened in the article page with the feed's ad blocks turned
 * off.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    /**
     * Started once per class; its URL is also the value the server property is reset to.
     */
    private static WeatherStubServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = ForecastTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds and runs through setup the container activity for an Intent that names its fragment
     * via EXTRA_FRAGMENT_CLASS, so that fragment's views exist on return.
     */
    private static FragmentContainerActivity<?> open(Intent intent) {
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    @Test
    public void homeFooterListsTheChannelsWhoseArticlesOpenInTheArticlePage() throws Exception {
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Inflated with no parent and then set as the activity's content, so findViewById on the
        // activity reaches the footer's tabs and pager.
        HomeNewsLayout footer = (HomeNewsLayout) LayoutInflater.from(activity).inflate(R.layout.view_home_news, null);
        activity.setContentView(footer);
        footer.setFragmentManager(activity.getSupportFragmentManager());
        footer.loadNews();
        // Runs the main-thread work queued so far; the network responses still arrive later, hence
        // the wait below.
        ShadowLooper.idleMainLooper();
        NewsChannelTabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Waits for both conditions: three channel pages, and ten rows in the first RecyclerView
        // found under the decor view.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3 && find(activity.getWindow().getDecorView(), RecyclerView.class) != null
                && find(activity.getWindow().getDecorView(), RecyclerView.class).getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
        // The first tab's label is the first child of the tab strip's first view group.
        assertEquals("推荐", ((TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0)).getText().toString());

        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class);
        // Clicking the first row starts the article page. Its Intent is recorded on the
        // application's shadow, not the activity's.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailFragment.class.getName(), detail.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS));

        // Ads are disabled before the article page builds its URL, so the loaded URL must carry
        // likead=0 and pageadtop=0.
        NewsLauncher.setAdDisabled(true);
        FragmentContainerActivity<?> article = open(detail);
        WebView webView = find(article.getWindow().getDecorView(), WebView.class);
        String loaded = shadowOf(webView).getLastLoadedUrl();
        // The first recommend article loads from the stub's article path, with its query
        // parameters after the page name.
        assertTrue(loaded.startsWith(server.getUrl() + "/news/article/recommend-1.html"));
        assertTrue(loaded.contains("likead=0") && loaded.contains("pageadtop=0"));
    }

    @Test
    public void channelsPageShowsTheErrorWhenTheServerFails() throws Exception {
        // Port 1 on the loopback address makes the request fail. The finally block restores the
        // stub's URL for any later test.
        System.setProperty(AppEnvironment.SERVER_PROPERTY, "http://127.0.0.1:1");
        try {
            Intent intent = new Intent(app, FragmentContainerActivity.class)
                    .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT_CLASS, NewsChannelsFragment.class.getName());
            FragmentContainerActivity<?> activity = open(intent);
            View error = activity.findViewById(R.id.error_view);
            // The error view appears only after the failed request returns, so it is polled.
            waitUntil(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.content_layout).getVisibility());
        } finally {
            System.setProperty(AppEnvironment.SERVER_PROPERTY, server.getUrl());
        }
    }

}
