/*
 * Holds one home-screen background record that Gson fills from bg_type, material, weather_code and
 * is_night, plus two local-only fields that point at a bundled drawable instead of a downloaded
 * one. The type picks a static image (1) or a Lottie animation (2). The display code branches on
 * isStaticBg before loading from getUrl or from getLocalResId. Equality compares type, night flag,
 * weather code and the URL's file name, so the layout can skip redrawing when an equal record
 * arrives.
 */
package com.zalrevio.homepage.bganim.home;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.UrlUtil;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.R;

import java.util.Objects;

public class DTOHomeBg extends DTOBaseModel {
    public static final int TYPE_STATIC_BG = 1;
    public static final int TYPE_DYNAMIC_ANIMATION = 2;

    @SerializedName("bg_type")
    private int type;
    @SerializedName("material")
    private String url;
    @SerializedName("weather_code")
    private String weatherType;
    /**
     * Resolved lazily by getLocalResId; zero means not resolved yet.
     */
    private int localResId;
    private boolean isLocalRes;
    @SerializedName("is_night")
    private int isNight;

    /**
     * When both strings are URLs, only their file names are compared, so the same file under a
     * different host or path counts as equal. Otherwise, null included, the raw strings are
     * compared with TextUtils.equals.
     */
    private boolean urlSuffixEquals(String url1, String url2) {
        if (UrlUtil.isUrl(url1) && UrlUtil.isUrl(url2)) {
            return TextUtils.equals(UrlUtil.getFileName(url1), UrlUtil.getFileName(url2));
        }
        return TextUtils.equals(url1, url2);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        DTOHomeBg dtoHomeBg = (DTOHomeBg) obj;
        if (type != dtoHomeBg.type) {
            return false;
        }
        if (isNight != dtoHomeBg.isNight) {
            return false;
        }
        if (!urlSuffixEquals(url, dtoHomeBg.url)) {
            return false;
        }
        return Objects.equals(weatherType, dtoHomeBg.weatherType);
    }

    public int getIsNight() {
        return this.isNight;
    }

    /**
     * Fills localResId on the first call only while it is still zero and the record is marked
     * local under the Ybw platform check. Otherwise it returns whatever was set, which may be
     * zero. The weatherCode and isNight arguments are not read.
     */
    public int getLocalResId(int weatherCode, boolean isNight) {
        if (this.localResId == 0) {
            if (isLocalRes && TQPlatform.isYbw()) {
                this.localResId = R.drawable.ic_home_top_bg_ybw;
            }
        }
        return this.localResId;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWeatherType() {
        return weatherType;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + type;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (weatherType != null ? weatherType.hashCode() : 0);
        result = 31 * result + isNight;
        return result;
    }

    public boolean isLocalRes() {
        return isLocalRes;
    }

    /**
     * is_night arrives as an int; only the value 1 counts as night.
     */
    public boolean isNight() {
        return isNight == 1;
    }

    public boolean isStaticBg() {
        return type == TYPE_STATIC_BG;
    }

    public void setIsNight(int isNight) {
        this.isNight = isNight;
    }

    public void setLocalRes(boolean localRes) {
        isLocalRes = localRes;
    }

    public void setLocalResId(int localResId) {
        this.localResId = localResId;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWeatherType(String weatherType) {
        this.weatherType = weatherType;
    }

    /**
     * Unlike the no-argument overload, this one changes the record. On home scenes under the Ybw
     * check it forces the type to static and marks the record local, so later isStaticBg() and
     * isLocalRes() calls on the same instance see the change too.
     */
    public boolean isStaticBg(boolean isHomeScenes) {
        if (isHomeScenes && TQPlatform.isYbw()) {
            type = TYPE_STATIC_BG;
            isLocalRes = true;
        }
        return type == TYPE_STATIC_BG;
    }
}
