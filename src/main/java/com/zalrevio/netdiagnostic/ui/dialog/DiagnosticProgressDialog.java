/*
 * Shows a non-cancelable dialog with a running, timestamped log of a diagnostic run, plus buttons
 * for reporting again, exporting and copying the log. Callers drive it through public methods:
 * appendLog grows the log, and the setters toggle the progress bar, the report-again button, the
 * primary button and a preparing message. Each setter checks the binding, so calls made before the
 * views exist are dropped. appendLog is the exception: its text is kept and shown by initViews.
 * Export and copy hand the current log text to the listener rather than handling it here.
 */
package com.zalrevio.netdiagnostic.ui.dialog;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StorageUtils;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdDialogDiagnosticProgressBinding;

/**
 * <p>Description:诊断进度弹窗</p>
 */
public class DiagnosticProgressDialog extends BaseDialogFragment<NdDialogDiagnosticProgressBinding> {

    private static final String EXPORT_MESSAGE_FORMAT = "已导出至 %s，请前往系统的文件管理中打开";

    private Listener listener;
    /**
     * Holds the newest entry first; it is never null and starts empty.
     */
    private @NonNull String logText = "";

    private String formatNow() {
        return DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS");
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onReportAgainClick(View view) {
        if (listener != null) {
            listener.onReportAgain();
        }
    }

    private void onExportClick(View view) {
        if (listener != null) {
            // Passes the log as currently held, with the newest entry first.
            listener.onExport(logText);
        }
    }

    private void onCopyClick(View view) {
        if (listener != null) {
            listener.onCopy(logText);
        }
    }

    private void setupWindow() {
        try {
            Dialog dialog = getDialog();
            if (dialog == null) {
                return;
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            // Width is the screen width minus 40 dp and height wraps the content; any failure is
            // printed and the default window is kept.
            int width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(40f);
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            window.setLayout(width, height);
            window.setDimAmount(0.5f);
            window.setBackgroundDrawableResource(R.drawable.shape_transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void appendLog(@NonNull String log) {
        // Prepends each entry, so after appending "a" then "b" the text reads "<time> b\n<time>
        // a\n"; the whole text is set again on every call.
        logText = formatNow() + " " + log + "\n" + logText;
        if (binding != null) {
            binding.logTextView.setText(logText);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nd_dialog_diagnostic_progress;
    }

    @Override
    protected void initViews() {
        setupWindow();
        // Back presses and outside taps do not close it; the close button dismisses it.
        setCancelable(false);

        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.reportAgainButton.setOnClickListener(this::onReportAgainClick);
        binding.exportButton.setOnClickListener(this::onExportClick);
        binding.copyButton.setOnClickListener(this::onCopyClick);
        // Sets the initial state: log restored, progress bar shown, report-again hidden, primary
        // button disabled.
        binding.logTextView.setText(logText);
        setProgressBarVisible(true);
        setReportAgainVisible(false);
        setPrimaryActionEnabled(false);
    }

    @Override
    protected NdDialogDiagnosticProgressBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return NdDialogDiagnosticProgressBinding.inflate(inflater, container, false);
    }

    public void setPreparingVisible(boolean show) {
        if (binding != null) {
            binding.preparingLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                binding.preparingText.setText("正在准备数据...");
            }
        }
    }

    public void setPrimaryActionEnabled(boolean enabled) {
        if (binding != null) {
            binding.primaryButton.setEnabled(enabled);
            // A disabled button is drawn at half opacity.
            float alpha = enabled ? 1f : 0.5f;
            binding.primaryButton.setAlpha(alpha);
        }
    }

    public void showExportResult(String path) {
        if (binding == null) {
            return;
        }
        // When storage is unavailable the message is hidden; otherwise the path fills the %s in
        // the format.
        if (StorageUtils.isStorageAvailable()) {
            binding.exportResultText.setVisibility(View.VISIBLE);
            binding.exportResultText.setText(String.format(EXPORT_MESSAGE_FORMAT, path));
        } else {
            binding.exportResultText.setVisibility(View.GONE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setReportAgainVisible(boolean show) {
        if (binding != null) {
            binding.reportAgainButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setProgressBarVisible(boolean show) {
        if (binding != null) {
            binding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public interface Listener {
        void onReportAgain();

        void onExport(@NonNull String result);

        void onCopy(@NonNull String result);
    }
}
