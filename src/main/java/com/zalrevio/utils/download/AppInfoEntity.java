package com.zalrevio.utils.download;

/**
 * A file to download (an app package a web page offers): its address, its display name, the file
 * name to save it under and whether the system notification shows the download.
 */
public class AppInfoEntity {

    private String url;
    private String name;
    private String fileName;
    private boolean notify = true;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }
}
