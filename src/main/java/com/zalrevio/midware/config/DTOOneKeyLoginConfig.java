/*
 * Three scene texts with no isAvailable override, so validity is left to DTOBaseModel; any of them
 * may be null when the server omits it.
 */
package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * 一键登录弹框的场景文案：首次试用、再次试用、购买会员。
 */
public class DTOOneKeyLoginConfig extends DTOBaseModel {

    private String trailScenarioFirst;
    private String trailScenarioNotFirst;
    private String buyVipScenario;

    public String getTrailScenarioFirst() {
        return trailScenarioFirst;
    }

    public String getTrailScenarioNotFirst() {
        return trailScenarioNotFirst;
    }

    public String getBuyVipScenario() {
        return buyVipScenario;
    }
}
