package com.zalrevio.module.weather.fortydays;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydaysnew.FortyDaysFragment;

/**
 * Hosts the weather calendar page (FortyDaysFragment) of an area, on the calendar tab or on the
 * history trend tab, and opening the calendar on the current month (1) or the month before (0).
 * Entrances to it are offered with the home page's 40-day module.
 */
public class FortyDaysDetailActivity extends BaseActivity {

    static final String EXTRA_AREA = "area";
    static final String EXTRA_HISTORY_TREND = "is_history_trend";
    static final String EXTRA_CALENDAR_INIT_POSITION = "calendar_init_position";

    private static int showingCount;

    public static void start(DBMenuArea area) {
        start(area, false, 1);
    }

    /**
     * A null area opens the current city's page.
     */
    public static void start(DBMenuArea area, boolean isHistoryTrend, int calendarInitPosition) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FortyDaysDetailActivity.class);
        if (area != null) {
            intent.putExtra(EXTRA_AREA, area);
        }
        intent.putExtra(EXTRA_HISTORY_TREND, isHistoryTrend);
        intent.putExtra(EXTRA_CALENDAR_INIT_POSITION, calendarInitPosition);
        ActivityStarter.start(context, intent);
    }

    /**
     * Whether the entrances to this page (on the home 15-day card) are offered.
     */
    public static boolean isEntranceEnabled() {
        return AppConfigManager.getInstance().isModuleEnabled("homeFortyWeather");
    }

    /**
     * Whether such a page is open.
     */
    public static boolean isShowing() {
        return showingCount > 0;
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        showingCount++;
        if (getSupportFragmentManager().findFragmentById(R.id.activity_container) != null) {
            return;
        }
        Bundle extras = getIntent() != null && getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        DBMenuArea area = extras.getSerializable(EXTRA_AREA) instanceof DBMenuArea
                ? (DBMenuArea) extras.getSerializable(EXTRA_AREA) : null;
        startFragment(FortyDaysFragment.newInstance(area, extras.getBoolean(EXTRA_HISTORY_TREND, false),
                extras.getInt(EXTRA_CALENDAR_INIT_POSITION, 1)), R.id.activity_container);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onDestroy() {
        showingCount--;
        super.onDestroy();
    }
}
