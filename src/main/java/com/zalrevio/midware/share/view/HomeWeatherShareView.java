/*
 * Builds an off-screen weather card that is turned into a share image and a matching plain-text
 * title. initViews inflates the card layout into this view and caches its children. setData then
 * fills the area name, real-time weather, temperature, background and today's whole-day line from
 * a DTOWeather, and appends the same facts to shareTitle as it goes. getShareImgPath renders
 * whatever the views currently show, so setData should run before it and before getShareTitle.
 * Until setData gets a non-null weather, getShareTitle returns null.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StorageUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTODailyWeather;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.Aqi;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.utils.BitmapUtils;

import java.io.File;
import java.util.List;

public class HomeWeatherShareView extends ConstraintLayout {

    private ImageView weatherBgView;
    private TextView areaText;
    private TextView currentWeatherText;
    private TextView currentTempText;
    private TextView wholeWeatherText;
    /**
     * Plain-text counterpart of the card; it is reset to empty on each setData call that has a
     * non-null weather, then appended to piece by piece.
     */
    private String shareTitle;

    public HomeWeatherShareView(Context context) {
        super(context);
        initViews();
    }

    public HomeWeatherShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HomeWeatherShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the cached views exist before setData touches them.
     */
    private void initViews(){
        ViewUtils.getLayoutInflater(getContext()).inflate(R.layout.common_view_share_home_weather, this);
        weatherBgView = findViewById(R.id.iv_weather_bg);
        areaText = findViewById(R.id.tv_area);
        currentTempText = findViewById(R.id.tv_current_temp);
        currentWeatherText = findViewById(R.id.tv_current_weather);
        wholeWeatherText = findViewById(R.id.tv_whole_weather);
    }

    /**
     * Draws the view as it is now into a bitmap, writes it as a JPEG under the mediaFiles
     * directory and returns its absolute path. Returns null when no bitmap is made, or when the
     * saved file is null or missing.
     */
    public String getShareImgPath(){
        Bitmap bitmap = BitmapUtils.createViewBitmap(this);
        if (bitmap != null){
            String mediaDir = StorageUtils.getDirPath(getContext(), "mediaFiles");
            File file = ShareHelper.saveBitmapAsJpeg(getContext(), bitmap, mediaDir, 128);
            if (file!=null && file.exists()){
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setData(DTOWeather weather) {
        if (weather == null) {
            return;
        }
        // The selected area's full name wins; the weather's own base-info area name is used only
        // when that is absent or empty.
        DBMenuArea area = AreaModel.getInstance().getCurrentArea();

        //地址
        String areaText = "";
        if (area != null && StringUtil.isNotEmpty(area.getAreaFullName())) {
            areaText = area.getAreaFullName();
        } else if (weather.getBaseInfo() != null && StringUtil.isNotEmpty(weather.getBaseInfo().getAreaName())) {
            areaText = weather.getBaseInfo().getAreaName();
        }
        // Reset here so that repeated setData calls don't keep appending to the previous title.
        shareTitle = "";
        // With no area name, the area text view keeps its previous text and the title starts
        // without the "：" prefix.
        if (StringUtil.isNotEmpty(areaText)) {
            this.areaText.setText(areaText);
            shareTitle = areaText + "：";
        }

        // 实况天气
        if (weather.getRealTime() != null && weather.getRealTime().getWeather() != null) {
            // For area "Haidian", description "Cloudy" and temp 25, the title so far becomes
            // "Haidian：Cloudy 25°".
            DTORealTimeWeather realTimeWeather = weather.getRealTime().getWeather();
            if (realTimeWeather.getWeather() != null) {
                // 实况描述
                shareTitle += realTimeWeather.getWeather() + " ";
                currentWeatherText. setText(realTimeWeather.getWeather());
            }
            if (realTimeWeather.getTemp() != null) {
                // 实况温度
                shareTitle += realTimeWeather.getTemp() + "°";
                currentTempText.setText(realTimeWeather.getTemp() + "°");
            }
            // The background follows the icon code even when the description or temperature is
            // missing.
            weatherBgView.setImageResource(getWeatherBgRes(realTimeWeather.getWeatherIcon()));
        }

        // 空气
        Aqi aqi = weather.getAqi();
        // AQI is added only with a positive value and a non-empty level; value 42 with level
        // "Good" appends "，空气质量：42 Good".
        if (aqi != null && aqi.getAqiValue()> 0 &&!TextUtils.isEmpty(aqi.getAqiLevelString())) {
            shareTitle += "，空气质量：" + aqi.getAqiValue() + " " + aqi.getAqiLevelString();
        }

        // 今日全天
        if (weather.getDaily() != null && weather.getDaily().getWeather() != null) {
            DTODailyWeather daily = null;
            List<DTODailyWeather> list = weather.getDaily().getWeather();
            for (DTODailyWeather item : list) {
                // The item time is scaled by 1000 before the today check, and the L suffix keeps
                // that product in long arithmetic.
                if (DateUtil.isToday(item.getTime() * 1000L)) {
                    daily = item;
                    break;
                }
            }
            // The first item dated today wins; with no match the whole-day text keeps whatever it
            // showed before.
            if (daily != null)
                this.wholeWeatherText.setText("全天：" + daily.getWholeWea() + " " + daily.getWholeTemp() + "°");
        }

    }

    // 按天气图标编码选择分享背景
    @DrawableRes
    private int getWeatherBgRes(int iconCode) {
        // Any code not listed below, including unknown or negative ones, keeps this sunny
        // background.
        int resId = R.drawable.common_share_sunny_bg;
        switch (iconCode) {
            case 10:
            case 11:
            case 12:
            case 37:
            case 39:
            case 40:
            case 60:
            case 61:
            case 64:
                resId = R.drawable.common_share_rain_bg;
                break;
            case 13:
            case 14:
            case 16:
            case 41:
            case 42:
                resId = R.drawable.common_share_snow_bg;
                break;
            case 19:
            case 20:
            case 26:
            case 62:
            case 63:
            case 65:
                resId = R.drawable.common_share_overcast_bg;
                break;
            default:
                break;
        }
        return resId;
    }

}
