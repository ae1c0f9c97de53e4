/*
 * Middle step of an upload: it keeps the File, MIME type, path and caller callback from
 * uploadFile, and on receiving the upload-URL response starts the PUT with a PutFileCallback that
 * reads these fields back.
 */
package com.zalrevio.module.fileupload;

import androidx.annotation.NonNull;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOFileUploadUrl;
import com.zalrevio.utils.callback.DataCallback;

import java.io.File;

class UploadUrlCallback implements DataCallback<DTOFileUploadUrl> {

    final File file;
    final String mimeType;
    final String filePath;
    final DataCallback<String> dataCallback;

    UploadUrlCallback(File file, String mimeType, String filePath, DataCallback<String> dataCallback) {
        this.file = file;
        this.mimeType = mimeType;
        this.filePath = filePath;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onSuccess(@NonNull DTOFileUploadUrl dataModel) {
        String url = dataModel.getUrl();

        // A null or empty URL counts as failure, so the path is still removed from uploadingPaths
        // and the caller hears an error.
        if (StringUtil.isNotEmpty(url)) {
            FileUploader.putFile(url, file, mimeType, new PutFileCallback(this, url));
        } else {
            FileUploader.finishWithError(dataCallback, "上传失败", filePath);
        }
    }

    @Override
    public void onError(String message) {
        FileUploader.finishWithError(dataCallback, message, filePath);
    }

}
