/*
 * Four banner texts read as sent. Nothing is checked here, so each getter may return null and
 * callers handle a missing text.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 工具页会员横幅的文案。
 */
public class DTOUserCenterBannerInfo extends DTOBaseModel {

    private String title;
    private String content;
    private String subContent;
    private String btnTxt;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getBtnTxt() {
        return btnTxt;
    }
}
