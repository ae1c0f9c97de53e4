/*
 * Turns a destination point and name into a route-planning URI for one of three map apps and
 * starts it as an ACTION_VIEW intent bound to that app's package. navigate picks the builder by
 * package name. Each builder returns early on a null point, puts an empty name in place of null,
 * and passes the finished URI to open. open starts the activity from the application context and
 * shows a toast when the app cannot take the intent.
 */
package com.zalrevio.module.thirdapp.map.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.constant.ThirdApp;

/**
 * Hands a destination to an installed map app for directions, through the app's own route URI.
 * The coordinates are GCJ-02, as the app's maps use them.
 */
public class MapNavigator {

    /**
     * Navigates with the map app of the package; an unknown package does nothing.
     */
    public static void navigate(String packageName, LatLng latLng, String destinationName) {
        // TextUtils.equals treats two nulls as equal, but a null package matches none of the
        // constants here, so the call returns without doing anything.
        if (TextUtils.equals(packageName, ThirdApp.PackageName.GAODE_MAP)) {
            navigateByAmap(latLng, destinationName);
        } else if (TextUtils.equals(packageName, ThirdApp.PackageName.BAIDU_MAP)) {
            navigateByBaidu(latLng, destinationName);
        } else if (TextUtils.equals(packageName, ThirdApp.PackageName.TENCENT_MAP)) {
            navigateByTencent(latLng, destinationName);
        }
    }

    public static void navigateByAmap(LatLng latLng, String destinationName) {
        if (latLng == null) {
            return;
        }
        // Only the name is percent-encoded, so spaces or '&' in it cannot break the query. The
        // coordinates go in as the plain string form of the doubles.
        String uri = "amapuri://route/plan/?dlat=" + latLng.latitude + "&dlon=" + latLng.longitude
                + "&dname=" + Uri.encode(nameOf(destinationName)) + "&dev=0&t=0";
        open(ThirdApp.PackageName.GAODE_MAP, uri);
    }

    public static void navigateByBaidu(LatLng latLng, String destinationName) {
        if (latLng == null) {
            return;
        }
        // Here the whole destination value is encoded as one parameter: "latlng:lat,lon|name:..."
        // becomes a single value whose ':' and '|' separators are escaped as well.
        // coord_type=gcj02 names the coordinate system of the point.
        String uri = "baidumap://map/direction?destination=" + Uri.encode("latlng:" + latLng.latitude + "," + latLng.longitude
                + "|name:" + nameOf(destinationName)) + "&coord_type=gcj02&mode=driving";
        open(ThirdApp.PackageName.BAIDU_MAP, uri);
    }

    public static void navigateByTencent(LatLng latLng, String destinationName) {
        if (latLng == null) {
            return;
        }
        // The referer parameter carries this app's own package name, read from the application
        // context.
        Context context = AppContextHolder.getContext();
        String uri = "qqmap://map/routeplan?type=drive&to=" + Uri.encode(nameOf(destinationName))
                + "&tocoord=" + latLng.latitude + "," + latLng.longitude + "&referer=" + context.getPackageName();
        open(ThirdApp.PackageName.TENCENT_MAP, uri);
    }

    /**
     * Null becomes an empty string so the URI never carries the literal text "null".
     */
    private static String nameOf(String destinationName) {
        return destinationName == null ? "" : destinationName;
    }

    private static void open(String packageName, String uri) {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        // The intent is started from the application context, not an Activity, so it needs
        // FLAG_ACTIVITY_NEW_TASK. Without the flag, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage pins the intent to that one app. When the app is not installed, no other app
        // can catch the URI, and the resulting ActivityNotFoundException turns into the toast.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("您的手机尚未安装地图应用");
        }
    }
}
