/*
 * Reads its arguments from newInstance in onCreate and builds its view in code in onCreateView.
 * onViewCreated wires two callbacks, the AIReportView's (close, choose a broadcast, data error)
 * and the startup presenter's (report loaded, load error), then shows the initial report. A report
 * from the presenter goes through the same showReport and replaces reportModel. Pause and resume
 * follow the fragment's own lifecycle. onDestroyView releases and nulls the presenter and the
 * view, so a presenter callback that arrives later finds a null view and returns.
 */
package com.zalrevio.aireport;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.bean.DTOAIReportBroadcastInfo;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.controller.AIReportStartupPresenter;
import com.zalrevio.aireport.view.AIReportView;

/**
 * Plays an AI report in AIReportView. Choosing another broadcast in the bottom sheet loads that
 * report through AIReportStartupPresenter, which hands it back here instead of opening a new
 * page. The report pauses with the page.
 */
public class AIReportFragment extends Fragment {

    private DBMenuArea area;
    private DTOAIReportModel reportModel;
    private AIReportView reportView;
    private AIReportStartupPresenter startupPresenter;

    public static AIReportFragment newInstance(DBMenuArea area, DTOAIReportModel model, boolean fromTab) {
        AIReportFragment fragment = new AIReportFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(AIReportActivity.EXTRA_AREA, area);
        arguments.putSerializable(AIReportActivity.EXTRA_REPORT, model);
        arguments.putBoolean(AIReportActivity.EXTRA_FROM_TAB, fromTab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The instanceof checks leave the fields null when an argument is missing or of
            // another type.
            if (arguments.getSerializable(AIReportActivity.EXTRA_AREA) instanceof DBMenuArea) {
                area = (DBMenuArea) arguments.getSerializable(AIReportActivity.EXTRA_AREA);
            }
            if (arguments.getSerializable(AIReportActivity.EXTRA_REPORT) instanceof DTOAIReportModel) {
                reportModel = (DTOAIReportModel) arguments.getSerializable(AIReportActivity.EXTRA_REPORT);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This view is the fragment's whole layout.
        reportView = new AIReportView(inflater.getContext());
        return reportView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startupPresenter = new AIReportStartupPresenter(this, new AIReportStartupPresenter.DefaultCallback() {
            @Override
            public boolean isFragOnShowing() {
                // Both answers come from isResumed, so they are always opposite.
                return isResumed();
            }

            @Override
            public boolean isFragPause() {
                return !isResumed();
            }

            @Override
            public void onDataPrepare(DTOAIReportModel model) {
                showReport(model);
            }

            @Override
            public void onDataError() {
                // The report being shown goes on.
                if (reportView != null && reportView.isCompleted()) {
                    reportView.replay();
                }
            }
        });
        reportView.setReportCallback(new AIReportView.ReportCallback() {
            @Override
            public void onClose() {
                closePage();
            }

            @Override
            public void onSelectBroadcast(DTOAIReportBroadcastInfo info) {
                // When the activity received a report without an area, area is null and choosing a
                // broadcast does nothing.
                if (info != null && area != null && startupPresenter != null) {
                    // Paused first so the current report does not keep playing while the chosen
                    // one loads.
                    reportView.pause();
                    startupPresenter.showWithScenes(area, null, info.getScenesType(), false);
                }
            }

            @Override
            public void onPlayComplete() {
            }

            @Override
            public void onDataError() {
                closePage();
            }
        });
        // Uses the report from the arguments; if it is null, showReport returns and the view stays
        // empty until the presenter delivers one.
        showReport(reportModel);
    }

    private void showReport(DTOAIReportModel model) {
        // Also covers calls after onDestroyView has nulled the view.
        if (model == null || reportView == null) {
            return;
        }
        reportModel = model;
        reportView.setData(model, area);
    }

    public AIReportView getReportView() {
        return reportView;
    }

    /**
     * The back key first closes the expanded bottom sheet.
     */
    public boolean interceptBackPressed() {
        // Returning true makes AIReportActivity skip its own back handling, so a back press with
        // the sheet expanded only collapses it.
        if (reportView != null && reportView.isSheetExpanded()) {
            reportView.collapseSheet();
            return true;
        }
        return false;
    }

    private void closePage() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (reportView != null) {
            reportView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reportView != null) {
            reportView.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each is nulled after release, so the null checks elsewhere treat it as gone.
        if (startupPresenter != null) {
            startupPresenter.release();
            startupPresenter = null;
        }
        if (reportView != null) {
            reportView.release();
            reportView = null;
        }
    }
}
