package com.zalrevio.homepage.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melvinex.core.utils.Trace;
import com.zalrevio.news.ui.fragment.NewsChannelsFragment;
import com.zalrevio.sdkmanager.NewsFlowManager;

/**
 * The news footer of a city page (R.layout.view_home_news). It hosts the news channels fragment
 * in a container of its own, through the page's child fragment manager, and is sized to the list
 * so that a fully scrolled page shows only the news.
 */
public class HomeNewsLayout extends FrameLayout {

    private static final String TAG = "HomeNewsLayout";

    private final FrameLayout newsContainer;
    private FragmentManager fragmentManager;
    private NewsChannelsFragment newsFragment;
    private int index;

    public HomeNewsLayout(Context context) {
        this(context, null);
    }

    public HomeNewsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNewsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        newsContainer = new FrameLayout(context);
        newsContainer.setId(View.generateViewId());
        addView(newsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A recreated page hands in its new child fragment manager. A fragment added through the old
     * one is loaded again on the next loadNews.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        if (this.fragmentManager != fragmentManager) {
            newsFragment = null;
        }
        this.fragmentManager = fragmentManager;
    }

    /**
     * Takes the list's size, so the footer covers the whole page once it is scrolled to.
     */
    public void setLayoutDimension(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /**
     * Adds the news channels once per fragment manager. Nothing is loaded while the news feed is
     * hidden or before a fragment manager is set.
     */
    public void loadNews() {
        if (fragmentManager == null || NewsFlowManager.isNewsHidden()) {
            return;
        }
        if (newsFragment != null && newsFragment.isAdded()) {
            return;
        }
        Fragment existing = fragmentManager.findFragmentById(newsContainer.getId());
        if (existing instanceof NewsChannelsFragment) {
            newsFragment = (NewsChannelsFragment) existing;
            return;
        }
        try {
            newsFragment = NewsFlowManager.getNewsChannelsFragment(false);
            fragmentManager.beginTransaction()
                    .replace(newsContainer.getId(), newsFragment)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Trace.e(TAG, "loadNews error，index：" + index + "，" + e.getMessage());
            newsFragment = null;
        }
    }

    /**
     * Whether the news list is back at its top, so a downward drag belongs to the page again.
     */
    public boolean isReachTop() {
        return newsFragment == null || newsFragment.isReadyToLeave();
    }
}
