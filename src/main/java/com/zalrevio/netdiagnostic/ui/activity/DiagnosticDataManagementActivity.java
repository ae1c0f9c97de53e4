/*
 * Shows stored network diagnostic results in a list and lets the user view, copy, delete, clear or
 * report them. onViewInitialized gets the repository and report-service singletons, creates a
 * main-thread Handler, and wires the adapter and buttons. performDataRequest then starts the first
 * load. Each repository call is asynchronous, and its callback switches to the UI thread with
 * runOnUiThread before touching views or the adapter. Every successful delete, clear or report
 * ends in loadDiagnosticData, which fetches the whole list again rather than editing adapter rows
 * in place.
 */
package com.zalrevio.netdiagnostic.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ClipboardUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.JsonUtils;
import com.zalrevio.netdiagnostic.R;
import com.zalrevio.netdiagnostic.databinding.NdActivityDiagnosticDataManagementBinding;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;
import com.zalrevio.netdiagnostic.service.DiagnosticReportService;
import com.zalrevio.netdiagnostic.ui.adapter.DiagnosticDataAdapter;
import com.zalrevio.netdiagnostic.ui.dialog.ConfirmDialog;
import com.zalrevio.netdiagnostic.ui.dialog.DiagnosticDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class DiagnosticDataManagementActivity extends BaseActivity<NdActivityDiagnosticDataManagementBinding> {

    /**
     * Prefix for every Trace log line written by this activity.
     */
    private static final String TAG = "ND_DiagnosticDataManagementActivity";

    // 数据适配器
    private DiagnosticDataAdapter dataAdapter;
    // 仓库
    private DiagnosticResultRepository resultRepository;
    // 上报服务
    private DiagnosticReportService reportService;
    // 主线程Handler
    private Handler mainHandler;

    @Override
    protected NdActivityDiagnosticDataManagementBinding inflateBinding() {
        return NdActivityDiagnosticDataManagementBinding.inflate(getLayoutInflater());
    }

    @Override
    protected int provideContentView() {
        return R.layout.nd_activity_diagnostic_data_management;
    }

    @Override
    protected void onViewInitialized() {
        // Applies the status bar setup to the custom title bar with light (non-dark) status bar
        // icons.
        mStatusBarBuilder.setTitleBarView(binding.titleBar).setStatusBarDarkFont(false).apply();

        // 初始化
        binding.backButton.setOnClickListener(this::onBackClick);

        // Both objects come from getInstance calls. resultRepository must be set before
        // loadDiagnosticData runs, because that method uses it straight away.
        resultRepository = DiagnosticResultRepository.getInstance();
        reportService = DiagnosticReportService.getInstance();
        // The Handler is bound to the main looper, so the delayed report follow-up can touch views
        // directly.
        mainHandler = new Handler(Looper.getMainLooper());

        // The adapter is created here, before any load can call setDataList on it. Otherwise the
        // first load's callback would hit a null adapter.
        setupRecyclerView();
        bindClickListeners();
    }

    @Override
    protected void performDataRequest() {
        loadDiagnosticData();
    }

    /**
     * 初始化RecyclerView
     */
    private void setupRecyclerView() {
        // Starts with an empty list. Each load replaces the whole list through setDataList.
        dataAdapter = new DiagnosticDataAdapter(new ArrayList<>());
        dataAdapter.setOnItemClickListener(new DiagnosticDataAdapter.OnItemClickListener() {
            @Override
            public void onDetailClick(DTODiagnosticResult result) {
                showDetailDialog(result);
            }

            @Override
            public void onCopyClick(DTODiagnosticResult result) {
                copyResultToClipboard(result);
            }

            @Override
            public void onDeleteClick(DTODiagnosticResult result) {
                // Deleting waits for confirmation. confirmDelete runs only from the confirm
                // listener, so dismissing the dialog leaves the data untouched.
                ConfirmDialog deleteDialog = new ConfirmDialog()
                        .setTitle("提示")
                        .setContent("确定要删除吗？\n此操作不可恢复！")
                        .setConfirmListener(() -> confirmDelete(result));
                deleteDialog.show(getSupportFragmentManager(), "DeleteData");
            }
        });

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(dataAdapter);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        binding.clearAllButton.setOnClickListener(this::onClearAllClick);
        binding.reportButton.setOnClickListener(this::onReportClick);
    }

    /**
     * 加载诊断数据
     */
    private void loadDiagnosticData() {
        // 显示加载状态
        binding.emptyView.setVisibility(View.GONE);
        // The empty view is hidden while loading, so it and the loading view are never shown
        // together at the start of a load.
        binding.loadingView.setVisibility(View.VISIBLE);

        resultRepository.getAllResults(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> results) {
                runOnUiThread(() -> {
                    binding.loadingView.setVisibility(View.GONE);

                    // A null result is handled like an empty one. The adapter gets a new empty
                    // list, which clears rows left over from an earlier load, for example after
                    // the last item is deleted.
                    if (results == null || results.isEmpty()) {
                        binding.emptyView.setVisibility(View.VISIBLE);
                        dataAdapter.setDataList(new ArrayList<>());
                    } else {
                        binding.emptyView.setVisibility(View.GONE);
                        dataAdapter.setDataList(results);
                        Trace.d(TAG, "加载诊断数据完成，共 " + results.size() + " 条");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // On failure the empty view is shown, but the adapter is not reset. Rows from the
                // previous successful load stay in the list.
                runOnUiThread(() -> {
                    binding.loadingView.setVisibility(View.GONE);
                    binding.emptyView.setVisibility(View.VISIBLE);
                    Trace.e(TAG, "加载诊断数据失败", e);
                    ToastUtils.showErrorToast("加载数据失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 显示详情弹框
     */
    private void showDetailDialog(DTODiagnosticResult result) {
        // result comes from an adapter row, so getDiagnosticId is called on a non-null item the
        // adapter handed back.
        Trace.d(TAG, "显示诊断结果详情: " + result.getDiagnosticId());

        // 创建并显示诊断结果详情弹框
        DiagnosticDetailDialog dialog = new DiagnosticDetailDialog();
        dialog.setResult(result);
        dialog.show(getSupportFragmentManager(), "DiagnosticDetailDialog");
    }

    /**
     * 复制结果到剪贴板
     */
    private void copyResultToClipboard(DTODiagnosticResult result) {
        try {
            // 格式化为JSON字符串
            String jsonString = JsonUtils.toJson(result);
            ClipboardUtils.copyText(this, jsonString);
            ToastUtils.showToast("已复制到剪贴板");
        } catch (Exception e) {
            Trace.e(TAG, "复制到剪贴板失败", e);
            ToastUtils.showErrorToast("复制失败: " + e.getMessage());
        }
    }

    /**
     * 上报未上报数据
     */
    private void reportUnuploadedData() {
        // The button stays disabled until one of three paths turns it back on: no unreported data,
        // a fetch error, or the delayed follow-up after submission. While disabled, a second tap
        // cannot submit the same unreported rows again.
        binding.reportButton.setEnabled(false);

        // 先获取未上报数据
        resultRepository.getUnreportedResults(new DiagnosticResultRepository.ResultCallback<List<DTODiagnosticResult>>() {
            @Override
            public void onResult(List<DTODiagnosticResult> unuploadedResults) {
                runOnUiThread(() -> {
                    // A null or empty list re-enables the button right away and returns before
                    // anything is submitted or reloaded.
                    if (unuploadedResults == null || unuploadedResults.isEmpty()) {
                        binding.reportButton.setEnabled(true);
                        ToastUtils.showToast("没有需要上报的数据");
                        return;
                    }

                    // 提交到上报服务
                    reportService.reportResults(unuploadedResults);

                    // 延迟后重新加载数据
                    mainHandler.postDelayed(() -> {
                        binding.reportButton.setEnabled(true);
                        ToastUtils.showToast("已提交上报 " + unuploadedResults.size() + " 条数据");
                        loadDiagnosticData();
                    }, 1000);
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    binding.reportButton.setEnabled(true);
                    Trace.e(TAG, "获取未上报数据失败", e);
                    ToastUtils.showErrorToast("获取数据失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 清空按钮点击
     */
    private void onClearAllClick(View view) {
        // Clearing also goes through a confirmation dialog first, in confirmClearAll.
        confirmClearAll();
    }

    /**
     * 上报按钮点击
     */
    private void onReportClick(View view) {
        reportUnuploadedData();
    }

    /**
     * 确认并清空所有数据
     */
    private void confirmClearAll() {
        ConfirmDialog dialog = new ConfirmDialog()
                .setTitle("提示")
                .setContent("确定要清空所有诊断数据吗？\n此操作不可恢复！")
                .setConfirmListener(this::clearAllData);
        // The fragment tag separates this dialog from the "DeleteData" confirmation.
        dialog.show(getSupportFragmentManager(), "ClearAllData");
    }

    /**
     * 清空所有数据
     */
    private void clearAllData() {
        // The callback receives the number of rows the repository reports as removed. That number
        // appears in the toast before the list is reloaded.
        resultRepository.clearAll(new DiagnosticResultRepository.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer count) {
                runOnUiThread(() -> {
                    ToastUtils.showToast("已清空 " + count + " 条数据");
                    loadDiagnosticData();
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Trace.e(TAG, "清空数据失败", e);
                    ToastUtils.showErrorToast("清空失败: " + e.getMessage());
                });
            }
        });
    }

    /**
     * 确认并删除数据
     */
    private void confirmDelete(DTODiagnosticResult result) {
        // Deletes by diagnostic id. A false result shows an error toast and skips the reload, so
        // the list stays as it was.
        resultRepository.deleteResult(result.getDiagnosticId(), new DiagnosticResultRepository.ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean success) {
                runOnUiThread(() -> {
                    if (success) {
                        ToastUtils.showToast("删除成功");
                        loadDiagnosticData();
                    } else {
                        ToastUtils.showErrorToast("删除失败");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    Trace.e(TAG, "删除诊断结果失败", e);
                    ToastUtils.showErrorToast("删除失败: " + e.getMessage());
                });
            }
        });
    }
}
