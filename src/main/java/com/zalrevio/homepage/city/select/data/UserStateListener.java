package com.zalrevio.homepage.city.select.data;

import android.app.Activity;
import android.content.Intent;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.city.CityItemUtil;
import com.zalrevio.homepage.city.SelectCityActivity;

/**
 * One entry of the city selection grid: a section title or header, the locate entry, a province,
 * a city that opens its districts in place, a country, the international entry, or a city that is
 * added when tapped. {@link #select} does what tapping it means (the page itself handles the
 * locate and the districts entries).
 */
public class UserStateListener {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_LOCATE = 2;
    public static final int TYPE_PROVINCE = 3;
    public static final int TYPE_MORE = 4;
    public static final int TYPE_AREA = 5;
    public static final int TYPE_COUNTRY = 6;
    public static final int TYPE_INTERNATIONAL = 7;
    public static final int TYPE_PLACEHOLDER = 8;

    private final int type;
    private final String name;
    /** The province (or country) name for provinces and countries; the city id for TYPE_MORE. */
    private final String key;
    private DBMenuArea area;

    public UserStateListener(int type, String name, String key, DBMenuArea area) {
        this.type = type;
        this.name = name;
        this.key = key;
        this.area = area;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public boolean isTitleItem() {
        return type == TYPE_TITLE;
    }

    /** Headers and the districts row take the whole width of the grid. */
    public boolean isFullWidthItem() {
        return type == TYPE_HEADER || type == TYPE_PLACEHOLDER;
    }

    public boolean isMoreItem() {
        return type == TYPE_MORE;
    }

    public boolean isLocateItem() {
        return type == TYPE_LOCATE;
    }

    /**
     * A province or country opens the next level of the selection; a city is added and shown on
     * the main screen.
     */
    public void select(Activity activity, int mainTabType, int adapterMode) {
        if (activity == null) {
            return;
        }
        Intent intent;
        switch (type) {
            case TYPE_PROVINCE:
                intent = levelIntent(activity, 1, true, mainTabType);
                intent.putExtra("arg_province_id", key);
                break;
            case TYPE_INTERNATIONAL:
                intent = levelIntent(activity, 1, false, mainTabType);
                break;
            case TYPE_COUNTRY:
                intent = levelIntent(activity, 2, false, mainTabType);
                intent.putExtra("arg_international_country", key);
                break;
            case TYPE_AREA:
                CityItemUtil.addAndShow(activity, area, mainTabType);
                return;
            default:
                return;
        }
        activity.startActivity(intent);
    }

    private Intent levelIntent(Activity activity, int level, boolean chinaCity, int mainTabType) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        intent.putExtra("arg_city_level", level);
        intent.putExtra("arg_china_city", chinaCity);
        intent.putExtra("arg_city_title", name);
        intent.putExtra("main_tab_type", mainTabType);
        return intent;
    }
}
