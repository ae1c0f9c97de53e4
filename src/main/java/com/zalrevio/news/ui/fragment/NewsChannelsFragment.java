/*
 * Hosts the news channel pager. On view setup it applies optional top and bottom padding from its
 * arguments, builds the pager adapter, and observes the entry view model's loading, channel and
 * error values before asking it to load channels. All three observers funnel into
 * syncEntryDisplay, which reads the three current values together and shows exactly one of the
 * loading, error, empty or tabbed content states. The refresh button and tab callbacks with
 * selected true refresh only the list fragment at the pager's current position, and isReadyToLeave
 * asks that same fragment whether leaving is allowed.
 */
package com.zalrevio.news.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.news.NewsEntryUIOptions;
import com.zalrevio.news.R;
import com.zalrevio.news.databinding.NewsFragmentChannelsBinding;
import com.zalrevio.news.ui.adapter.NewsChannelPagerAdapter;
import com.zalrevio.news.ui.vm.NewsEntryViewModel;

import java.util.List;

/**
 * <p>新闻频道容器页</p>
 */
public class NewsChannelsFragment extends BaseFragment<NewsFragmentChannelsBinding> {

    private static final String TAG = "NewsChannelsFragment";
    /**
     * Bundle key written by newInstance and read back in setupContent.
     */
    private static final String UI_OPTIONS_KEY = "uiOptions";

    private NewsEntryViewModel entryViewModel;
    /**
     * Created in setupContent; it stays null until the view has been set up with an activity
     * present.
     */
    private NewsChannelPagerAdapter pagerAdapter;
    /**
     * Returns true once the view is gone or no current list page exists; otherwise the current
     * NewsListFragment decides through canLeave.
     */
    public boolean isReadyToLeave() {
        if (binding == null) {
            return true;
        }

        NewsListFragment current =
                pagerAdapter.getCurrentFragment();
        return current == null || current.canLeave();
    }

