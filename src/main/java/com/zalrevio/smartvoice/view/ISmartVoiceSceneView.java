package com.zalrevio.smartvoice.view;

/**
 * The view of one scene of the smart voice broadcast.
 */
public interface ISmartVoiceSceneView {

    /** Shows the view, coming from preScenesType. */
    void startShowAnim(String preScenesType, String nextScenesType);

    /** Hides the view before nextScenesType shows. */
    void startHideAnim(String nextScenesType);

    void pausePlay();

    void resumePlay();

    /** The scene was tapped. */
    void handleViewClick();
}
