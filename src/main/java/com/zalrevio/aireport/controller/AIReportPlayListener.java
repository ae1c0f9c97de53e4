package com.zalrevio.aireport.controller;

import com.zalrevio.aireport.bean.DTOAIReportSubScene;

/**
 * What AIReportPlayPresenter reports while it plays a report.
 */
public interface AIReportPlayListener {

    /** The report can't be played: no voice or no parts. */
    void onDataError();

    void onPlayError(String error);

    /** The voice started at startTime milliseconds. */
    void onStartPlay(int startTime);

    void onPausePlay();

    void onResumePlay();

    void onStopPlay();

    void onCompletePlay();

    /** The voice reached the next part; preScene is null for the first one. */
    void onSwitchScene(DTOAIReportSubScene preScene, DTOAIReportSubScene nextScene);
}
