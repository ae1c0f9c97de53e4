package com.zalrevio.midware.share;

import android.graphics.Bitmap;

import com.melvinex.core.utils.StringUtil;

import java.io.Serializable;

/**
 * 微信小程序分享参数：卡片标题、描述、低版本微信打开的网页、封面（网络图、本地图、base64 或位图），以及小程序的
 * 原始 id、页面路径与版本类型。Passed between pages as Serializable; the bitmap is not carried over.
 */
public class ShareWechatMiniProgramParams implements Serializable {

    /**
     * 小程序版本：正式版。
     */
    public static final int MINI_PROGRAM_TYPE_RELEASE = 0;

    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    /**
     * A cover sent by a web page as base64; the page's host saves it to a file and clears it.
     */
    private String imageBase64;
    private transient Bitmap imageBitmap;
    private String wxUserName;
    private String wxPath;
    private int miniProgramType = MINI_PROGRAM_TYPE_RELEASE;

    /**
     * A mini program can be opened only by its original id.
     */
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(wxUserName);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public String getWxUserName() {
        return wxUserName;
    }

    public void setWxUserName(String wxUserName) {
        this.wxUserName = wxUserName;
    }

    public String getWxPath() {
        return wxPath;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }
}
