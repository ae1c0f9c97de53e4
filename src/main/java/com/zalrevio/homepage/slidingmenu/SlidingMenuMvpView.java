package com.zalrevio.homepage.slidingmenu;

import android.content.Intent;

import com.melvinex.repository.db.model.DBMenuArea;

import java.util.List;

/**
 * The drawer as its presenter drives it.
 */
public interface SlidingMenuMvpView {

    /** Shows the cities, the location city first when there is one. */
    void notifyDataSetChanged(List<DBMenuArea> dataList);

    boolean isLocationBtnVisible();

    /** Redraws the rows (their temperatures changed). */
    void checkAndUpdateSlidingBg();

    /** Shows the city the intent names on the main screen. */
    void openSpecificCityForMainActivity(Intent data);

    void restoreEditState();

    void restoreSwipeMenuState();

    void showToast(String message);

    /** No city is left: the user has to choose one. */
    void switchToChooseCity();
}
