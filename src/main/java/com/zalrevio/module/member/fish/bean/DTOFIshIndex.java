/*
 * Fishing index read from the response; whether it counts as available depends on its level text
 * alone.
 */
package com.zalrevio.module.member.fish.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * 钓鱼指数
 */
public class DTOFIshIndex extends DTOBaseModel {

    /** 0~100 分 */
    private int score;
    /** 等级，如“口好”“口差” */
    private String level;
    private String desc;

    public int getScore() {
        return score;
    }

    public String getLevel() {
        return level;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public boolean isAvailable() {
        // Score and desc play no part, so an index with a level and score 0 is available, while
        // one with a score and no level is not.
        return StringUtil.isNotEmpty(level);
    }
}
