/*
 * Abstract base for the daily detail fragments: subclasses supply the title, bitmap, data refresh,
 * index type and scrolling, while swiping stays disabled unless a subclass overrides
 * isSwipeEnabled.
 */
package com.zalrevio.module.weather.fifteendays;

import android.graphics.Bitmap;

import androidx.viewbinding.ViewBinding;

import com.zalrevio.homepage.BaseTabNavigationFragment;

public abstract class BaseDailyDetailWeatherFrag<T extends ViewBinding> extends  BaseTabNavigationFragment<T> {

    public abstract void setIndexType(String indexType);

    public abstract void scrollToPosition(int position);

    public boolean isSwipeEnabled() {
        return false;
    }

    public abstract void refreshData();

    public abstract String getTitle();

    public abstract Bitmap getBitmap();

}
