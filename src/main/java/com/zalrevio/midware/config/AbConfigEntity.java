package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 一项 AB 测试配置：测试标识、说明与本机分到的方案值。Sent with the cloud config and with each
 * area's weather.
 */
public class AbConfigEntity extends DTOBaseModel {

    public String abKey;

    public String abDesc;

    public String abValue;

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(abKey);
    }
}
