/*
 * Declares what a weather page must expose to its host, including the MainFrag link, page index,
 * read-state listener, scroll and header controls and weather data. setCurrentArea is made
 * abstract again, so each subclass must handle area changes itself. loadArea, which runs from
 * onVisible, sends the area-show tracking event at most once per instance. The other hooks default
 * to no-ops, null, false or 0.
 */
package com.zalrevio.homepage;

import android.graphics.Bitmap;
import android.view.View;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.news.HomeReadStateChangeListener;

public abstract class BaseWeatherPageFragment extends BaseHomeFragment {

    public abstract String getTemperature();

    public abstract void reloadCurrentArea();

    public abstract void refreshData();

    public abstract void resetCardScroll();

    public abstract void enterReadState();

    public abstract void resetScroll();

    public abstract void refreshFifteenDaysStyle();

    public abstract void setMainFrag(MainFrag mainFrag);

    public abstract AreaWeatherInfo getWeatherInfo();

    public abstract void setPageIndex(int index);


    public abstract String getWeatherBgKey();

    public abstract int getPageIndex();

    public abstract String getHomeFragCacheKey();

    public abstract boolean isCollapsed();

    public abstract void setReadStateListener(HomeReadStateChangeListener readStateListener);

    public abstract Bitmap blendBitmaps(Bitmap headerImage, Bitmap imageToBlend);

    /**
     * Set once the area-show event has been tracked. It is never reset, so each instance reports
     * at most once.
     */
    private boolean areaLoaded;

    @Override
    protected void loadArea() {
        super.loadArea();
        // If currentArea is still null at the first visibility, nothing is tracked and the check
        // runs again on the next onVisible.
        if (!areaLoaded && currentArea != null) {
            areaLoaded = true;
            HomeEventTracker.trackAreaShow(currentArea.getAreaName());
        }
    }

    public boolean needsRefresh() {
        return false;
    }

    public void onPageSelected() {
        // no op
    }

    public void onPageUnselected() {
        // no op
    }

    /**
     * Re-declared abstract so subclasses cannot rely on the base class's plain field assignment.
     */
    @Override
    public abstract void setCurrentArea(DBMenuArea area);

    public void updateTrumpetVisibility() {
        // no op
    }

    /**
     * The default has no header, so callers must handle a null view and a height of 0.
     */
    public View getHeaderView() {
        return null;
    }

    public int getHeaderHeight() {
        return 0;
    }

    public void onPageReady() {
        // no op
    }

    public void postScrollToHeaderTop() {
        // no op
    }
}
