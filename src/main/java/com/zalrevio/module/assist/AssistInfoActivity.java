/*
 * Shows one of four groups of app, device, identity or usage information as copyable rows on the
 * shared list page. start puts the group name into the intent, onHandleArguments reads it back,
 * and that string is both the page title and the key that performDataRequest uses to pick which
 * rows to add. Each group method only calls addRow, so every missing or empty value shows as "--".
 */
package com.zalrevio.module.assist;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melvinex.core.env.AppEnvironment;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.notification.push.PushDeviceIdManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.utils.AppCollectedInfoUtil;
import com.zalrevio.utils.AppUsageTracker;
import com.zalrevio.utils.AppUtils;
import com.zalrevio.utils.DeviceIdHelper;

/**
 * <p>描述：助手信息页</p>
 * One group of the app's and the phone's information, named by the page type: 基础信息,
 * 手机信息, 标识信息 or 用户活跃信息.
 */
public class AssistInfoActivity extends AssistListActivity {

    /**
     * Extra key written by start and read by onHandleArguments; both sides must use this same
     * constant.
     */
    private static final String EXTRA_TYPE = "type";
    /**
     * The four type strings are used three ways: as the extra value, as the page title and as the
     * switch labels.
     */
    static final String TYPE_BASIC = "基础信息";
    static final String TYPE_PHONE = "手机信息";
    static final String TYPE_IDENTITY = "标识信息";
    static final String TYPE_USER_ACTIVITY = "用户活跃信息";

    /**
     * Used when the bundle has no type, or when the type is null, so the switch below never sees
     * null.
     */
    private String type = TYPE_BASIC;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, AssistInfoActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // Bundle.getString with a default also returns TYPE_BASIC when start was called with a
        // null type.
        type = bundle.getString(EXTRA_TYPE, TYPE_BASIC);
    }

    @Override
    protected String getPageTitle() {
        // An unknown type string still becomes the title, even though its rows are the basic ones.
        return type;
    }

    @Override
    protected void performDataRequest() {
        clearRows();
        // Any string outside the three other constants reaches default, so an unexpected type
        // shows the basic rows.
        switch (type) {
            case TYPE_PHONE:
                showPhoneInfo();
                break;
            case TYPE_IDENTITY:
                showIdentityInfo();
                break;
            case TYPE_USER_ACTIVITY:
                showUserActivityInfo();
                break;
            case TYPE_BASIC:
            default:
                showBasicInfo();
                break;
        }
    }

    private void showBasicInfo() {
        addRow("应用名称", AppInfoUtils.getAppName(this));
        addRow("包名", AppInfoUtils.getPackageName(this));
        addRow("版本名", AppInfoUtils.getVersionName());
        addRow("版本号", AppInfoUtils.getVersionCode());
        addRow("渠道", AppUtils.getChannel(this));
        addRow("调试模式", AppEnvironment.isDebug() ? "是" : "否");
        addRow("接口地址", AppEnvironment.getBaseUrl());
        addRow("H5地址", AppEnvironment.getH5Host());
        addRow("WAP地址", AppEnvironment.getWapHost());
        addRow("隐私协议", PrivacyStateManager.isPrivacyAgreed() ? "已同意" : "未同意");
    }

    private void showPhoneInfo() {
        addRow("品牌", Build.BRAND);
        addRow("型号", Build.MODEL);
        addRow("厂商", Build.MANUFACTURER);
        // For example, RELEASE "13" with SDK_INT 33 shows "Android 13 (API 33)".
        addRow("系统版本", "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")");
        // Width and height come from ScreenUtil and the density from the display metrics, e.g.
        // "1080 x 2400，密度 2.75".
        addRow("屏幕", ScreenUtil.getScreenWidth(this) + " x " + ScreenUtil.getScreenHeight(this)
                + "，密度 " + getResources().getDisplayMetrics().density);
        addRow("网络", AppCollectedInfoUtil.getNetworkStatus());
        addRow("运营商", AppCollectedInfoUtil.getNetworkOperatorName());
        addRow("当前时间", AppCollectedInfoUtil.getCurrentTimeString());
    }

    private void showIdentityInfo() {
        // The second argument is passed as null for all three id lookups here.
        addRow("设备ID", DeviceIdHelper.getDeviceId(this, null));
        addRow("Android ID", DeviceIdHelper.getAndroidId(this, null));
        addRow("OAID", DeviceIdHelper.getOaid(this, null));
        addRow("GUID", AppCollectedInfoUtil.getOrCreateGuid());
        addRow("推送ID", PushDeviceIdManager.getInstance().getDeviceId());
    }

    private void showUserActivityInfo() {
        long firstOpenTime = AppUsageTracker.getFirstOpenTime();
        addRow("打开次数", AppUsageTracker.getOpenAppTimes());
        addRow("累计活跃天数", AppUsageTracker.getCumulativeActiveDays());
        // A time of zero or below means no first open is recorded; it is passed as null so the row
        // shows "--".
        addRow("首次打开时间", firstOpenTime > 0 ? DateUtil.formatMillis(firstOpenTime, "yyyy-MM-dd HH:mm:ss") : null);
        addRow("首次安装版本", AppUsageTracker.getFirstInstallVersionName());
        addRow("安装首日", AppUsageTracker.isFirstDayOfInstall() ? "是" : "否");
    }
}
