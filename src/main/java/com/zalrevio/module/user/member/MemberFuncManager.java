/*
 * Answers, for a member feature flag, whether the current account holds it, which flag the remote
 * config knows it by, whether a page stays open when its prompt closes, and whether the floating
 * prompt's exposure or the daily use hint should fire. Status comes from UserManager, and flag
 * normalisation reads the vip feature list of AppConfigManager. The use-hint time lives in
 * PrefsStore under a per-flag key: canShowUseHint only reads it, and it turns false for the day
 * only after recordUseHintShown writes it. The only in-memory state is the last recorded flag.
 */
package com.zalrevio.module.user.member;

import android.app.Activity;
import android.text.TextUtils;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.config.DTOMemberFuncConfig;
import com.zalrevio.module.account.UserManager;

import java.util.List;

/**
 * 会员功能状态：一个功能（如 weatherCompare、starryForecast、mapRain）对当前用户是否可用。
 * 功能的配置（引导文案、商品）来自云控配置，是否可用取决于账号（或设备）拥有的会员功能。
 */
public class MemberFuncManager {

    /**
     * The flag is appended to this prefix, so each feature keeps its own stored timestamp.
     */
    private static final String USE_HINT_KEY_PREFIX = "member_func_use_hint_show_timestamp_";

    private static volatile MemberFuncManager instance;

    /** 上次记录曝光的功能，同一功能的悬浮引导连续出现时只记一次 */
    private String lastRecordedFlag;

    private MemberFuncManager() {
    }

    /**
     * Double-checked locking on a volatile field builds the single instance once, even when
     * several threads call at the same time.
     */
    public static MemberFuncManager getInstance() {
        if (instance == null) {
            synchronized (MemberFuncManager.class) {
                if (instance == null) {
                    instance = new MemberFuncManager();
                }
            }
        }
        return instance;
    }

    /**
     * 功能状态
     */
    public enum MemberFuncStatus {
        /** 可用 */
        ENABLE,
        /** 不可用（需开通会员） */
        DISABLE;

        public boolean isEnable() {
            return this == ENABLE;
        }
    }

    /**
     * 获取功能状态：账号（未登录时为设备）拥有该会员功能时可用，否则不可用。
     */
    public MemberFuncStatus getFuncStatus(String memberFuncFlag) {
        if (TextUtils.isEmpty(memberFuncFlag)) {
            return MemberFuncStatus.DISABLE;
        }
        return UserManager.getInstance().hasMemberFunction(memberFuncFlag)
                ? MemberFuncStatus.ENABLE : MemberFuncStatus.DISABLE;
    }

    /**
     * 规范功能标识。带子类型的标识（如 mapRain_future120m）在云控配置里没有单独的功能时，
     * 归到主类型（mapRain）。
     */
    public String parseFuncFlag(String memberFuncFlag) {
        // Null, empty and underscore-free flags come back unchanged without reading the config.
        if (TextUtils.isEmpty(memberFuncFlag) || !memberFuncFlag.contains("_")) {
            return memberFuncFlag;
        }
        List<DTOMemberFuncConfig> funcConfigs = AppConfigManager.getInstance().getAppConfig().getVipFuncCfg();
        if (CollectionUtil.isAllNotEmpty(funcConfigs)) {
            for (DTOMemberFuncConfig config : funcConfigs) {
                if (config != null && TextUtils.equals(config.getFuncCode(), memberFuncFlag)) {
                    return memberFuncFlag;
                }
            }
        }
        // Reached when no config entry has exactly this code, or when the list is empty. Example:
        // mapRain_future120m becomes mapRain, and a flag with two underscores is cut at the first
        // one.
        return memberFuncFlag.substring(0, memberFuncFlag.indexOf('_'));
    }

    /**
     * 引导关闭时是否保留页面：首页不关闭；气象图（切换类型后仍可使用）和流感（只遮罩地图与逐小时预报）
     * 的页面在功能未开通时仍可使用，也不关闭。
     */
    public boolean shouldKeepPage(Activity activity, String memberFuncFlag) {
        if (activity instanceof NewMainActivity) {
            return true;
        }
        // Any flag starting with map keeps the page, e.g. mapRain_future120m; a null flag does
        // not.
        return memberFuncFlag != null && (memberFuncFlag.startsWith("map") || "fluForecast".equals(memberFuncFlag));
    }

    /**
     * 悬浮引导是否记录曝光：同一功能连续展示只记一次。
     */
    public boolean shouldRecordShow(String memberFuncFlag) {
        // Only consecutive repeats are skipped: A, A, B, A records A, then B, then A. Two null
        // flags in a row also count as a repeat.
        if (TextUtils.equals(lastRecordedFlag, memberFuncFlag)) {
            return false;
        }
        lastRecordedFlag = memberFuncFlag;
        return true;
    }

    /**
     * 会员使用提示每个功能每天最多一次。
     */
    public boolean canShowUseHint(String memberFuncFlag) {
        if (TextUtils.isEmpty(memberFuncFlag)) {
            return false;
        }
        // A missing key reads 0, an instant on a past day, so a feature that was never hinted can
        // show.
        long lastShowTime = PrefsStore.getInstance().getLong(USE_HINT_KEY_PREFIX + memberFuncFlag, 0L);
        return !DateUtil.isSameDay(System.currentTimeMillis(), lastShowTime);
    }

    public void recordUseHintShown(String memberFuncFlag) {
        if (TextUtils.isEmpty(memberFuncFlag)) {
            return;
        }
        PrefsStore.getInstance().saveLong(USE_HINT_KEY_PREFIX + memberFuncFlag, System.currentTimeMillis());
    }
}
