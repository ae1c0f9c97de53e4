// Stand-in for the maker's about-page SDK (com.light2345.appinfo.bean.InfoItem): one row of the
// about page.
package com.light2345.appinfo.bean;

public class InfoItem {

    private final String key;
    private final String title;
    private String label;
    private final String content;
    private final boolean clickable;
    private final boolean showArrow;

    /**
     * @param key       what the menu click listener is given for this row
     * @param label     a short note shown before the content (e.g. "new version")
     * @param showArrow whether the row shows an arrow that leads to another page
     */
    public InfoItem(String key, String title, String label, String content, boolean clickable, boolean showArrow) {
        this.key = key;
        this.title = title;
        this.label = label;
        this.content = content;
        this.clickable = clickable;
        this.showArrow = showArrow;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getContent() {
        return content;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isShowArrow() {
        return showArrow;
    }
}
