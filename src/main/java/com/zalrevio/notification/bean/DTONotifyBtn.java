/*
 * Describes a notification button: its label, an ad type string and two possible targets, a
 * deeplink and a web link, all set once through the constructor.
 */
package com.zalrevio.notification.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTONotifyBtn extends DTOBaseModel {

    /*
     * 按钮文字
     */
    private String text;
    /*
     * 广告类型
     */
    private String adType;
    /*
     * 跳转地址
     */
    private String deeplink;
    //跳转网页
    private String link;

    public DTONotifyBtn(String text, String adType, String deeplink, String link) {
        this.text = text;
        this.adType = adType;
        this.deeplink = deeplink;
        this.link = link;
    }

    public String getAdType() {
        return adType;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getLink() {
        return link;
    }

    public String getText() {
        return text;
    }


    @Override
    public boolean isAvailable() {
        // Only text and adType must be non-empty; a button whose deeplink and link are both null
        // still counts as available.
        return StringUtil.isNotEmpty(text, adType);
    }
}
