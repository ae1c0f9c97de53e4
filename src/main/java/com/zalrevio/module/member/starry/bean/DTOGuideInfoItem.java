/*
 * One stargazing guide entry with title, value, description and icon URL. It is available only
 * when it has a title, and StarryHelper.toGuideItems keeps only entries that pass
 * DTOBaseModel.isValidate before they reach GuideInfoAdapter.
 */
package com.zalrevio.module.member.starry.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 观星指南的一项（如云量、能见度、月相）
 */
public class DTOGuideInfoItem extends DTOBaseModel {

    private String title;
    private String value;
    private String desc;
    private String icon;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title);
    }
}
