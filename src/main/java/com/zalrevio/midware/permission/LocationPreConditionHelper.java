/*
 * Static entry points that put up the three location dialogs and connect their callbacks to system
 * settings, caller listeners and event reports. checkLocationService works out whether the
 * location service is on and, if it is off, routes to the setting dialog. showLocationHintDialog
 * guides the user to the app's permission settings only when LocationDispatcher allows it.
 * showLocationServiceDialogFirst holds back the first permission request behind an agreement
 * stored in PrefsStore. The hint and setting dialogs report their showing and each tap as show,
 * click or close.
 */
package com.zalrevio.midware.permission;

import android.app.Activity;
import android.os.Build;

import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.LocationServiceUtil;
import com.mobile2345.epermission.PermissionConstants;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.AppPermissionSettings;
import com.talrelin.locate.flow.LocationDispatcher;

public class LocationPreConditionHelper {

    /**
     * Preference key that, once saved as true, stops showLocationServiceDialogFirst from showing
     * its dialog again.
     */
    private static final String KEY_LOCATION_SERVICE_AGREED = "location_service_dialog_agreed";

    public static void showLocationSetting(final Activity activity) {
        showLocationSettingDialog(activity, null);
    }

    /**
     * guideListener may be null. Ignoring only reports close. The other button first tells
     * guideListener, then opens the system location settings, then reports click. The show event
     * is reported after the dialog has been handed to DialogUtil.
     */
    public static void showLocationSettingDialog(final Activity activity,
            final IServiceGuideDialogListener guideListener) {
        LocationSettingDialog dialog = new LocationSettingDialog();
        dialog.setClickListener(
                new LocationSettingDialog.OnClickListener() {
                    @Override
                    public void onIgnore() {
                        reportSettingsEvent("close");
                    }

                    @Override
                    public void onLocationAgain() {
                        if (guideListener != null) {
                            guideListener.canAutoLocating();
                        }
                        LocationServiceUtil.openLocationSettings(activity);
                        reportSettingsEvent("click");
                    }
                }
        );
        DialogUtil.show(activity, dialog);
        LocationPreConditionHelper.reportSettingsEvent("show");
    }

    public static void showLocationHintDialog(final Activity activity,
            final ILocationPermissionDialogListener permissionListener) {
        // When this gate refuses, nothing is shown and permissionListener, if given, gets
        // onRetentionDialogBlocked instead of onDialogDismiss.
        if (LocationDispatcher.canShowRetentionDialog()) {
            LocationHintDialog dialog = new LocationHintDialog();
            dialog.setClickListener(new LocationHintDialog.OnClickListener() {

                @Override
                public void onCancel() {
                    LocationPreConditionHelper.reportHintEvent("close");
                }

                @Override
                public void onExactLocation() {
                    // Opens the app's permission settings for the location group before reporting
                    // click; the dialog then dismisses itself, so onDismiss below follows.
                    AppPermissionSettings.openSettings(activity,
                            0, PermissionConstants.Groups.LOCATION);
                    LocationPreConditionHelper.reportHintEvent("click");
                }

                @Override
                public void onDismiss() {
                    // Called on every close of the hint dialog, including the closes that follow
                    // either button.
                    if (permissionListener != null) {
                        permissionListener.onDialogDismiss();
                    }
                }
            });
            DialogUtil.show(activity, dialog);
            LocationPreConditionHelper.reportHintEvent("show");
        } else if (permissionListener != null) {
            permissionListener.onRetentionDialogBlocked();
        }
    }

    public static void checkLocationService(final Activity activity,
            final ILocationServiceListener locationListener) {

        // A null activity ends the call with no callback at all.
        if (activity == null) {
            return;
        }

        // Before Android 9 (API 28) the service counts as on without any check, and the listener
        // is told at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (locationListener != null) {
                locationListener.onGrantedService();
            }
            return;
        }

        // The check answers through a callback. When the service is off, the setting dialog is
        // shown and locationListener is never called, so the caller gets no answer in that case.
        LocationServiceUtil.checkLocationService(activity, enable -> {
            if (!enable) {
                showLocationSetting(activity);
                return;
            }
            if (locationListener != null) {
                locationListener.onGrantedService();
            }
        });
    }

    /**
     * Shows the dialog with the caller's listener as given; nothing is reported and nothing is
     * stored.
     */
    public static void showLocationServiceDialog(Activity activity,
            LocationServiceDialog.OnClickListener onClickListener) {
        LocationServiceDialog dialog = new LocationServiceDialog();
        dialog.setClickListener(onClickListener);
        DialogUtil.show(activity, dialog);
    }

    /**
     * Before the first system location permission request: shows the location service dialog and
     * returns true; agreeing (remembered) runs request, which goes on to the system request.
     * Returns false, showing nothing, once agreed or while the permission is granted.
     */
    public static boolean showLocationServiceDialogFirst(Activity activity, Runnable request) {
        if (PermissionManager.hasLocationPermission()
                || PrefsStore.getInstance().getBoolean(KEY_LOCATION_SERVICE_AGREED, false)) {
            return false;
        }
        showLocationServiceDialog(activity, new LocationServiceDialog.OnClickListener() {
            @Override
            public void onAgree() {
                // The flag is saved before request runs, so a call back into this method from
                // request returns false. Disagreeing saves nothing, so the dialog comes back on
                // the next call.
                PrefsStore.getInstance().saveBoolean(KEY_LOCATION_SERVICE_AGREED, true);
                request.run();
            }

            @Override
            public void onDisagree() {
            }
        });
        return true;
    }

    /**
     * Reports the showing of the hint dialog or a tap on it under element locationReminder and
     * page addCityPage, with button as the action.
     */
    public static void reportHintEvent(String button) {
        EventReporter.report(new EventBuilder()
                .setAction(button)
                .setElement("locationReminder")
                .setPage("addCityPage")
                .setSource("newUserGuide"), true);
    }

    /**
     * Works like reportHintEvent but for the setting dialog, with element toOpenLocationServices
     * and no page.
     */
    public static void reportSettingsEvent(String button) {
        EventReporter.report(new EventBuilder()
                .setAction(button)
                .setElement("toOpenLocationServices")
                .setSource("newUserGuide"), true);
    }

    public interface ILocationServiceListener {

        void onGrantedService();
    }

    public interface IServiceGuideDialogListener {

        void canAutoLocating();
    }

    public interface ILocationPermissionDialogListener {

        void onDialogDismiss();

        void onRetentionDialogBlocked();
    }
}
