/*
 * Declares the main-module operations published as an ARouter provider, so a caller can fetch an
 * implementation by this interface type at runtime.
 */
package com.zalrevio.module;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.melvinex.repository.db.model.DBMenuArea;

public interface IMainService extends IProvider {
    boolean isSupportMember();

    String getBaseDir();

    void changeMainFrag(int index);

    /**
     * Takes a Context, unlike the facade's reflective version of the same icon lookup.
     */
    int getWeatherIconResId(Context context, String sunT, int weather, boolean isMarkNightTime, boolean isNight);

    void insertOrUpdateArea(DBMenuArea newLocationArea);

    void goToWidgetIntroductionActivity(Context context);

    boolean isAdEnable();
    boolean isSeniorVip();
    boolean isVip();

    void onPinAppWidgetRequested();

    void onWidgetAddResult(boolean doAfter);

    void showTouristsGuide(Activity activity);
}
