package com.zalrevio.module.browser.share;

/**
 * The image a web page asked to share, handed from the page to the share preview
 * (ShareWebViewImgActivity): its path or address and how to load it (1: read directly, 2: through
 * the image service).
 */
public class ShareImageHolder {

    private static final ShareImageHolder INSTANCE = new ShareImageHolder();

    private volatile int shareType;
    private volatile String imageUrl;

    public static ShareImageHolder getInstance() {
        return INSTANCE;
    }

    public synchronized void setImage(int shareType, String imageUrl) {
        this.shareType = shareType;
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getShareType() {
        return shareType;
    }
}
