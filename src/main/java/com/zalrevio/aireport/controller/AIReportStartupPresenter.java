/*
 * Preloads AI report data before the report is shown. The presenter binds to an AIReportViewModel
 * scoped to a fragment or an activity and observes two streams: voice-load state, which drives
 * VoiceLoadingDialog and tips, and report data. showWithScenes starts a load tagged with this
 * instance's toString(). When the data arrives, dealData accepts only its own tagged result, then
 * hands it to the callback inside an AIReportFragment or otherwise opens AIReportActivity.
 * Cancelling the loading dialog drops the next result once, and release removes the observers.
 */
package com.zalrevio.aireport.controller;

import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.AIReportActivity;
import com.zalrevio.aireport.AIReportFragment;
import com.zalrevio.aireport.tips.ReportTipHelper;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.data.AIReportViewModel;
import com.zalrevio.aireport.videobg.VoiceLoadingDialog;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;

import java.lang.ref.WeakReference;

/**
 * 展示AI播报前的数据预加载逻辑
 */
public class AIReportStartupPresenter {

    private static final String TAG = "AIReportStartupPresenter";

    /**
     * Host references are weak, so this presenter does not keep the fragment or activity
     * reachable.
     */
    private WeakReference<FragmentActivity> activityRef;
    private WeakReference<Fragment> fragmentRef;
    /**
     * Stays null when built from an activity, so every use checks it first.
     */
    private Callback callback;
    private AIReportViewModel viewModel;
    private DBMenuArea menuArea;
    //标记数据获取被取消
    private boolean dataCancelled;
    /**
     * fromTab, clickPoint and scenesType are captured in showWithScenes and read later when data
     * arrives; a null scenesType marks the default scene used by show().
     */
    private boolean fromTab;
    private Point clickPoint;
    private long lastClickTime;
    private String scenesType;

    public AIReportStartupPresenter(Fragment fragment, Callback callback) {
        // On an invalid host nothing is stored and viewModel stays null, so showWithScenes always
        // returns early.
        if (fragment == null || !AppContextHolder.isActivityValid(fragment.getActivity())) {
            return;
        }
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = new WeakReference<>(fragment.getActivity());
        this.callback = callback;
        bindViewModel();
    }

    /**
     * Activity-only mode has no fragment and no callback, so valid data always opens
     * AIReportActivity and errors are not reported.
     */
    public AIReportStartupPresenter(FragmentActivity activity) {
        if (!AppContextHolder.isActivityValid(activity)) {
            return;
        }
        this.activityRef = new WeakReference<>(activity);
        bindViewModel();
    }

    private void dealData(DTOAIReportModel dto) {
        // Drops results when the host is gone or the callback says the fragment is not showing;
        // with no callback only the activity check applies.
        if (!isActivityAlive() || (callback != null && !callback.isFragOnShowing())) {
            return;
        }
        // The flag is the identity string passed to loadReport, so results requested by another
        // presenter sharing the same ViewModel are skipped. A null dto passes through to the error
        // branch.
        if (dto != null && !TextUtils.equals(dto.getFlag(), toString())) {
            //非本次请求
            return;
        }
        // The cancel is one-shot: the flag is cleared here, so a later load is delivered normally.
        if (dataCancelled) {
            dataCancelled = false;
            Trace.debug(TAG, "deal data suspend，is canceled");
            return;
        }
        if (dto != null && dto.isValid()) {
            // Ad handling on enter and exit is requested only in the default scene.
            dto.setNeedDealAdWithEnterAndExit(isScenesTypeEmpty());
            // An AIReportFragment host consumes the data itself; any other host opens the activity
            // with the stored click point, area and tab flag.
            if (fragmentRef != null && fragmentRef.get() instanceof AIReportFragment) {
                //内部处理
                if (callback != null) {
                    callback.onDataPrepare(dto);
                }
            } else {
                //打开AIReportActivity
                AIReportActivity.start(clickPoint, menuArea, dto, fromTab);
            }
        } else {
            if (callback != null) {
                callback.onDataError();
            }
        }
    }

    private void onVoiceLoadState(VoiceFileResultBean state) {
        // Any state value outside the five handled below is ignored.
        if (state == null || !isActivityAlive() || (callback != null && !callback.isFragOnShowing())) {
            return;
        }
        switch (state.getState()) {
            case VoiceFileResultBean.STATE_START:
                // Dismissing via the dialog's cancel action marks the pending data as cancelled,
                // so the next dealData call discards it.
                VoiceLoadingDialog.show(activityRef.get(), "语音加载中", () -> {
                    cancelPendingData();
                }, isScenesTypeEmpty());
                if (isScenesTypeEmpty()) {
                    ReportTipHelper.getInstance().showTip("开始加载播报语音");
                }
                break;
            case VoiceFileResultBean.STATE_PROGRESS:
                // Progress arrives as 0–100 and is scaled to a fraction, e.g. 45 becomes 0.45.
                float progress = state.getProgress() / 100.0f;
                VoiceLoadingDialog.updateProgress(progress, "语音加载中");
                break;
            case VoiceFileResultBean.STATE_SUCCESS:
                VoiceLoadingDialog.dismiss();
                break;
            // Error and timeout are handled alike apart from the tip text, and tips are shown only
            // in the default scene.
            case VoiceFileResultBean.STATE_ERROR:
                VoiceLoadingDialog.dismissWithError(activityRef.get());
                if (callback != null) {
                    callback.onDataError();
                }
                if (isScenesTypeEmpty()) {
                    ReportTipHelper.getInstance().showError("加载播报语音出错");
                }
                break;
            case VoiceFileResultBean.STATE_TIMEOUT:
                VoiceLoadingDialog.dismissWithError(activityRef.get());
                if (callback != null) {
                    callback.onDataError();
                }
                if (isScenesTypeEmpty()) {
                    ReportTipHelper.getInstance().showError("加载播报语音超时");
                }
                break;
        }
    }

