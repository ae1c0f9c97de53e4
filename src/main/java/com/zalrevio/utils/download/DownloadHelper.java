package com.zalrevio.utils.download;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.view.WeatherDialog;

/**
 * Downloads offered by web pages and click configs, through the system download manager (into the
 * app's download folder; the system notification shows it when asked for).
 */
public class DownloadHelper {

    private static final String TAG = "DownloadHelper";

    /** The answer of the mobile-data confirmation. */
    public interface OnConfirmListener {
        void onConfirm(boolean confirmed);
    }

    public static void startDownload(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppInfoEntity entity = new AppInfoEntity();
        entity.setUrl(url);
        String fileName = Uri.parse(url).getLastPathSegment();
        entity.setName(fileName);
        entity.setFileName(fileName);
        startDownload(context, entity);
    }

    /** Starts the download; false when it could not be handed to the download manager. */
    public static boolean startDownload(Context context, AppInfoEntity entity) {
        if (context == null || entity == null || TextUtils.isEmpty(entity.getUrl())) {
            return false;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(entity.getUrl()));
            String fileName = TextUtils.isEmpty(entity.getFileName()) ? "download" : entity.getFileName();
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setTitle(TextUtils.isEmpty(entity.getName()) ? fileName : entity.getName());
            request.setNotificationVisibility(entity.isNotify()
                    ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                    : DownloadManager.Request.VISIBILITY_HIDDEN);
            manager.enqueue(request);
            ToastUtils.showToast("开始下载");
            return true;
        } catch (Exception e) {
            Trace.w(TAG, "download not started: " + e);
            return false;
        }
    }

    /**
     * On mobile data the user confirms the download first (the message tells the size); the
     * listener, when given, hears the answer.
     */
    public static void showMobileNetConfirm(Activity activity, AppInfoEntity entity, String message,
            OnConfirmListener listener) {
        if (activity == null || activity.isFinishing() || entity == null) {
            return;
        }
        new WeatherDialog(activity)
                .setTitleText("当前为移动网络")
                .setContentText(message)
                .setCancelButtonText("取消")
                .setConfirmButtonText("下载", WeatherDialog.WeatherButtonStyle.WEATHER_BUTTON_STYLE_BLUE)
                .setOnConfirmListener(dialog -> {
                    startDownload(activity, entity);
                    if (listener != null) {
                        listener.onConfirm(true);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onConfirm(false);
                    }
                })
                .show();
    }
}
