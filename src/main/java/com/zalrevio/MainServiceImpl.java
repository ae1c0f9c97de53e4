/*
 * Implements the main module's service interface and is registered with ARouter at
 * "/service/main", so other modules can look it up by that path. Most methods pass the call on to
 * a singleton or helper. Fragment switching goes out as an EventBus event, membership and ad
 * queries go to UserManager, and widget callbacks change static flags on HomePopGuide.
 */
package com.zalrevio;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.config.StorageDirs;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.guide.HomePopGuide;
import com.zalrevio.module.IMainService;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.utils.PageRouter;

@Route(path = "/service/main")
public class MainServiceImpl implements IMainService {
    /**
     * Nothing is set up when the router initializes this service.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void changeMainFrag(int type) {
        EventBus.getInstance().post(new EventHub.ChangeFragEvent(type));
    }

    @Override
    public String getBaseDir() {
        return StorageDirs.getBaseDir();
    }

    @Override
    public int getWeatherIconResId(Context context, String hourType, int weatherCode, boolean needJudgeNight, boolean isNight) {
        // The sunset and sunrise hour types are matched ignoring case and override the weather
        // code. For example, "SUNSET" with any code gives a_down, while a null hourType falls
        // through to the code lookup.
        if (hourType != null && hourType.equalsIgnoreCase("sunset")) {
            return R.drawable.a_down;
        } else if (hourType != null && hourType.equalsIgnoreCase("sunrise")) {
            return R.drawable.a_up;
        } else {
            // The int code is passed on as its decimal string, so 7 becomes "7".
            return WeatherIconUtil.getWeatherIconResId(String.valueOf(weatherCode),
                    needJudgeNight, isNight);
        }
    }

    @Override
    public void goToWidgetIntroductionActivity(Context context) {
        PageRouter.goToWidgetIntroduction(context);
    }

    @Override
    public void insertOrUpdateArea(DBMenuArea newLocationArea) {
        AreaModel.getInstance().insertOrUpdate(AppContextHolder.getContext(), newLocationArea);
    }

    @Override
    public boolean isVip() {
        return UserManager.getInstance().isMemberVip();
    }

    @Override
    public boolean isSeniorVip() {
        // Trial membership counts as senior here, so this is true for both senior and trial users.
        return UserManager.getInstance().isSeniorVip() || UserManager.getInstance().isTrialVip();
    }

    @Override
    public boolean isAdEnable() {
        return UserManager.getInstance().isAdEnabled();
    }

    @Override
    public boolean isSupportMember() {
        return UserManager.getInstance().isUserCenterSupported();
    }

    @Override
    public void showTouristsGuide(Activity activity) {
        TouristsGuideActivity.start("小组件");
    }

    @Override
    public void onPinAppWidgetRequested() {
        // A pin-widget request is treated as a showing dialog on the home guide.
        HomePopGuide.isDialogShowing = true;
    }

    @Override
    public void onWidgetAddResult(boolean added) {
        // This acts only during a widget-add flow. The flag is cleared first so that a repeated
        // result is ignored, and the member popup manager then records the widget as added.
        if (HomePopGuide.isWidgetAddFlow) {
            HomePopGuide.isWidgetAddFlow = false;
            MemberPopManager.getInstance().setWidgetAdded(true);
        }
    }
}
