/*
 * A holder filled from the page's data, with read-only getters. Being Serializable lets it be put
 * in an Intent or Bundle.
 */
package com.zalrevio.midware.share;

import com.melvinex.core.utils.CollectionUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 网页通过 JS 传来的分享参数：活动名、标题、描述、链接、图片、可选的平台，以及可选的小程序分享。
 */
public class ShareParams implements Serializable {

    private String activityName;
    private String title;
    private String detail;
    private String url;
    private String imgUrl;
    private List<String> supportPlatformType;
    private ShareWechatMiniProgramParams wechatMiniProgram;

    /**
     * The page's own share needs the platforms to offer; without them the default share is used.
     */
    public boolean canShare() {
        // Only the platform list is checked, so title, url and image may still be null when this
        // returns true.
        return CollectionUtil.isNotEmpty(supportPlatformType);
    }

    public boolean canShareWechatMiniProgram() {
        // Needs both the block itself and its own isAvailable, so a mini program block that is
        // sent but incomplete gives false.
        return wechatMiniProgram != null && wechatMiniProgram.isAvailable();
    }

    public String getActivityName() {
        return activityName;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public List<String> getSupportPlatformType() {
        return supportPlatformType;
    }

    public ShareWechatMiniProgramParams getWechatMiniProgram() {
        return wechatMiniProgram;
    }
}
