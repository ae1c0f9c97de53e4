package com.zalrevio.homepage.tab;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * One bottom tab of the main screen, as the server's tab config gives it: the tab type (the index
 * the app's pages and routes use, e.g. 0 home, 7 forty days, 8 tools, 12 web page), its title and
 * whether it shows a native page or a web page.
 */
public class DTOTab extends DTOBaseModel {

    public enum SupportType {
        /** A native page of the app, chosen by the tab type. */
        app,
        /** A web page at {@link #url}. */
        h5
    }

    private int type;
    private String title;
    private String supportType;
    private String url;

    public DTOTab() {
    }

    public DTOTab(int type, String title, SupportType supportType, String url) {
        this.type = type;
        this.title = title;
        this.supportType = supportType != null ? supportType.name() : null;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSupportType() {
        return TextUtils.isEmpty(supportType) ? SupportType.app.name() : supportType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isH5() {
        return TextUtils.equals(getSupportType(), SupportType.h5.name());
    }

    @Override
    public boolean isAvailable() {
        // A web tab needs its address; every tab needs a title.
        return !TextUtils.isEmpty(title) && (!isH5() || !TextUtils.isEmpty(url));
    }
}
