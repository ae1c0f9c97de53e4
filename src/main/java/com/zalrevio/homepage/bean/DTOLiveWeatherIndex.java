package com.zalrevio.homepage.bean;

import android.content.Context;
import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.AppContext;

/**
 * One card of the home real-time index row: key is the index name ("体感", "湿度", ...), value its
 * current reading. The icon and the cell background are local drawables chosen by the key.
 */
public class DTOLiveWeatherIndex extends DTOBaseModel {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }


    public String getValue() {
        return value;
    }


    /**
     * The icon for the key, the drawable ic_live_index_&lt;type&gt;; a key not listed gets
     * ic_live_index_default. 0 when the drawable is not packaged.
     */
    public int getIcon() {
        String type = "default";
        if (key != null) {
            if (key.contains("体感")) {
                type = "feel";
            } else if (key.contains("湿度")) {
                type = "humidity";
            } else if (key.contains("风")) {
                type = "wind";
            } else if (key.contains("紫外线")) {
                type = "uv";
            } else if (key.contains("气压")) {
                type = "pressure";
            } else if (key.contains("能见度")) {
                type = "visibility";
            }
        }
        return getDrawableId("ic_live_index_" + type);
    }

    /**
     * The background of an index cell in the expanded styles (bg_live_index_cell), 0 when not
     * packaged.
     */
    public int getBgColor() {
        return getDrawableId("bg_live_index_cell");
    }

    private static int getDrawableId(String name) {
        Context context = AppContext.getContext();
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
