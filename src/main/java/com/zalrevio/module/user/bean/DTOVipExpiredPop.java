/*
 * Texts, button label and product of the renewal popup.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 会员到期续费弹窗
 */
public class DTOVipExpiredPop extends DTOBaseModel {

    private String title;
    private String content;
    private String subContent;
    private String btnText;
    private DTOActivityPop.DTOSkuInfo skuInfo;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubContent() {
        return subContent;
    }

    public String getBtnText() {
        return btnText;
    }

    public DTOActivityPop.DTOSkuInfo getSkuInfo() {
        return skuInfo;
    }

    @Override
    public boolean isAvailable() {
        // Either a title or a content text is enough. subContent, btnText and skuInfo may all be
        // absent.
        return StringUtil.isNotEmpty(title) || StringUtil.isNotEmpty(content);
    }
}
