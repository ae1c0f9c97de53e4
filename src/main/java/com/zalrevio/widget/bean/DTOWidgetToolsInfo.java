/*
 * Bean for a tool entry with the same fields and link rule as DTOWidgetAnnounce, but with
 * package-private fields.
 */
package com.zalrevio.widget.bean;

import android.content.Context;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;

public class DTOWidgetToolsInfo extends DTOBaseModel {
    String deeplink;
    String img;
    int isShowJumpToast;
    String jumpType;
    String title;
    String type;
    String url;

    public String getDeeplink() {
        return deeplink;
    }

    public String getImg() {
        // When img is null, empty or does not start with "https", it is returned unchanged.
        if (StringUtil.isNotEmpty(img) && img.startsWith("https")) {
            return img.replace("https", "http");
        }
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
     * deeplink with each "{weather_2345}" replaced by the app package name. Otherwise it returns
     * null.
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
