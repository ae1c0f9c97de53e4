/*
 * Detects bursts of five taps, each within 300 ms of the previous one. Both record methods share
 * the same static state, so mixing their calls mixes their counts. recordTap sets one of two flags
 * per burst and isUnlocked needs both; nothing in this class clears them.
 */
package com.zalrevio.utils;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;

public class TapCounter {
    private static int tapCount = 0;
    private static final int TAP_INTERVAL_MS = 300;
    private static long lastTapTime = 0;
    private static boolean firstFlag = false;
    private static boolean secondFlag = false;

    /**
     * 记录点击并处理5次连击逻辑
     * @param isFirst true 连击后设置第一个标记，false 设置第二个标记
     */
    public static void recordTap(boolean isFirst) {
        long currentTime = System.currentTimeMillis();
        // A gap over 300 ms starts a new burst at 1, as does the very first call, since
        // lastTapTime starts at 0. Taps at 0, 100, 200, 300 and 400 ms reach a count of 5.
        if (currentTime - lastTapTime > TAP_INTERVAL_MS) {
            tapCount = 1; // 重置计数
        } else {
            tapCount++;
            if (tapCount == 5) {
                if (isFirst) {
                    firstFlag = true;
                } else {
                    secondFlag = true;
                }
                tapCount = 0; // 重置计数
            }
        }
        lastTapTime = currentTime;
    }

    /**
     * 检查两个标记是否都已通过5次连击设置
     */
    public static boolean isUnlocked() {
        return firstFlag && secondFlag;
    }

    public static void recordTapShowInfo() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTapTime > TAP_INTERVAL_MS) {
            tapCount = 1; // 重置计数
        } else {
            tapCount++;
            if (tapCount >= 5) {
                String tap = AppUtils.getAppInfo(AppContext.getContext());
                if (StringUtil.isNotEmpty(tap)) {
                    ToastUtils.show(tap);
                }
                tapCount = 0; // 重置计数
            }
        }
        lastTapTime = currentTime;
    }
}
