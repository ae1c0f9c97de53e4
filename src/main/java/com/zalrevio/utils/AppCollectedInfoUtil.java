/*
 * Gathers device, network and app details as strings or short lists through the app-wide context
 * from AppContextHolder. Each getter catches its own exceptions. Single-value getters fall back to
 * the empty string from getEmptyValue. List getters return null when nothing is found and
 * otherwise at most three entries. Values that need a runtime permission are checked through
 * hasPermission first. Only getOrCreateGuid keeps state, by persisting a random UUID in PrefsStore
 * under CacheKey.GUID.
 */
package com.zalrevio.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import androidx.core.content.ContextCompat;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.AppInfoUtils;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.statistic2345.WlbInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AppCollectedInfoUtil {

    /**
     * Returns the first three processes the system lists, each as "processName:<name>，pid：<pid>";
     * null when the manager or list is missing or an exception occurs.
     */
    public static List<String> getRunningProcesses() {
        try {
            // 运行中进程
            ActivityManager manager = (ActivityManager) AppContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
                if (CollectionUtil.isAllNotEmpty(processes)) {
                    List<String> processNames = new ArrayList<>();
                    // Caps the output at three: with five processes, entries one to three are
                    // added and the loop breaks once count reaches 3.
                    int count = 0;
                    for (ActivityManager.RunningAppProcessInfo info : processes) {
                        processNames.add("processName:" + info.processName + "，pid：" + info.pid);
                        count++;
                        if (count >= 3) {
                            break;
                        }
                    }
                    if (!processNames.isEmpty()) {
                        return processNames;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrentTimeString() {
        // The time comes from AppInfoUtils, not the system clock, and is formatted with seconds
        // precision.
        long timeMillis = AppInfoUtils.getTimeMillis(AppContextHolder.getContext());
        return DateUtil.formatMillis(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getBluetoothAddress() {
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                // From API 31 (S) the adapter address is read only with BLUETOOTH_CONNECT granted;
                // without it the method falls through to the empty string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // api>=31版本
                    if (hasPermission("android.permission.BLUETOOTH_CONNECT")) {
                        return defaultAdapter.getAddress();
                    }
                } else {
                    return defaultAdapter.getAddress();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return getEmptyValue();
    }

    public static String getOrCreateGuid() {
        String guid = PrefsStore.getInstance().getString(CacheKey.GUID);
        // A missing or empty stored value creates and saves a new random UUID, so later calls
        // return the same string until the preference is cleared.
        if (TextUtils.isEmpty(guid)) {
            UUID uuid = UUID.randomUUID();
            guid = uuid.toString();
            PrefsStore.getInstance().saveString(CacheKey.GUID, guid);
        }
        return guid;
    }

    public static String getImsi() {
        // The getIMSI, getMEID and getSerial getters pass the app context and an empty string to
        // WlbInfoUtils and return its result unchanged.
        return WlbInfoUtils.getIMSI(AppContextHolder.getContext(), "");
    }

    public static String getMeid() {
        return WlbInfoUtils.getMEID(AppContextHolder.getContext(), "");
    }

    public static List<String> getInstalledPackageNames() {
        try {
            PackageManager packageManager = AppContextHolder.getContext().getPackageManager();
            if (packageManager == null) {
                return null;
            }
            // Without this permission granted, the method returns null before querying any
            // packages.
            if (!hasPermission("com.android.permission.GET_INSTALLED_APPS")) {
                return null;
            }
            List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);
            if (!CollectionUtil.isAllNotEmpty(installedPackages)) {
                return null;
            }
            List<String> packageNames = new ArrayList<>();
            int count = 0;
            // Null entries, entries without application info and system apps (FLAG_SYSTEM set) are
            // skipped. For example, [system, A, null, B, C, D] yields A, B, C.
            for (PackageInfo info : installedPackages) {
                if (info == null) {
                    continue;
                }
                ApplicationInfo applicationInfo = info.applicationInfo;
                if (applicationInfo == null) {
                    continue;
                }
                int flags = applicationInfo.flags;
                if ((flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }
                packageNames.add(info.packageName);
                count++;
                if (count >= 3) {
                    break;
                }
            }
            if (!packageNames.isEmpty()) {
                return packageNames;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getNetworkStatus() {
        // 仅仅判断网络是否连通，并未获取网络类型
        return NetStateUtils.isNetworkConnected(AppContextHolder.getContext()) ? "已连接" : "未连接";
    }

    public static String getNetworkOperatorName() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContextHolder.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String result = tm.getNetworkOperatorName();
                // An empty operator name, as when no operator is reported, falls back to the empty
                // string.
                if (!TextUtils.isEmpty(result)){
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getEmptyValue();
    }

    public static String getSerial() {
        return WlbInfoUtils.getSerial(AppContextHolder.getContext(), "");
    }

    public static String getWifiInfo() {
        try {
            // WifiManager is taken from the application context, as Android advises, so no
            // Activity context is held.
            WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // Combines SSID, BSSID, signal strength, dotted IPv4 address and MAC into one
                    // string, each value as the platform returns it.
                    return "SSID:" + wifiInfo.getSSID() + "，BSSID：" + wifiInfo.getBSSID()
                            + "，Rssi:" + wifiInfo.getRssi() + "，ip：" + Formatter.formatIpAddress(wifiInfo.getIpAddress())
                            + "，mac:" + wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getEmptyValue();
    }

    private static boolean hasPermission(String permission) {
        // Checked against the app-wide context, so the answer is for the whole app.
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static List<String> getWifiScanResults() {
        try {
            WifiManager wifiManager = (WifiManager) AppContextHolder.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                // Uses the most recent scan results the system holds; this method starts no new
                // scan, and it keeps the first three as "SSID:…，BSSID:…".
                List<ScanResult> results = wifiManager.getScanResults();
                if (CollectionUtil.isAllNotEmpty(results)) {
                    List<String> infoList = new ArrayList<>();
                    int count = 0;
                    for (ScanResult result : results) {
                        infoList.add("SSID:" + result.SSID + "，BSSID:" + result.BSSID);
                        count++;
                        if (count >= 3) {
                            break;
                        }
                    }
                    if (!infoList.isEmpty()) {
                        return infoList;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The shared fallback for single-value getters, so callers get an empty string instead of
     * null.
     */
    public static String getEmptyValue() {
        return "";
    }

    public interface CacheKey {
        /**
         * The preference key under which getOrCreateGuid stores the generated GUID.
         */
        String GUID = "lawful_info_guid";
    }

}
