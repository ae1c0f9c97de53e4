/*
 * Stacks the page's layers in a CoordinatorLayout, from the background video view at the back to a
 * draggable bottom sheet in front, and wires their clicks to tracking events and to play, replay
 * and sheet actions. setData hands the model to each child and starts the AIReportPlayPresenter,
 * which calls back through AIReportPlayListener; each part switch updates the header, background,
 * text and guide together. The completed flag links the two sides: completion pauses the
 * background and summaries and blocks resume until replay or new data clears it. Actions for the
 * host page go out through ReportCallback.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.behavior.AIBottomSheetBehavior;
import com.zalrevio.aireport.bean.DTOAIReportBroadcastInfo;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.aireport.controller.AIReportPlayListener;
import com.zalrevio.aireport.controller.AIReportPlayPresenter;
import com.zalrevio.aireport.tracker.AIReportTracker;

import java.util.LinkedList;

/**
 * The AI report page: the background videos, the text of the part being spoken, the header, the
 * bottom strip (update time, summaries, cities) and a bottom sheet with the other broadcasts. It
 * plays the report through AIReportPlayPresenter and follows its parts.
 */
public class AIReportView extends CoordinatorLayout implements AIReportPlayListener {

    private static final String TAG = "AIReportView";

    private final AIReportBgView bgView;
    private final AIReportContentView contentView;
    private final AIReportAppBarView appBarView;
    private final AIReportBottomInfoView bottomInfoView;
    private final AIReportBottomSheetGuideView guideView;
    private final AIReportBottomSheetAppBarView sheetAppBarView;
    private final AIReportBottomSheetBroadcastView broadcastView;
    private final AIBottomSheetBehavior<LinearLayout> sheetBehavior;
    /**
     * Created with the view and given this view as its listener in bindListeners, before any
     * setData can start it.
     */
    private final AIReportPlayPresenter playPresenter = new AIReportPlayPresenter();
    private DTOAIReportModel reportModel;
    private ReportCallback reportCallback;
    /**
     * True from onCompletePlay until setData, replay or onStartPlay; while true, resume does
     * nothing.
     */
    private boolean completed;

    public AIReportView(@NonNull Context context) {
        this(context, null);
    }

    public AIReportView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIReportView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#1B2A4A"));

