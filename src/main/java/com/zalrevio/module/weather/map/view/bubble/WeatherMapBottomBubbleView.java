/*
 * Shows a bottom bubble with a seasonal icon on the weather map, for the sakura and oilseed-flower
 * map types only, until the user dismisses it for that type. updateBubbleVisibility reads the
 * current map type from the WeatherMapManager singleton and a per-type boolean from PrefsStore.
 * dismissForever writes that boolean as true, so later updates keep the view gone for that type.
 * iconView is assigned only in initViews, so updating must not happen before that callback has
 * run.
 */
package com.zalrevio.module.weather.map.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.zalrevio.R;
import com.zalrevio.module.weather.map.WeatherMapManager;

public class WeatherMapBottomBubbleView extends BaseFrameLayout {

    /**
     * A stored true means the bubble was dismissed and stays hidden; the default false keeps it
     * showing.
     */
    public static final String SAKURA_BUBBLE_SHOW_KEY = "sakura_bubble_show_sp_key";
    public static final String OILSEED_FLOWER_BUBBLE_SHOW_KEY = "oilseed_flower_bubble_show_sp_key";

    private ImageView iconView;

    public WeatherMapBottomBubbleView(Context context) {
        super(context);
    }

    public WeatherMapBottomBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherMapBottomBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.layout_weather_map_bottom_bubble_view;
    }

    @Override
    protected void initViews(View views) {
        iconView = findViewById(R.id.iv_bubble_view_icon);
    }

    public void updateBubbleVisibility() {
        // Sakura is checked before oilseed rape, so if both report true the sakura flag and icon
        // are used.
        if (WeatherMapManager.getInstance().isSakura()) {
            boolean showBubble = PrefsStore.getInstance().getBoolean(SAKURA_BUBBLE_SHOW_KEY, Boolean.FALSE);
            if (showBubble) {
                setVisibility(GONE);
            } else {
                iconView.setImageResource(R.drawable.ic_weather_map_sakura_bottom_icon);
                setVisibility(VISIBLE);
            }

        } else if (WeatherMapManager.getInstance().isOilseedRape()) {
            boolean showBubble = PrefsStore.getInstance().getBoolean(OILSEED_FLOWER_BUBBLE_SHOW_KEY, Boolean.FALSE);
            if (showBubble) {
                setVisibility(GONE);
            } else {
                iconView.setImageResource(R.drawable.ic_weather_map_oilseed_flower_bottom_icon);
                setVisibility(VISIBLE);
            }
        } else {
            // Any other map type hides the bubble without reading or writing preferences.
            setVisibility(GONE);
        }
    }

    /**
     * Only the current type's flag is persisted; under any other type nothing is stored, but the
     * view is still hidden.
     */
    public void dismissForever() {
        if (WeatherMapManager.getInstance().isSakura()) {
            PrefsStore.getInstance().saveBoolean(SAKURA_BUBBLE_SHOW_KEY, true);
        } else if (WeatherMapManager.getInstance().isOilseedRape()) {
            PrefsStore.getInstance().saveBoolean(OILSEED_FLOWER_BUBBLE_SHOW_KEY, true);
        }
        setVisibility(GONE);
    }
}
