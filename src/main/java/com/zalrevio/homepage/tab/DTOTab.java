package com.zalrevio.homepage.tab;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One bottom tab of the main screen, as the server's tab config gives it: its page key (the keys
 * PageRouter knows: main, forty, tools, h5, aqi), its name, whether it is the tab shown first, and
 * for a web tab its address.
 */
public class DTOTab extends DTOBaseModel {

    public enum SupportType {
        /** A native page of the app, chosen by the page key. */
        app,
        /** A web page at {@link #url}. */
        h5
    }

    /** The page key of web tabs. */
    public static final String H5_KEY = "h5";

    private String tabKey;
    private String name;
    private boolean selected;
    private String supportType;
    private String url;

    public DTOTab() {
    }

    public DTOTab(String tabKey, String name, boolean selected) {
        this.tabKey = tabKey;
        this.name = name;
        this.selected = selected;
    }

    public String getTabKey() {
        return tabKey;
    }

    public String getTitle() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSupportType() {
        if (!TextUtils.isEmpty(supportType)) {
            return supportType;
        }
        return TextUtils.equals(tabKey, H5_KEY) ? SupportType.h5.name() : SupportType.app.name();
    }

    public String getUrl() {
        return url;
    }

    public boolean isH5() {
        return TextUtils.equals(getSupportType(), SupportType.h5.name());
    }

    @Override
    public boolean isAvailable() {
        // A tab needs a name and a page: its page key, or a web page's address.
        return !TextUtils.isEmpty(name) && (isH5() ? !TextUtils.isEmpty(url) : !TextUtils.isEmpty(tabKey));
    }
}
