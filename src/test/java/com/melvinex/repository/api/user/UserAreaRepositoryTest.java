/*
 * Exercises UserAreaRepository on the Robolectric application context. Each test gets a fresh
 * repository in setUp, saves cities through insertOrUpdate and reads them back, often through a
 * second repository on the same context to show that the rows outlive the instance. Saved cities
 * come from the city helper. Location cities are built from a LocationArea, and the assertions
 * show their area flag carries an "L_" prefix, while a saved city's flag is its bare id.
 */
package com.melvinex.repository.api.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.melvinex.repository.db.model.DBMenuArea;
import com.melvinex.repository.db.model.DTOLocationArea;
import com.melvinex.repository.db.model.LocationArea;
import com.melvinex.repository.db.model.LocationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAreaRepositoryTest {

    private Context context;
    private UserAreaRepository repository;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        repository = new UserAreaRepository(context);
    }

    /**
     * Builds a saved city with type 1, a full name of the name plus "市" and the same coordinates
     * for every city.
     */
    private static DBMenuArea city(String id, String name) {
        return new DBMenuArea(id, 1, name, name + "市", null, null, 116.4, 39.9);
    }

    /**
     * Keeps the area flags in list order, so the assertions check both which cities are present
     * and their order.
     */
    private static List<String> ids(List<DBMenuArea> areas) {
        String[] result = new String[areas.size()];
        for (int i = 0; i < areas.size(); i++) {
            result[i] = areas.get(i).getAreaFlag();
        }
        return Arrays.asList(result);
    }

    @Test
    public void savedCitiesSurviveNewRepository() {
        repository.insertOrUpdate(city("54511", "北京"));
        repository.insertOrUpdate(city("58367", "上海"));

        // A new repository on the same context must see both rows, so nothing here depends on the
        // earlier instance.
        UserAreaRepository reopened = new UserAreaRepository(context);

        assertEquals(Arrays.asList("54511", "58367"), ids(reopened.loadAllMenuAreas(false)));
        // No default was set, so the first city saved is expected to be the default.
        assertEquals("54511", reopened.getDefaultCityId());
        assertEquals("上海市", reopened.getMenuCityByAreaId("58367", "0").getDisplayedFullAreaName());
    }

    @Test
    public void sameCityIsUpdatedAndNamesAreStoredVerbatim() {
        repository.insertOrUpdate(city("59287", "广州"));
        // The same id saved twice leaves one row, and the later name wins with its apostrophe and
        // quotes kept exactly.
        repository.insertOrUpdate(city("59287", "O'Hare \"广州\""));

        List<DBMenuArea> areas = repository.loadAllMenuAreas(false);
        assertEquals(1, areas.size());
        assertEquals("O'Hare \"广州\"", areas.get(0).getAreaName());
    }

    @Test
    public void locationCityIsReplacedListedFirstAndKeepsItsResolvedArea() {
        repository.insertOrUpdate(city("54511", "北京"));
        LocationArea located = new LocationArea();
        located.setAreaId("58367");
        located.setAreaType(2);
        located.setAreaName("上海");
        located.setLatitude(31.23);
        located.setLongitude(121.47);
        repository.insertOrUpdate(new DBMenuArea(located));
        // The second location city has a new id; the repository keeps one location entry, so it
        // replaces the first, flagged L_59287.
        located.setAreaId("59287");
        repository.insertOrUpdate(new DBMenuArea(located));

        LocationInfo info = repository.getLocationCity().getLocationInfo();
        DTOLocationArea resolved = new DTOLocationArea();
        resolved.setNetAreaId("101");
        resolved.setNetAreaType(3);
        info.setLocationArea(resolved);
        // The net area is attached to the location info and saved back; a fresh repository then
        // reads "101" as the integer 101 and the type 3.
        repository.updateLocationInfo(info);

        List<DBMenuArea> areas = new UserAreaRepository(context).loadAllMenuAreas(false);
        // The location city comes first even though it was saved after Beijing.
        assertEquals(Arrays.asList("L_59287", "54511"), ids(areas));
        assertEquals(101, areas.get(0).getRealNetAreaId());
        assertEquals(3, areas.get(0).getRealNetAreaType());
        // Passing true leaves the location city out.
        assertEquals(Arrays.asList("54511"), ids(repository.loadAllMenuAreas(true)));
    }

    @Test
    public void deletingTheDefaultPromotesTheNextAndOrderIsKept() {
        DBMenuArea beijing = repository.insertOrUpdate(city("54511", "北京"));
        DBMenuArea shanghai = repository.insertOrUpdate(city("58367", "上海"));
        DBMenuArea guangzhou = repository.insertOrUpdate(city("59287", "广州"));

        // The order becomes Guangzhou, Beijing, Shanghai. Beijing is the default as the first
        // saved, so deleting it makes Guangzhou, now first, the default.
        repository.updateSortOrder(Arrays.asList(guangzhou, beijing, shanghai));
        assertTrue(repository.delete(beijing));
        assertEquals("59287", repository.getDefaultCityId());

        repository.setDefaultCity(shanghai);
        assertEquals("58367", repository.getDefaultCity().getAreaId());
        // Making Shanghai the default leaves the stored order unchanged.
        assertEquals(Arrays.asList("59287", "58367"), ids(repository.loadAllMenuAreas(false)));
        // A city that is already gone cannot be deleted again.
        assertFalse(repository.delete(beijing));
        assertNull(repository.getMenuCityByAreaId("54511", null));
    }

    @Test
    public void savedCityIsMadeDefaultRatherThanTheSameLocationCity() {
        repository.insertOrUpdate(city("54511", "北京"));
        LocationArea located = new LocationArea();
        located.setAreaId("58367");
        located.setAreaType(1);
        located.setAreaName("上海");
        repository.insertOrUpdate(new DBMenuArea(located));
        repository.insertOrUpdate(city("58367", "上海"));

        repository.setDefaultCity(city("58367", "上海"));

        assertEquals("58367", repository.getDefaultCity().getAreaFlag());
    }
}
