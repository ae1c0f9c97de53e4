package com.zalrevio.module.browser.longclickmenu;

/**
 * Hears how saving a picture of a page into the gallery ended: saved, or failed with a message for
 * the user and an error code (PhotoSaver's ERROR_ values).
 */
public interface IPhotoSaveCallback {

    void onSaveSuccess();

    void onSaveError(String message, String errorCode);
}
