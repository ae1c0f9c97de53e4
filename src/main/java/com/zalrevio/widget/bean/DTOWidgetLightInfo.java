/*
 * Bean for a candle-style status with text and a url, mapping the numeric status to label strings.
 */
package com.zalrevio.widget.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

public class DTOWidgetLightInfo extends DTOBaseModel {
    private String text;
    private int status;
    private String url;

    public int getStatus() {
        return status;
    }

    public String getStatusDesc() {
        // Statuses 0, 1 and 2 map to labels; any other status gives "".
        switch (status) {
            case 0:
                return "no_candle";
            case 1:
                return "candle_on";
            case 2:
                return "candle_off";
            default:
                return "";
        }
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(text);
    }

    /**
     * Only status 1 counts as on; 0 and 2 do not.
     */
    public boolean isLightOn() {
        return status == 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
