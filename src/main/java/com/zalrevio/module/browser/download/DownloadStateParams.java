package com.zalrevio.module.browser.download;

/**
 * A change of a download a web page started, posted on the app's event bus and handed to the page
 * as JSON (downloadChange): the file's address, its state and its progress in percent.
 */
public class DownloadStateParams {

    /** The download was handed to the system's download manager. */
    public static final String STATE_DOWNLOADING = "downloading";
    /** The download could not be started. */
    public static final String STATE_FAILED = "failed";

    private final String url;
    private final String state;
    private final int progress;

    public DownloadStateParams(String url, String state, int progress) {
        this.url = url;
        this.state = state;
        this.progress = progress;
    }
}
