/*
 * Drives AreaModel, the singleton behind the user's city list, and checks through
 * UserAreaRepository what it stored. setUp resets the shared app state and deletes every saved
 * city, since the singleton and its data outlive each test. The tests add cities directly, through
 * the city page's province drill-down and search over the shipped area directory, through
 * ChangeCityActivity's helper, and through the drawer presenter with a recording view.
 */
package com.zalrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.homepage.city.ChangeCityActivity;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.homepage.city.select.data.CityDataProvider;
import com.zalrevio.homepage.city.select.data.UserStateListener;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.slidingmenu.SlidingMenuMvpView;
import com.zalrevio.homepage.slidingmenu.SlidingMenuPresenter;
import com.zalrevio.privacy.PrivacyStateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's cities: adding (by search or by the province drill-down over the shipped area
 * directory), deleting, the default and the order, all kept by the repository.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, instrumentedPackages = "com.alibaba.android.arouter.utils")
public class CityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One AreaModel instance serves every test, so setUp has to empty it.
     */
    private final AreaModel areaModel = AreaModel.getInstance();

    @Before
    public void setUp() {
        // Finishes activities left open by an earlier test and resets the statics that would
        // otherwise carry over.
        AppTestSupport.freshStart();
        PrivacyStateManager.setState(PrivacyStateManager.State.OFFICIAL);
        // The list is reloaded first so that the loop deletes exactly what is stored.
        areaModel.refreshAreas();
        for (DBMenuArea area : areaModel.getAreas()) {
            areaModel.deleteArea(area);
        }
    }

    private static DBMenuArea city(String id, String name) {
        // Builds a city with type 2, no AOI and the same coordinates each time.
        return new DBMenuArea(id, 2, name, name + "市", DBMenuArea.NO_AOI, null, 116.4, 39.9);
    }

    @Test
    public void addedCitiesPersistAndTheFirstIsTheDefault() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(areaModel.tryAddArea(activity, city("54511", "北京")));
        assertTrue(areaModel.tryAddArea(activity, city("58367", "上海")));

        List<DBMenuArea> saved = UserAreaRepository.getInstance().loadAllMenuAreas(false);
        assertEquals(2, saved.size());
        // The default stays the first city added (54511), while the current city is the one added
        // last (58367), and that survives a reload.
        assertEquals("54511", UserAreaRepository.getInstance().getDefaultCityId());
        // The city just added is the one the home page shows, also after a restart.
        assertEquals("58367", areaModel.getCurrentArea().getAreaId());
        areaModel.refreshAreas();
        assertEquals("58367", areaModel.getCurrentArea().getAreaId());
    }

    @Test
    public void defaultDeleteAndOrderChangesPersist() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        areaModel.tryAddArea(activity, city("1", "甲"));
        areaModel.tryAddArea(activity, city("2", "乙"));
        areaModel.tryAddArea(activity, city("3", "丙"));

        // Index 2 is the third city added, "3".
        areaModel.setDefaultArea(areaModel.getAreas().get(2));
        assertEquals("3", UserAreaRepository.getInstance().getDefaultCityId());

        // Moving index 2 to 0 puts "3" first, and the stored order follows.
        areaModel.moveArea(2, 0);
        assertEquals("3", UserAreaRepository.getInstance().loadAllMenuAreas(false).get(0).getAreaId());

        // This deletes "3", which is the default, so the first remaining city takes its place.
        areaModel.deleteArea(areaModel.getAreas().get(0));
        List<DBMenuArea> saved = UserAreaRepository.getInstance().loadAllMenuAreas(false);
        assertEquals(2, saved.size());
        // Deleting the default makes the first remaining city the default.
        assertEquals(saved.get(0).getAreaId(), UserAreaRepository.getInstance().getDefaultCityId());
    }

    @Test
    public void aFullListTakesNoMoreCitiesAndASavedCityIsOnlyShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fills the list to exactly MAX_CITY_COUNT, each add accepted.
        for (int i = 0; i < AreaModel.MAX_CITY_COUNT; i++) {
            assertTrue(areaModel.tryAddArea(activity, city(String.valueOf(100 + i), "城" + i)));
        }
        // One more new city is refused once the list is full.
        assertFalse(areaModel.tryAddArea(activity, city("999", "满")));
        // A city already saved is accepted even when the list is full, but it only becomes the
        // current city; the count does not grow.
        assertTrue(areaModel.tryAddArea(activity, city("100", "城0")));
        assertEquals(AreaModel.MAX_CITY_COUNT, areaModel.getAreas().size());
        assertEquals("100", areaModel.getCurrentArea().getAreaId());
    }

    /** The drill-down of the city page over the shipped area directory: province, city, district. */
    @Test
    public void provinceDrillDownAddsTheChosenDistrict() {
        assertTrue(names(CityDataProvider.getTopCities(false)).contains("广东"));
        // Under 广东 there are two entries, and the first is a "more" item rather than a city.
        List<UserStateListener> cities = CityDataProvider.getChildCities("广东", false);
        assertEquals(names(cities).toString(), 2, cities.size());
        assertTrue(cities.get(0).isMoreItem());
        List<UserStateListener> districts = CityDataProvider.getCitiesInCountry("广东", "59287", false, false);
        // The districts listed under 59287 are 广州 and then 天河.
        assertEquals(Arrays.asList("广州", "天河"), names(districts));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Picks the second district, 天河.
        districts.get(1).select(activity, -10000, 0);

        // The picked district becomes the current city and the home page is started.
        assertEquals("59288", areaModel.getCurrentArea().getAreaId());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** The search of the city page finds a district by name; a tap adds it and opens its page. */
    @Test
    public void searchAddsTheFoundCity() throws InterruptedException {
        SelectCityActivity page = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        // Opens the search box before the query is typed.
        page.findViewById(R.id.view_search).performClick();
        ((EditText) page.findViewById(R.id.et_city_search)).setText("浦东");
        RecyclerView results = page.findViewById(R.id.recycler_search_city);
        // The search runs on a background thread.
        for (int i = 0; i < 1500 && results.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Measuring and laying out the list makes it create view holders; without that, the lookup
        // for position 0 has no holder to return.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 1080, 1920);
        results.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The first result for 浦东 is expected to be 58370, and tapping it adds it and opens the
        // home page.
        assertEquals("58370", areaModel.getCurrentArea().getAreaId());
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void changeCityHandsThePickedCityToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        areaModel.tryAddArea(activity, city("54511", "北京"));
        List<DBMenuArea> picked = new ArrayList<>();
        ChangeCityActivity.ChangeCityHelper helper = new ChangeCityActivity.ChangeCityHelper(activity);
        helper.setOnAreaSelectedListener(picked::add);

        // show starts ChangeCityActivity, whose intent is then used to build that activity.
        helper.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeCityActivity.class.getName(), intent.getComponent().getClassName());
        ChangeCityActivity changeCity = Robolectric.buildActivity(ChangeCityActivity.class, intent).setup().get();
        // Tapping the saved city 北京 should hand it to the listener and finish the page.
        findText(changeCity.findViewById(android.R.id.content), "北京").performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, picked.size());
        assertEquals("54511", picked.get(0).getAreaId());
        assertTrue(changeCity.isFinishing());
    }

    @Test
    public void drawerSetsTheDefaultReordersAndDeletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        areaModel.tryAddArea(activity, city("1", "甲"));
        areaModel.tryAddArea(activity, city("2", "乙"));
        areaModel.tryAddArea(activity, city("3", "丙"));
        // The fake view records each list the presenter pushes, and attaching fills it with the
        // three saved cities.
        FakeMenuView view = new FakeMenuView();
        SlidingMenuPresenter presenter = new SlidingMenuPresenter();
        presenter.attachView(view);
        presenter.onAttachedView();
        assertEquals(3, view.shown.size());

        // Without a location city the rows start at position 1.
        presenter.handleSetDefault(3);
        assertEquals("3", UserAreaRepository.getInstance().getDefaultCityId());
        presenter.handleDrop(2, 0);
        assertEquals("3", view.shown.get(0).getAreaId());
        // Deleting the row at position 1 leaves two cities stored.
        presenter.handleDelete(1);
        assertEquals(2, UserAreaRepository.getInstance().loadAllMenuAreas(false).size());

        // Deleting the last two cities empties the list, and the presenter then sends the view to
        // the choose-city page.
        presenter.handleDelete(1);
        presenter.handleDelete(1);
        assertTrue(view.switchedToChooseCity);
        presenter.onDetach();
    }

    /**
     * Keeps only the last list shown and whether the choose-city switch was asked for; the other
     * callbacks do nothing, and with the location button hidden no location row is expected.
     */
    private static class FakeMenuView implements SlidingMenuMvpView {
        List<DBMenuArea> shown = new ArrayList<>();
        boolean switchedToChooseCity;

        @Override
        public void notifyDataSetChanged(List<DBMenuArea> dataList) {
            shown = dataList;
        }

        @Override
        public boolean isLocationBtnVisible() {
            return false;
        }

        @Override
        public void checkAndUpdateSlidingBg() {
        }

        @Override
        public void openSpecificCityForMainActivity(Intent data) {
        }

        @Override
        public void restoreEditState() {
        }

        @Override
        public void restoreSwipeMenuState() {
        }

        @Override
        public void showToast(String message) {
        }

        @Override
        public void switchToChooseCity() {
            switchedToChooseCity = true;
        }
    }

    private static android.view.View findText(android.view.View view, String text) {
        // Matches the whole text exactly and returns the first match, depth first, or null when
        // nothing matches.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Collects the item names in list order so that whole lists can be compared and printed in
     * failure messages.
     */
    private static List<String> names(List<UserStateListener> items) {
        List<String> names = new ArrayList<>();
        for (UserStateListener item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
