package com.zalrevio.sdkmanager.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's runtime-permission state and the calendar request.
 */
public class PermissionManager {

    private static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] CALENDAR_PERMISSIONS = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static final String REQUEST_FRAGMENT_TAG = "permission_request_fragment";

    /** Whether location was granted when last checked (every location check updates it). */
    public static boolean locationGranted = hasLocationPermission();

    /** Set while the home page waits to re-check the location permission on its next resume. */
    public static boolean pendingPermissionCheck;

    public interface PermissionCalendarCallback {

        void onPermissionsGranted(List<String> grantedPermissions);

        void onPermissionsDenied(List<String> deniedPermissions, List<String> grantedPermissions,
                boolean permanentlyDenied);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Location counts as granted with either the fine or the coarse permission. */
    public static boolean hasLocationPermission() {
        Context context = AppContextHolder.getContext();
        boolean granted = false;
        for (String permission : LOCATION_PERMISSIONS) {
            granted |= isGranted(context, permission);
        }
        locationGranted = granted;
        return granted;
    }

    public static boolean isLocationGranted() {
        return hasLocationPermission();
    }

    public static boolean isPermissionGranted() {
        return hasLocationPermission();
    }

    /**
     * Asks for the calendar permissions and reports the outcome. permanentlyDenied is true when the
     * system will not ask again (the user chose "don't ask again").
     */
    public static void requestCalendarPermission(Activity activity, PermissionCalendarCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : CALENDAR_PERMISSIONS) {
            (isGranted(activity, permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(granted);
            return;
        }
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, CALENDAR_PERMISSIONS, 0);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = CALENDAR_PERMISSIONS;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, REQUEST_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * A view-less fragment that asks for the permissions once it is attached and reports the
     * answer, then removes itself.
     */
    public static class RequestFragment extends Fragment {

        private static final int REQUEST_CODE = 0x2345;

        String[] permissions;
        PermissionCalendarCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null || callback == null) {
                // Recreated without its request (after a process restart): nothing to report.
                removeSelf();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] requested,
                @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < requested.length; i++) {
                boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                (ok ? granted : denied).add(requested[i]);
            }
            if (denied.isEmpty()) {
                callback.onPermissionsGranted(granted);
            } else {
                boolean permanentlyDenied = false;
                Activity activity = getActivity();
                if (activity != null) {
                    for (String permission : denied) {
                        permanentlyDenied |= !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                    }
                }
                callback.onPermissionsDenied(denied, granted, permanentlyDenied);
            }
            callback = null;
            removeSelf();
        }

        private void removeSelf() {
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
