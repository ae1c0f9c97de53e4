/*
 * Holds the auto-renewal hint texts. A title alone makes it valid, so content may be null and
 * autoCloseDelay 0 when the server leaves them out.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 普通会员自动续费提示：标题、内容与自动关闭延时（毫秒）。
 */
public class DTONormalVipAutoRenewalHint extends DTOBaseModel {

    private String title;
    private String content;
    private long autoCloseDelay;

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(title);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getAutoCloseDelay() {
        return autoCloseDelay;
    }
}
