package com.zalrevio.module.weather.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;

/**
 * Hosts the live weather page for an area. The area goes in as its id and aoi id (extras
 * area_id, aoi_id), or as "the default city" (show_default_area), the keys the page reads.
 */
public class LiveWeatherActivity extends BaseActivity {

    private LiveWeatherFragment contentFragment;

    /**
     * Opens the page for the area; a null area opens the default city's.
     */
    public static void start(DBMenuArea area) {
        start(AppContextHolder.getContext(), area);
    }

    public static void start(Context context, DBMenuArea area) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LiveWeatherActivity.class);
        if (area != null) {
            intent.putExtra(LiveWeatherFragment.AREA_ID_KEY, area.getAreaId());
            intent.putExtra(LiveWeatherFragment.AOI_ID_KEY, area.getAoiId());
        } else {
            intent.putExtra(LiveWeatherFragment.DEFAULT_AREA_KEY, true);
        }
        ActivityStarter.start(context, intent);
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        contentFragment = (LiveWeatherFragment) getSupportFragmentManager().findFragmentById(R.id.activity_container);
        if (contentFragment != null) {
            return;
        }
        Bundle args = new Bundle();
        if (getIntent() != null && getIntent().getExtras() != null) {
            args.putAll(getIntent().getExtras());
        }
        contentFragment = new LiveWeatherFragment();
        contentFragment.setArguments(args);
        startFragment(contentFragment, R.id.activity_container);
    }

    @Override
    protected void performDataRequest() {
    }
}
