/*
 * A header label with its text, an optional icon and an optional click action.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * 用户标签（首页头部展示）
 */
public class DTOLabelInfo extends DTOBaseModel {

    private String text;
    private String icon;
    private DTOClickConfig clickAction;

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public DTOClickConfig getClickAction() {
        return clickAction;
    }

    @Override
    public boolean isAvailable() {
        // Only the text is required; a label without an icon or click action is still valid.
        return StringUtil.isNotEmpty(text);
    }

    @Override
    public String toString() {
        // Leaves out clickAction.
        return "DTOLabelInfo{text='" + text + "', icon='" + icon + "'}";
    }
}
