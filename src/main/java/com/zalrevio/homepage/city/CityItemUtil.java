package com.zalrevio.homepage.city;

import android.app.Activity;
import android.content.Intent;

import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.EventBus;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.IntentDispatcher;
import com.zalrevio.homepage.city.select.data.UserStateListener;
import com.zalrevio.homepage.data.weather.AreaModel;

/**
 * What the city selection does with a chosen city.
 */
public class CityItemUtil {

    /** "No tab given" for the main screen. */
    private static final int NO_TAB = -10000;

    /**
     * The locate entry picks the location city at once when the app already has one; otherwise
     * the page has to locate first.
     */
    public static boolean canSelectDirectly(UserStateListener item) {
        return item != null && item.isLocateItem() && item.getArea() != null && item.getArea().isValiate();
    }

    /**
     * Adds the city (see AreaModel.tryAddArea) and shows it on the main screen, which then closes
     * the selection pages above it.
     */
    public static boolean addAndShow(Activity activity, DBMenuArea area, int mainTabType) {
        if (activity == null || area == null || !AreaModel.getInstance().tryAddArea(activity, area)) {
            return false;
        }
        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(false, false));
        Intent intent = new Intent(activity, NewMainActivity.class);
        intent.setAction(IntentDispatcher.ACTION_CITY_MENU);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("flag_from_choose", true);
        intent.putExtra(IntentDispatcher.EXTRA_CHOSEN_AREA, area.getAreaId());
        intent.putExtra(IntentDispatcher.EXTRA_REDIRECT_AOI, area.getAoiId());
        if (mainTabType != NO_TAB) {
            intent.putExtra(IntentDispatcher.EXTRA_TAB_TYPE, mainTabType);
        }
        ActivityStarter.start(activity, intent);
        activity.overridePendingTransition(R.anim.keep_position, R.anim.keep_position);
        return true;
    }
}
