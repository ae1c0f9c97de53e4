/*
 * Holds the reply to a request for an upload address: the URL, a notice and the server time. It is
 * available only when the URL is present.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTOFileUploadUrl extends DTOBaseModel {
    private String notice;
    /**
     * Stored as an int and returned unchanged, with no conversion.
     */
    private int serverTime;
    /**
     * 上传Url
     */
    private String url;

    public String getNotice() {
        return notice;
    }

    public int getServerTime() {
        return serverTime;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        // Neither notice nor serverTime is checked, so a reply with only a URL counts as
        // available.
        return StringUtil.isNotEmpty(url);
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setServerTime(int serverTime) {
        this.serverTime = serverTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
