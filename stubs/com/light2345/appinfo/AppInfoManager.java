// Stand-in for the maker's about-page SDK (com.light2345.appinfo.AppInfoManager): the app's about
// page: its look, its rows and what a tap on a row or on the logo does. The page is
// AppInfoActivity.
package com.light2345.appinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.light2345.appinfo.bean.InfoItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppInfoManager {

    private static final SettingsBuilder settings = new SettingsBuilder();
    private static final List<InfoItem> menuList = new ArrayList<>();
    private static OnMenuClickListener menuClickListener;
    private static View.OnClickListener logoClickListener;
    private static WeakReference<AppInfoActivity> shownPage = new WeakReference<>(null);

    public static SettingsBuilder getSettingsBuilder(Context context) {
        return settings;
    }

    public static void initMenuList(List<InfoItem> items) {
        menuList.clear();
        if (items != null) {
            menuList.addAll(items);
        }
        refreshMenuList();
    }

    /**
     * The row with this key, or null.
     */
    public static InfoItem getMenuItem(String key) {
        for (InfoItem item : menuList) {
            if (key != null && key.equals(item.getKey())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Redraws the rows of the page that is showing.
     */
    public static void refreshMenuList() {
        AppInfoActivity page = shownPage.get();
        if (page != null) {
            page.showMenu();
        }
    }

    public static void setMenuClickListener(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public static void setLogoClickListener(View.OnClickListener listener) {
        logoClickListener = listener;
    }

    public static void enterAppInfoPage(Context context) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static List<InfoItem> getMenuList() {
        return menuList;
    }

    static SettingsBuilder getSettings() {
        return settings;
    }

    static OnMenuClickListener getMenuClickListener() {
        return menuClickListener;
    }

    static View.OnClickListener getLogoClickListener() {
        return logoClickListener;
    }

    static void setShownPage(AppInfoActivity page) {
        shownPage = new WeakReference<>(page);
    }

    /**
     * A tap on a clickable row: its position and its key.
     */
    public interface OnMenuClickListener {
        void onMenuClick(Context context, int position, Object menu);
    }

    /**
     * The look of the about page.
     */
    public static class SettingsBuilder {

        int titleBarHeightDp = 48;
        int titleBarColor = 0xffffffff;
        int titleTextColor = 0xff000000;
        int titleBackIconResId;
        boolean showTitleBarDivider = true;
        int backgroundColor = 0xffffffff;
        String titleBarText = "";
        int logoDrawableResId;
        String company = "";

        /**
         * The page keeps the system status bar as it is.
         */
        public SettingsBuilder setImmersedStatusBar(boolean immersed) {
            return this;
        }

        public SettingsBuilder setTitleBarHeight(int heightDp) {
            this.titleBarHeightDp = heightDp;
            return this;
        }

        public SettingsBuilder setTitleBarColor(int color) {
            this.titleBarColor = color;
            return this;
        }

        public SettingsBuilder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public SettingsBuilder setTitleBackIconResId(int resId) {
            this.titleBackIconResId = resId;
            return this;
        }

        public SettingsBuilder setShowTitleBarDivider(boolean show) {
            this.showTitleBarDivider = show;
            return this;
        }

        public SettingsBuilder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public SettingsBuilder setTitleBarText(String text) {
            this.titleBarText = text;
            return this;
        }

        public SettingsBuilder setLogoDrawableResId(int resId) {
            this.logoDrawableResId = resId;
            return this;
        }

        public SettingsBuilder setCompany(String company) {
            this.company = company;
            return this;
        }
    }
}
