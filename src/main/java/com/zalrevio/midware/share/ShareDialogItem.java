/*
 * An immutable panel entry: the constructor fixes all three values and the getters only read them
 * back. getText and getTitle return the same text, so an item has a single label.
 */
package com.zalrevio.midware.share;

/**
 * 分享面板的一项：显示文字、平台名（或 MakeShareImage）与图标。
 */
public class ShareDialogItem {

    private final String text;
    private final String platformName;
    private final int iconRes;

    public ShareDialogItem(String text, String platformName, int iconRes) {
        this.text = text;
        this.platformName = platformName;
        this.iconRes = iconRes;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return text;
    }

    public String getPlatformName() {
        return platformName;
    }

    public int getIconRes() {
        return iconRes;
    }
}
