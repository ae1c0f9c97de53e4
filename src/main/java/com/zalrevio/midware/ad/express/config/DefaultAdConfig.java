/*
 * Gives an ad slot's configuration its base answers for validity, statistics eligibility and
 * feature switches, and leaves the ad id, flag and description to subclasses.
 */
package com.zalrevio.midware.ad.express.config;

import com.melvinex.core.utils.StringUtil;

public abstract class DefaultAdConfig implements IAdConfig {

    /**
     * Valid only when both the flag and the id are non-empty, so a subclass whose id source
     * returns empty disables the slot.
     */
    @Override
    public boolean isValid() {
        // 广告id、广告标识 必需有效
        return StringUtil.isAllNotEmpty(getAdFlag(), getAdId());
    }

    @Override
    public boolean isSupportMemberGuide() {
        return true;
    }

    /**
     * With the null defaults below this is false, so a subclass must override all three statistics
     * getters to turn reporting on.
     */
    @Override
    public boolean isSupportStatistics() {
        //广告事件必要参数有空白时  不做统计上报
        return !StringUtil.isAnyEmpty(getStatisticsType(), getStatisticsPageName(), getStatisticsPosition());
    }

    @Override
    public boolean isSupportDailyClose() {
        return true;
    }

    @Override
    public boolean isSupportClose() {
        return true;
    }

    @Override
    public boolean isStatisticsShowTime() {
        return false;
    }

    @Override
    public String getStatisticsType() {
        return null;
    }

    @Override
    public String getStatisticsPosition() {
        return null;
    }

    @Override
    public String getStatisticsPageName() {
        return null;
    }

    @Override
    public boolean isSupportMultiplex() {
        return true;
    }
}
