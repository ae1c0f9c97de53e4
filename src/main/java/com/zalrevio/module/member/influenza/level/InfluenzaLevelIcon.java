/*
 * Maps influenza levels 1 to 4 to their drawables; every other value, 0 and negatives included,
 * falls through to a_null, so callers need no range check.
 */
package com.zalrevio.module.member.influenza.level;

import com.zalrevio.R;

/**
 * 流感等级图标：1 少发，2 较易发，3 易发，4 极易发
 */
public class InfluenzaLevelIcon {

    public static int getIcon(int level) {
        switch (level) {
            case 1:
                return R.drawable.ic_influenza_level_1;
            case 2:
                return R.drawable.ic_influenza_level_2;
            case 3:
                return R.drawable.ic_influenza_level_3;
            case 4:
                return R.drawable.ic_influenza_level_4;
            default:
                return R.drawable.a_null;
        }
    }
}
