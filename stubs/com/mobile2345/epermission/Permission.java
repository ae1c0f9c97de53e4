// Stand-in for the maker's permission SDK (com.mobile2345.epermission.Permission): Android
// permissions by group.
package com.mobile2345.epermission;

import android.Manifest;

public class Permission {

    public static class Group {

        public static final String[] CALENDAR = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    }
}
