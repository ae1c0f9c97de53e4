/*
 * Final step of an upload: after a successful PUT it frees the path in FileUploader.uploadingPaths
 * and hands the caller the URL the file was sent to; any failure goes through finishWithError.
 */
package com.zalrevio.module.fileupload;

import androidx.annotation.NonNull;

import com.zalrevio.utils.callback.DataCallback;

class PutFileCallback implements DataCallback<Boolean> {

    final UploadUrlCallback uploadUrlCallback;
    final String url;

    PutFileCallback(UploadUrlCallback uploadUrlCallback, String url) {
        this.uploadUrlCallback = uploadUrlCallback;
        this.url = url;
    }

    @Override
    public void onSuccess(@NonNull Boolean dataModel) {
        // The path is removed before notifying, so the callback may start a new upload of the same
        // path.
        FileUploader.uploadingPaths.remove(uploadUrlCallback.filePath);
        if (uploadUrlCallback.dataCallback != null) {
            uploadUrlCallback.dataCallback.onSuccess(url);
        }
    }

    @Override
    public void onError(String message) {
        FileUploader.finishWithError(uploadUrlCallback.dataCallback, message, uploadUrlCallback.filePath);
    }

}
