/*
 * Immutable description of one voice download: the url to fetch, the md5 that the saved bytes are
 * checked against, and the cache flag, all fixed at construction.
 */
package com.zalrevio.midware.voiceplay.download;

/**
 * 一段要下载后播放的语音：地址、用于校验的 md5，以及下载后是否缓存以便再次播放。
 */
public class VoiceFile {

    private final String url;
    private final String md5;
    private final boolean cache;

    public VoiceFile(String url, String md5, boolean cache) {
        this.url = url;
        this.md5 = md5;
        this.cache = cache;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isCache() {
        return cache;
    }
}
