/*
 * Bean for an announcement entry with plain getters and setters; getLink chooses the target from
 * the jump type.
 */
package com.zalrevio.widget.bean;

import android.content.Context;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;

public class DTOWidgetAnnounce extends DTOBaseModel {
    private String deeplink;
    private String img;
    private int isShowJumpToast;
    private String jumpType;
    private String title;
    private String type;
    private String url;

    public String getDeeplink() {
        return deeplink;
    }

    public String getImg() {
        return img;
    }

    public int getIsShowJumpToast() {
        return isShowJumpToast;
    }

    public String getJumpType() {
        return jumpType;
    }

    /**
     * For "webview" it returns url. For "deeplink" with a non-empty deeplink, it returns the
     * deeplink with every "{weather_2345}" replaced by the app package name. Any other case
     * returns null, including an unknown jump type or an empty deeplink. Example: jumpType
     * "webview" returns url even when url is null.
     */
    public String getLink() {
        if ("webview".equals(getJumpType())) {
            return getUrl();
        } else if ("deeplink".equals(getJumpType()) && StringUtil.isNotEmpty(getDeeplink())) {
            final Context context = AppContextHolder.getContext();
            return getDeeplink().replace("{weather_2345}", context.getPackageName());
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIsShowJumpToast(int isShowJumpToast) {
        this.isShowJumpToast = isShowJumpToast;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
