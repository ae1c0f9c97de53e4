// Stand-in for the maker's permission SDK (com.mobile2345.epermission.PermissionConstants): Android
// permissions by group.
package com.mobile2345.epermission;

import android.Manifest;

public class PermissionConstants {

    public static class Group {

        public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static class Groups {

        public static final String[] LOCATION = Group.LOCATION;
    }
}
