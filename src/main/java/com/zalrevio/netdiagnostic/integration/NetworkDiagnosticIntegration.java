package com.zalrevio.netdiagnostic.integration;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ClipboardUtils;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.service.NetworkDiagnosticManager;
import com.zalrevio.netdiagnostic.ui.dialog.DiagnosticProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's entry to the network diagnostic: set up at start, asked whether the diagnostic is on,
 * and started from a page (the feedback page's "网络诊断" button), where a progress dialog shows
 * the checks as they run, then reports the result and lets the user copy or export the log.
 */
public class NetworkDiagnosticIntegration {

    private static final String TAG = "ND_NetworkDiagnosticIntegration";
    private static final String DIALOG_TAG = "NetworkDiagnosticProgress";
    private static final String EXPORT_DIR = "network_diagnostic";

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Drops the stored results older than the config's keep days.
     */
    public static void init() {
        try {
            NetworkDiagnosticManager.getInstance().cleanExpiredResults();
        } catch (Exception e) {
            Trace.e(TAG, "网络诊断初始化失败", e);
        }
    }

    public static boolean isEnabled() {
        return NetworkDiagnosticManager.getInstance().isEnabled();
    }

    /**
     * Runs a diagnostic from the page, with the progress dialog over it. Does nothing while one
     * runs already.
     */
    public static void start(@NonNull FragmentActivity activity) {
        if (NetworkDiagnosticManager.getInstance().isRunning()) {
            ToastUtils.showShort("网络诊断进行中");
            return;
        }
        DiagnosticProgressDialog dialog = new DiagnosticProgressDialog();
        final DTODiagnosticResult[] finished = new DTODiagnosticResult[1];
        dialog.setListener(new DiagnosticProgressDialog.Listener() {
            @Override
            public void onReportAgain() {
                if (finished[0] != null) {
                    dialog.setReportAgainVisible(false);
                    report(dialog, finished[0]);
                }
            }

            @Override
            public void onExport(@NonNull String result) {
                dialog.showExportResult(export(result));
            }

            @Override
            public void onCopy(@NonNull String result) {
                ClipboardUtils.copyText(activity, result);
                ToastUtils.showShort("已复制到剪贴板");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        MAIN_HANDLER.post(() -> dialog.setPreparingVisible(true));

        boolean started = NetworkDiagnosticManager.getInstance().startDiagnostic(DTODiagnosticResult.DiagnosticType.MANUAL,
                "用户反馈", new NetworkDiagnosticManager.DiagnosticListener() {
                    @Override
                    public void onProgress(String log) {
                        MAIN_HANDLER.post(() -> {
                            dialog.setPreparingVisible(false);
                            dialog.appendLog(log);
                        });
                    }

                    @Override
                    public void onComplete(DTODiagnosticResult result) {
                        MAIN_HANDLER.post(() -> {
                            finished[0] = result;
                            dialog.setProgressBarVisible(false);
                            dialog.setPrimaryActionEnabled(true);
                            report(dialog, result);
                        });
                    }
                });
        if (!started) {
            dialog.dismissAllowingStateLoss();
        }
    }

    private static void report(DiagnosticProgressDialog dialog, DTODiagnosticResult result) {
        dialog.appendLog("正在上报诊断结果");
        DiagnosticReportService.getInstance().reportResult(result, success -> MAIN_HANDLER.post(() -> {
            dialog.appendLog(success ? "诊断结果已上报" : "诊断结果上报失败");
            dialog.setReportAgainVisible(!success);
        }));
    }

    /**
     * Writes the log into the app's files and answers the file's path, or null when it could not
     * be written.
     */
    private static String export(String log) {
        try {
            File dir = AppContextHolder.getContext().getExternalFilesDir(EXPORT_DIR);
            if (dir == null) {
                dir = new File(AppContextHolder.getContext().getFilesDir(), EXPORT_DIR);
            }
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "network_diagnostic_"
                    + DateUtil.formatMillis(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".txt");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(log.getBytes(StandardCharsets.UTF_8));
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Trace.e(TAG, "导出诊断日志失败", e);
            return null;
        }
    }
}
