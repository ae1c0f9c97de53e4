package com.zalrevio.module.weather.fifteendays.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.zalrevio.module.weather.fifteendays.BaseDailyDetailWeatherFrag;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the daily weather pager, one day page each. The pages are the caller's fragments, kept
 * across reloads: a page that leaves the screen is detached and attached again when it comes back;
 * a page no longer in the list is removed.
 */
public class DailyWeatherAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    private List<BaseDailyDetailWeatherFrag> fragments;
    private FragmentTransaction currentTransaction;
    private Fragment primaryItem;

    public DailyWeatherAdapter(FragmentManager fragmentManager, List<BaseDailyDetailWeatherFrag> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    /**
     * Shows the given pages. The list is read on every call, so the caller may pass the list it
     * refilled.
     */
    public void setFragments(List<BaseDailyDetailWeatherFrag> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ensureTransaction();
        Fragment fragment = fragments.get(position);
        if (fragment.isAdded() || fragment.isDetached()) {
            currentTransaction.attach(fragment);
        } else {
            currentTransaction.add(container.getId(), fragment);
        }
        if (fragment != primaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ensureTransaction();
        Fragment fragment = (Fragment) object;
        if (fragments != null && fragments.contains(fragment)) {
            currentTransaction.detach(fragment);
        } else {
            currentTransaction.remove(fragment);
        }
        if (fragment == primaryItem) {
            primaryItem = null;
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryItem) {
            if (primaryItem != null) {
                primaryItem.setMenuVisibility(false);
                primaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * A page still in the list keeps its place (or moves to its new one); any other is dropped.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = fragments == null ? -1 : fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    /**
     * Removes every page this adapter added; the adapter is not used afterwards.
     */
    public void release() {
        if (fragmentManager.isDestroyed()) {
            fragments = null;
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : new ArrayList<>(fragmentManager.getFragments())) {
            if (fragment instanceof BaseDailyDetailWeatherFrag) {
                transaction.remove(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        fragments = null;
        primaryItem = null;
    }

    private void ensureTransaction() {
        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }
    }
}