    @Override
    protected NewsFragmentChannelsBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return NewsFragmentChannelsBinding.inflate(inflater, container, false);
    }

    @Override
    protected int provideContentView() {
        return R.layout.news_fragment_channels;
    }

    @Override
    protected void onInitializeView(View contentView) {
        super.onInitializeView(contentView);
        FragmentActivity activity = getActivity();
        // Without an activity, setupContent never runs and entryViewModel stays null, so every
        // later sync returns early.
        if (activity == null) {return;}

        entryViewModel = NewsEntryViewModel.get(activity);

        setupContent();
    }

    @Override
    public void onDestroyView() {
        // Releases the tab layout while the binding is still reachable; nulling binding afterwards
        // makes the display and refresh helpers return early.
        if (binding != null) {
            binding.tabLayout.release();
            binding = null;
        }

        super.onDestroyView();
    }

    private void setupContent() {
        if (binding == null || entryViewModel == null) {return;}

        Bundle args = getArguments();
        if (args != null) {
            // Arguments exist only when newInstance received non-null options, so a fragment built
            // without options keeps its layout padding.
            NewsEntryUIOptions uiOptions = (NewsEntryUIOptions) args.getSerializable(UI_OPTIONS_KEY);
            if (uiOptions != null) {
                binding.rootLayout.setPadding(0,
                        uiOptions.getTopOffset(),
                        0,
                        uiOptions.getBottomOffset());
            }
        }

        binding.loadingView.setLoadingMessage(getString(R.string.news_common_loading));
        binding.emptyView.setEmptyMessage(getString(R.string.news_empty));
        binding.errorView.setOnRetryClickListener(this::onRetryClicked);

        // Using the child fragment manager makes the list pages children of this fragment, which
        // is where refreshCurrentChannel searches for them.
        pagerAdapter = new NewsChannelPagerAdapter(getChildFragmentManager());
        binding.viewPager
               .setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring list fragments can
        // still be found among the child fragments.
        binding.viewPager
               .setOffscreenPageLimit(1);
        binding.refreshButton
               .setOnClickListener(this::onRefreshClicked);

        // Observers are tied to the view lifecycle, so they stop delivering once onDestroyView has
        // run.
        entryViewModel.getLoading().observe(getViewLifecycleOwner(), this::onLoadingChanged);
        entryViewModel.getChannels().observe(getViewLifecycleOwner(), this::onChannelsChanged);
        entryViewModel.getError().observe(getViewLifecycleOwner(), this::onErrorChanged);

        // Loading is requested only after the observers are attached, so its state changes reach
        // syncEntryDisplay.
        entryViewModel.loadChannels();
    }

    private void onRetryClicked(View v) {
        entryViewModel.loadChannels();
    }

    private void onRefreshClicked(View v) {
        refreshCurrentChannel();
    }

    private void onLoadingChanged(Boolean loading) {
        syncEntryDisplay();
    }

    private void onChannelsChanged(List channels) {
        syncEntryDisplay();
    }

    private void onErrorChanged(String error) {
        syncEntryDisplay();
    }


    /**
     * 刷新当前可见频道列表。
     */
    private void refreshCurrentChannel() {
        if (binding == null) {return;}

        int currentPosition = binding.viewPager.getCurrentItem();
        Trace.i(TAG, "\u5237\u65b0\u5f53\u524d\u9891\u9053 position=" + currentPosition);

        // Scans the live child fragments instead of asking the adapter, and refreshes the first
        // NewsListFragment that reports the current position. If that page is not alive, nothing
        // is refreshed.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (!(fragment instanceof NewsListFragment)) {continue;}

            NewsListFragment listFragment = (NewsListFragment) fragment;
            if (!listFragment.isPosition(currentPosition)) {continue;}

            listFragment.refresh();
            break;
        }
    }

    /**
     * Tab 回调：selected 为 true 时刷新当前列表。
     */
    private void onTabChanged(boolean selected, int position) {
        // A selected tab refreshes whatever page the pager currently shows, not a page looked up
        // from position.
        if (selected) {
            refreshCurrentChannel();
        }
    }

    public static NewsChannelsFragment newInstance(NewsEntryUIOptions uiOptions) {
        NewsChannelsFragment fragment = new NewsChannelsFragment();
        // A null options value yields a fragment with no arguments at all.
        if (uiOptions != null) {
            Bundle args = new Bundle();
            args.putSerializable(UI_OPTIONS_KEY, uiOptions);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private void showError(String msg) {
        if (binding == null) {return;}

        binding.errorView.setErrorMessage(msg);
        binding.errorView.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.refreshButton.setVisibility(View.GONE);
    }

    private void showEmpty() {
        if (binding == null) {return;}

        binding.emptyView.setVisibility(View.VISIBLE);
        binding.loadingView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.refreshButton.setVisibility(View.GONE);
    }

    private void showLoading() {
        if (binding == null) {return;}

        binding.loadingView.setVisibility(View.VISIBLE);
        binding.contentLayout.setVisibility(View.GONE);
        binding.emptyView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.refreshButton.setVisibility(View.GONE);
    }

    /**
     * Reads all three LiveData values rather than the one that changed, so every observer produces
     * the same result for the same state.
     */
    private void syncEntryDisplay() {
        if (binding == null || entryViewModel == null) {return;}

        Boolean loading = entryViewModel.getLoading().getValue();
        String err = entryViewModel.getError().getValue();
        List channels = entryViewModel.getChannels().getValue();

        Trace.d(TAG,
                      "syncEntryDisplay loading=" + loading
                              + " err=" + err
                              + " channels=" + (channels == null ? "null" :
                channels.size()));

        // Priority is loading, then error, then empty, then content. For example, loading false,
        // error "timeout" and 5 channels shows the error view, while loading true hides everything
        // except the loading view whatever the other values are.
        if (Boolean.TRUE.equals(loading)) {
            showLoading();
            return;
        }
        if (StringUtil.isNotEmpty(err)) {
            showError(err);
            Trace.i(TAG, "syncEntryDisplay: 展示频道请求错误");
            return;
        }
        // A null list and an empty list both lead to the empty view.
        if (!CollectionUtil.isNotEmpty(channels)) {
            showEmpty();
            Trace.i(TAG, "syncEntryDisplay: 无频道数据");
            return;
        }

        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.emptyView.setVisibility(View.GONE);
        binding.errorView.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.GONE);
        binding.refreshButton.setVisibility(View.VISIBLE);

        // This runs on every successful sync, so each loading, error or channel change that ends
        // here hands the channel list to the adapter again and rebinds the tabs.
        pagerAdapter.setChannels(channels);

        binding.tabLayout.setupWithViewPager(binding.viewPager);
        binding.tabLayout.setTabListener(this::onTabChanged);
        Trace.i(TAG, "syncEntryDisplay: 频道加载成功，数量=" + channels.size());
    }
}
