package com.zalrevio.component.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/**
 * Follows one download (see DownloaderUtil). The tag is the key the download is known by.
 * Callbacks come on the main thread.
 */
public abstract class DownloadListenerBase {

    private final Object tag;

    public DownloadListenerBase(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Before the request is made. */
    public abstract void onBefore(Progress progress);

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onError(Progress progress);

    /** The download was cancelled and dropped (DownloaderUtil.cancel). */
    public abstract void onRemove(Progress progress);
}
