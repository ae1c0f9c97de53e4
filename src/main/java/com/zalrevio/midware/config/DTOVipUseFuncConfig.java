/*
 * Valid only with non-empty tips. autoCloseDelay is read as sent, so a missing value gives 0 and
 * the caller decides what that means.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 会员使用功能时的提示浮层：提示文案（可含 html）与自动关闭延时（毫秒）。
 */
public class DTOVipUseFuncConfig extends DTOBaseModel {

    private String tips;
    private long autoCloseDelay;

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(tips);
    }

    public String getTips() {
        return tips;
    }

    public long getAutoCloseDelay() {
        return autoCloseDelay;
    }
}
