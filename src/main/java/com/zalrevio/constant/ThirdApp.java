/*
 * Holds the package names of several third-party apps and answers whether each one is installed,
 * by asking AppInfoUtils with the context from AppContextHolder. getMapAppPackages combines the
 * three map checks into one list. Each check queries again when it is called, and no result is
 * kept between calls.
 */
package com.zalrevio.constant;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class ThirdApp {

    /**
     * These are the package identifiers passed to the installed-app checks below. Only the three
     * map entries are used by getMapAppPackages.
     */
    public interface PackageName {
        String WECHAT = "com.tencent.mm";
        String QQ = "com.tencent.mobileqq";
        String SINA_WEIBO = "com.sina.weibo";
        String ALI_PAY = "com.eg.android.AlipayGphone";
        String BAIDU_MAP = "com.baidu.BaiduMap";
        String GAODE_MAP = "com.autonavi.minimap";
        String TENCENT_MAP = "com.tencent.map";
    }

    /**
     * @return 已安装的地图应用包名
     */
    public static List<String> getMapAppPackages() {
        // The order of the checks fixes the order of the list. For example, if the second and
        // third map apps are installed but not the first, the result is [BAIDU_MAP, TENCENT_MAP].
        // If none is installed, an empty list is returned rather than null.
        List<String> appPackages = new ArrayList<>();
        if (isGaodeMapInstalled()) {
            appPackages.add(PackageName.GAODE_MAP);
        }
        if (isBaiduMapInstalled()) {
            appPackages.add(PackageName.BAIDU_MAP);
        }
        if (isTencentMapInstalled()) {
            appPackages.add(PackageName.TENCENT_MAP);
        }
        return appPackages;
    }

    /**
     * Each check below reads the context from AppContextHolder on every call instead of storing
     * it.
     */
    public static boolean isWechatInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.WECHAT
        );
    }

    public static boolean isQqInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.QQ
        );
    }

    public static boolean isWeiboInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.SINA_WEIBO
        );
    }

    public static boolean isAlipayInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.ALI_PAY
        );
    }

    public static boolean isGaodeMapInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.GAODE_MAP
        );
    }

    public static boolean isBaiduMapInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.BAIDU_MAP
        );
    }

    public static boolean isTencentMapInstalled() {
        return AppInfoUtils.isPackageInstalled(
                AppContextHolder.getContext(), PackageName.TENCENT_MAP
        );
    }
}
