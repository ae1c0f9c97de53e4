// Stand-in for the maker's permission SDK
// (com.mobile2345.epermission.settings.PermissionSettingPage): system settings pages, by the
// settings action that opens them.
package com.mobile2345.epermission.settings;

import android.provider.Settings;

public class PermissionSettingPage {

    public static final String LOCATION = Settings.ACTION_LOCATION_SOURCE_SETTINGS;
}