    //绑定ViewModel状态流改变
    private void bindViewModel() {
        // A live fragment is preferred as the lifecycle owner; otherwise the activity is used.
        if (hasFragment()) {
            this.viewModel = AIReportViewModel.getFromFragment(fragmentRef.get());
            // Without a ViewModel no observers are attached and the presenter stays inert.
            if (viewModel == null) {
                return;
            }
            viewModel.getVoiceLoadState().observe(fragmentRef.get(), this::onVoiceLoadState);
            viewModel.getReportData().observe(fragmentRef.get(), this::dealData);
        } else if (isActivityAlive()) {
            this.viewModel = AIReportViewModel.getFromActivity(activityRef.get());
            if (viewModel == null) {
                return;
            }
            viewModel.getVoiceLoadState().observe(activityRef.get(), this::onVoiceLoadState);
            viewModel.getReportData().observe(activityRef.get(), this::dealData);
        }
    }

    private boolean hasFragment() {
        return fragmentRef != null && fragmentRef.get() != null;
    }

    private boolean isActivityAlive() {
        return activityRef != null && AppContextHolder.isActivityAlive(activityRef.get());
    }

    private boolean isScenesTypeEmpty() {
        return scenesType == null;
    }

    /**
     * Requires Android 10 (API 29) or later and the "AIReport" module enabled in app config.
     */
    public static boolean isAIReportEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && AppConfigManager.getInstance().isModuleEnabled("AIReport");
    }

    private void cancelPendingData() {
        dataCancelled = true;
    }

    /**
     * Unbinds from the same owner chosen at bind time. In activity mode this happens only while
     * the activity is alive; otherwise nothing is cleared.
     */
    public void release() {
        if (hasFragment()) {
            if (viewModel != null) {
                if (viewModel.getReportData() != null) {
                    viewModel.getReportData().removeObservers(fragmentRef.get());
                }
                if (viewModel.getVoiceLoadState() != null) {
                    viewModel.getVoiceLoadState().removeObservers(fragmentRef.get());
                }
                viewModel = null;
            }
            fragmentRef = null;
        } else if (isActivityAlive()) {
            if (viewModel != null) {
                if (viewModel.getReportData() != null) {
                    viewModel.getReportData().removeObservers(activityRef.get());
                }
                if (viewModel.getVoiceLoadState() != null) {
                    viewModel.getVoiceLoadState().removeObservers(activityRef.get());
                }
                viewModel = null;
            }
            activityRef = null;
        }
    }

    public void show(DBMenuArea area, Point clickPoint, boolean fromTab) {
        showWithScenes(area, clickPoint, null, fromTab);
    }

    public void showWithScenes(DBMenuArea area, Point clickPoint, String scenesType, boolean fromTab) {
        // Debounce: a call within 1000 ms of the last accepted one is ignored, e.g. at 1500 after
        // 1000 the gap is 500 and it returns. lastClickTime changes only after all checks pass.
        long interval = Math.abs(System.currentTimeMillis() - lastClickTime);
        if (interval < 1000L) {
            return;
        }
        if (area == null) {
            return;
        }
        if (viewModel == null || activityRef == null || !AppContextHolder.isActivityAlive(activityRef.get())) {
            return;
        }
        this.lastClickTime = System.currentTimeMillis();
        this.menuArea = area;
        this.fromTab = fromTab;
        this.clickPoint = clickPoint;
        this.scenesType = scenesType;
        // A new request clears any cancel left from an earlier dialog.
        this.dataCancelled = false;
        // The identity string is the request tag that dealData compares against the returned dto.
        viewModel.loadReport(area, activityRef.get(), this.toString(), scenesType);
    }

    /**
     * isFragPause is not consulted by this presenter.
     */
    public interface Callback {
        boolean isFragOnShowing();

        boolean isFragPause();

        void onDataError();

        void onDataPrepare(DTOAIReportModel model);
    }

    /**
     * Reports the fragment as always showing and never paused, and ignores data and errors.
     */
    public static class DefaultCallback implements Callback {

        @Override
        public boolean isFragOnShowing() {
            return true;
        }

        @Override
        public boolean isFragPause() {
            return false;
        }

        @Override
        public void onDataError() {

        }

        @Override
        public void onDataPrepare(DTOAIReportModel model) {

        }
    }
}
