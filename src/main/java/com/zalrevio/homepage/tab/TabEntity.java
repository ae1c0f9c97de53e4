package com.zalrevio.homepage.tab;

/**
 * A tab as the bottom bar shows it: its type, title and page kind (see {@link DTOTab}).
 */
public class TabEntity {

    private final int type;
    private final String title;
    private final String supportType;
    private final String url;

    public TabEntity(DTOTab tab, int type) {
        this.type = type;
        this.title = tab.getTitle();
        this.supportType = tab.getSupportType();
        this.url = tab.getUrl();
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSupportType() {
        return supportType;
    }

    public String getUrl() {
        return url;
    }
}
