package com.zalrevio.homepage.bean;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;

/**
 * One card of the home real-time index row: its type ("feelsLike", "humidity", "wind", "aqi",
 * ...), its name (the key, "体感", "湿度", ...) and its current reading. The icon and the cell
 * background are local drawables: ic_live_index_&lt;type&gt; and bg_live_index_cell.
 */
public class DTOLiveWeatherIndex extends DTOBaseModel {

    private String type;
    @SerializedName("title")
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * The icon of the type, ic_live_index_default for a type without one; 0 when neither is
     * packaged.
     */
    public int getIcon() {
        int icon = TextUtils.isEmpty(type) ? 0 : getDrawableId("ic_live_index_" + type.toLowerCase());
        return icon != 0 ? icon : getDrawableId("ic_live_index_default");
    }

    /**
     * The background of an index cell in the expanded styles, 0 when not packaged.
     */
    public int getBgColor() {
        return getDrawableId("bg_live_index_cell");
    }

    private static int getDrawableId(String name) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(key);
    }
}
