/*
 * Feeds the channels ViewPager one NewsListFragment per channel through FragmentStatePagerAdapter,
 * keeping only the shown page resumed. setChannels replaces the list only when the channel ids
 * differ in count or order. Since getItemPosition returns POSITION_NONE, any change rebuilds every
 * page. setPrimaryItem records which list page the pager shows, for getCurrentFragment.
 */
package com.zalrevio.news.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zalrevio.news.bean.NewsChannel;
import com.zalrevio.news.ui.fragment.NewsListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One list page per channel, titled with the channel's name.
 */
public class NewsChannelPagerAdapter extends FragmentStatePagerAdapter {

    private final List<NewsChannel> channels = new ArrayList<>();
    private NewsListFragment currentFragment;

    public NewsChannelPagerAdapter(@NonNull FragmentManager fragmentManager) {
        // With this behavior only the page in view is resumed; the other pages stay at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Shows these channels; the same channels again change nothing.
     */
    public void setChannels(List<NewsChannel> newChannels) {
        // A null list counts as empty, so it clears every page unless no channels were shown
        // already.
        List<NewsChannel> list = newChannels != null ? newChannels : new ArrayList<>();
        if (sameChannels(list)) {
            return;
        }
        channels.clear();
        channels.addAll(list);
        notifyDataSetChanged();
    }

    private boolean sameChannels(List<NewsChannel> list) {
        if (list.size() != channels.size()) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            // Ids are compared position by position: [a, b] against [b, a] differs at index 0.
            // String.valueOf turns a null new id into "null" instead of throwing. Names are not
            // compared, so a renamed channel with the same id keeps its old tab title.
            if (!String.valueOf(list.get(i).getChannelId()).equals(channels.get(i).getChannelId())) {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return NewsListFragment.newInstance(channels.get(position), position);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getChannelName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so each gets the channel now at its position.
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Any primary object that is not a NewsListFragment clears the reference rather than
        // leaving an earlier page recorded.
        currentFragment = object instanceof NewsListFragment ? (NewsListFragment) object : null;
    }

    /**
     * The list page shown now, or null before the pager showed one.
     */
    public NewsListFragment getCurrentFragment() {
        return currentFragment;
    }
}