        // Children are added back to front, so the background video is drawn under everything and
        // the sheet, added last, over everything.
        bgView = new AIReportBgView(context);
        addView(bgView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        contentView = new AIReportContentView(context);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER_VERTICAL;
        addView(contentView, contentParams);

        appBarView = new AIReportAppBarView(context);
        LayoutParams appBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        appBarParams.gravity = Gravity.TOP;
        // Pushed below the status bar, whose height comes from ScreenUtil.
        appBarParams.topMargin = ScreenUtil.getStatusBarHeight(context);
        addView(appBarView, appBarParams);

        bottomInfoView = new AIReportBottomInfoView(context);
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.gravity = Gravity.BOTTOM;
        // Held 56 dp above the bottom so it clears the 48 dp peek of the collapsed sheet.
        infoParams.bottomMargin = DensityUtil.dp2px(56);
        addView(bottomInfoView, infoParams);

        guideView = new AIReportBottomSheetGuideView(context);
        LayoutParams guideParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        guideParams.gravity = Gravity.BOTTOM;
        addView(guideView, guideParams);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.parseColor("#F21B2A4A"));
        sheetAppBarView = new AIReportBottomSheetAppBarView(context);
        sheet.addView(sheetAppBarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        broadcastView = new AIReportBottomSheetBroadcastView(context);
        sheet.addView(broadcastView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        sheetBehavior = new AIBottomSheetBehavior<>();
        // 48 dp of the sheet shows while collapsed, and since it can't be hidden it never leaves
        // the screen.
        sheetBehavior.setPeekHeight(DensityUtil.dp2px(48));
        sheetBehavior.setHideable(false);
        // The sheet fills the page when expanded; its behavior gives the drag and the collapsed
        // position.
        LayoutParams sheetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        sheetParams.setBehavior(sheetBehavior);
        addView(sheet, sheetParams);

        bindListeners();
    }

    private void bindListeners() {
        // One listener shared by the header and the bottom strip: each click is tracked, then look
        // more and city open the sheet, update time replays and the summary toggles play.
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClickLookMore() {
                AIReportTracker.trackClick("lookMore");
                expandSheet();
            }

            @Override
            public void onClickUpdateTime() {
                AIReportTracker.trackClick("updateTime");
                replay();
            }

            @Override
            public void onCLickWeatherSummary() {
                AIReportTracker.trackClick("summary");
                togglePlay();
            }

            @Override
            public void onClickScrollCity() {
                AIReportTracker.trackClick("city");
                expandSheet();
            }
        };
        appBarView.bindListeners(clickListener, sheetBehavior);
        bottomInfoView.setClickListener(clickListener);
        sheetAppBarView.setSheetClickListener(() -> {
            AIReportTracker.trackClick("back");
            // The sheet's back button first collapses an expanded sheet and only otherwise asks
            // the host to close the page.
            if (sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            } else if (reportCallback != null) {
                reportCallback.onClose();
            }
        });
        broadcastView.setOnBroadcastClickListener((info, position) -> {
            AIReportTracker.trackClick("broadcast");
            // Picking a broadcast collapses the sheet before the host is told which one.
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            if (reportCallback != null) {
                reportCallback.onSelectBroadcast(info);
            }
        });
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // A full expand records the slide-up for the guide view and stops any guide
                    // animation still running.
                    AIReportBottomSheetGuideView.recordSlideUpTimestamp();
                    guideView.cancelAnimations();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // slideOffset is clamped to 0..1 and inverted: at 0.25 the bars get a collapse
                // ratio of 0.75, and offsets below the peek count as fully collapsed.
                float expanded = Math.max(0f, Math.min(1f, slideOffset));
                appBarView.applyCollapseRatio(1f - expanded);
                sheetAppBarView.setCollapseRatio(1f - expanded);
            }
        });
        // Starts the sheet's bar fully collapsed, matching the collapsed sheet before any slide is
        // reported.
        sheetAppBarView.setCollapseRatio(1f);
        playPresenter.setPlayListener(this);
    }

    private void expandSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public boolean isSheetExpanded() {
        return sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    public void collapseSheet() {
        sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    /**
     * Shows the report and plays it from the start.
     */
    public void setData(DTOAIReportModel model, DBMenuArea area) {
        this.reportModel = model;
        // New data clears completion so resume works again.
        completed = false;
        sheetAppBarView.setData(area);
        // Each child gets the model even when it is null, so old content is replaced; only the
        // strip and playback below need a model.
        bgView.setVideoBgFolderPath(model == null ? null : model.getVideoBgFolderPath());
        contentView.setData(model);
        broadcastView.setData(model);
        // Look more shows only when there is at least one broadcast.
        appBarView.setLookMoreVisible(model != null && model.getBroadcastList() != null && !model.getBroadcastList().isEmpty());
        if (model == null) {
            return;
        }
        bottomInfoView.setData(model.getCityList(), model.getSummaryList(), model.getUpdateTime());
        bottomInfoView.startSummaryRotation();
        playPresenter.setAudioFilePath(model.getAudioFilePath());
        // The presenter gets its own copy of the parts list, or an empty one when the model has
        // none.
        playPresenter.setScenes(model.getSubScenesList() == null ? new LinkedList<>() : new LinkedList<>(model.getSubScenesList()));
        // Playback starts each time data is set.
        playPresenter.startPlay();
    }

    public DTOAIReportModel getReportModel() {
        return reportModel;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void replay() {
        // Starts playback again and restarts the background and summaries that completion paused.
        completed = false;
        playPresenter.startPlay();
        bgView.resumePlay();
        bottomInfoView.startSummaryRotation();
    }

    private void togglePlay() {
        // The presenter's isBgPlaying decides the direction, so one summary click pauses and the
        // next resumes.
        if (playPresenter.isBgPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    public void pause() {
        playPresenter.pausePlay();
        bgView.pausePlay();
        bottomInfoView.pauseSummary();
    }

    public void resume() {
        // A finished report stays paused; only replay or new data starts it again.
        if (completed) {
            return;
        }
        playPresenter.resumePlay();
        bgView.resumePlay();
        bottomInfoView.startSummaryRotation();
    }

    public void release() {
        // Releases the presenter and stops the summary rotation and the guide animations.
        playPresenter.release();
        bottomInfoView.pauseSummary();
        guideView.cancelAnimations();
    }

    // ---- AIReportPlayListener ----

    @Override
    public void onDataError() {
        Trace.warn(TAG, "report data can't be played");
        // Tells the user with a toast, then hands the case to the host.
        ToastUtils.showToast("播报数据异常");
        if (reportCallback != null) {
            reportCallback.onDataError();
        }
    }

    /**
     * The voice can't be played: the report stays, showing its first part to read.
     */
    @Override
    public void onPlayError(String error) {
        Trace.warn(TAG, "play error: " + error);
        ToastUtils.showToast("播报出错了");
        // Without voice the first part is still shown, passed with a null previous part so it
        // appears without fading in.
        if (reportModel != null && reportModel.getSubScenesList() != null && !reportModel.getSubScenesList().isEmpty()) {
            onSwitchScene(null, reportModel.getSubScenesList().get(0));
        }
    }

    @Override
    public void onStartPlay(int startTime) {
        // Any start reported by the presenter clears completion.
        completed = false;
    }

    @Override
    public void onPausePlay() {
    }

    @Override
    public void onResumePlay() {
    }

    @Override
    public void onStopPlay() {
    }

    @Override
    public void onCompletePlay() {
        // Marks the report done and pauses the background and summaries; the last part's text
        // stays on screen.
        completed = true;
        bgView.pausePlay();
        bottomInfoView.pauseSummary();
        if (reportCallback != null) {
            reportCallback.onPlayComplete();
        }
    }

    @Override
    public void onSwitchScene(DTOAIReportSubScene preScene, DTOAIReportSubScene nextScene) {
        // A null next part changes nothing on screen.
        if (nextScene == null) {
            return;
        }
        appBarView.setCurrentScene(nextScene);
        bgView.setData(nextScene);
        // Full text rather than the three-line preview, and no hour; the text fades in only when a
        // previous part exists, so the first part appears at once.
        contentView.setSceneInfo(nextScene.getScenesType(), nextScene.getSubSceneType(), false, 0, nextScene.getTitle(), preScene != null);
        // The guide gets the model and the new part's type and decides from them whether to show.
        guideView.showGuideIfNeeded(reportModel, nextScene.getSubSceneType());
    }

    /**
     * The text of the part being spoken.
     */
    public CharSequence getSpokenText() {
        // Reads back whatever the content view shows, which after onSwitchScene is the current
        // part's text, or empty when that part has none.
        return contentView.getShownText();
    }

    /**
     * The clicks of the header and the bottom strip.
     */
    public interface OnClickListener {
        void onClickLookMore();

        void onClickUpdateTime();

        void onCLickWeatherSummary();

        void onClickScrollCity();
    }

    /**
     * What the page hosting the report is asked to do.
     */
    public interface ReportCallback {
        void onClose();

        void onSelectBroadcast(DTOAIReportBroadcastInfo info);

        void onPlayComplete();

        /** The report can't be played at all. */
        void onDataError();
    }
}
