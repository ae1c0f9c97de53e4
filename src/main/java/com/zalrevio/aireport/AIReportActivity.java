/*
 * Opens the report page in one of two ways. start() passes the area, an already-loaded report,
 * whether the page came from a tab and an optional click point as extras, and onHandleArguments
 * reads them back. onViewInitialized builds a plain container and either shows the passed report
 * at once or asks AIReportViewModel to load one for the area. The page finishes when the area or
 * the view model is missing, or when the report or its voice fails to load. reportModel also
 * decides in onDestroy whether an interstitial ad is tried on the page left on top.
 */
package com.zalrevio.aireport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.framework.AppStateMonitor;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.data.AIReportViewModel;
import com.zalrevio.aireport.manager.AIReportManager;
import com.zalrevio.aireport.tracker.AIReportTracker;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;
import com.zalrevio.midware.advertise.selfScreenAd.InterstitialAdHelper;

/**
 * The full-screen page of an AI report: hosts AIReportFragment with the report that was loaded
 * before the page opened. Opened without a report (e.g. from a link), it loads the report of the
 * given area, or of the current one, itself.
 */
public class AIReportActivity extends BaseActivity<ViewBinding> {

    /**
     * These keys are also used by AIReportFragment for its arguments.
     */
    static final String EXTRA_AREA = "area";
    static final String EXTRA_REPORT = "report";
    static final String EXTRA_FROM_TAB = "fromTab";
    static final String EXTRA_CLICK_POINT = "clickPoint";

    private DBMenuArea area;
    private DTOAIReportModel reportModel;
    private boolean fromTab;
    private Point clickPoint;
    private int containerId;

    /**
     * Opens the report from the page on top (or from the app when there is none).
     */
    public static void start(Point clickPoint, DBMenuArea area, DTOAIReportModel model, boolean fromTab) {
        Activity top = AppStateMonitor.getInstance().getTopActivity();
        Context context = top != null ? top : AppContextHolder.getContext();
        Intent intent = new Intent(context, AIReportActivity.class);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_REPORT, model);
        intent.putExtra(EXTRA_FROM_TAB, fromTab);
        if (clickPoint != null) {
            intent.putExtra(EXTRA_CLICK_POINT, clickPoint);
        }
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; this
        // happens only on the app-context fallback.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int provideContentView() {
        // The content view is set in code in onViewInitialized instead.
        return 0;
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        // The instanceof checks leave the field null when the extra is missing or of another type;
        // onViewInitialized then falls back to loading.
        if (bundle.getSerializable(EXTRA_AREA) instanceof DBMenuArea) {
            area = (DBMenuArea) bundle.getSerializable(EXTRA_AREA);
        }
        if (bundle.getSerializable(EXTRA_REPORT) instanceof DTOAIReportModel) {
            reportModel = (DTOAIReportModel) bundle.getSerializable(EXTRA_REPORT);
        }
        fromTab = bundle.getBoolean(EXTRA_FROM_TAB, false);
        // Null when start() was given no click point.
        clickPoint = bundle.getParcelable(EXTRA_CLICK_POINT);
    }

    @Override
    protected void onViewInitialized() {
        FrameLayout container = new FrameLayout(this);
        // A generated id gives startFragment a container to place the fragment into.
        container.setId(View.generateViewId());
        containerId = container.getId();
        setContentView(container);
        AIReportTracker.trackPageShow(fromTab);
        // A passed report skips loading. In that case area stays as passed and may be null,
        // because the current-area fallback below is not reached.
        if (reportModel != null) {
            showReport(reportModel);
            return;
        }
        if (area == null) {
            area = AreaModel.getInstance().getCurrentArea();
        }
        AIReportViewModel viewModel = AIReportViewModel.getFromActivity(this);
        if (area == null || viewModel == null) {
            finish();
            return;
        }
        // The page's toString value is the request flag. The report observer shows only a model
        // carrying the same flag, so reports loaded for another requester of the same view model
        // are ignored.
        String flag = toString();
        viewModel.getVoiceLoadState().observe(this, state -> {
            // Only an error or a timeout ends the page; other voice states are ignored.
            if (state != null && (state.getState() == VoiceFileResultBean.STATE_ERROR || state.getState() == VoiceFileResultBean.STATE_TIMEOUT)) {
                ToastUtils.showToast("语音加载失败，请稍后重试");
                finish();
            }
        });
        viewModel.getReportData().observe(this, model -> {
            // A null model means the load failed.
            if (model == null) {
                ToastUtils.showToast("AI播报加载失败，请稍后重试");
                finish();
            } else if (TextUtils.equals(flag, model.getFlag()) && reportModel == null) {
                showReport(model);
            }
        });
        viewModel.loadReport(area, this, flag, null);
    }

    private void showReport(DTOAIReportModel model) {
        reportModel = model;
        // The fragment receives the area as it stands, null included.
        startFragment(AIReportFragment.newInstance(area, model, fromTab), containerId);
    }

    @Override
    protected void performDataRequest() {
    }

    public Point getClickPoint() {
        return clickPoint;
    }

    /**
     * A click on the report page.
     */
    public void trackClick(String position) {
        AIReportTracker.trackClick(position);
    }

    @Override
    public void onBackPressed() {
        // Only the first fragment is checked; showReport places the one this page uses.
        Fragment fragment = getSupportFragmentManager().getFragments().isEmpty() ? null
                : getSupportFragmentManager().getFragments().get(0);
        // The fragment gets the first chance at the back key, e.g. to collapse its bottom sheet.
        if (fragment instanceof AIReportFragment && ((AIReportFragment) fragment).interceptBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Leaving a report opened from the home page gives the interstitial ad the report held back
     * its turn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All three must hold: a report was shown, that report asks for ad handling on enter and
        // exit, and the exit event is enabled.
        if (reportModel != null && reportModel.isNeedDealAdWithEnterAndExit()
                && AIReportManager.getInstance().isEventEnabled(AIReportManager.EVENT_EXIT)) {
            Activity top = AppStateMonitor.getInstance().getTopActivity();
            // The page being destroyed is excluded; the ad is tried on whichever page is now on
            // top, and nothing happens when there is none.
            if (top != null && top != this) {
                InterstitialAdHelper.tryShowInterstitialAd(top, false, InterstitialAdHelper.Scene.AI_REPORT_RETRY);
            }
        }
    }
}
