package com.zalrevio.news.script;

import com.melvinex.core.repository.prefs.PrefsStore;

/**
 * The script the article page runs on its content (it defines modifyNewsList), as the server last
 * sent it with the channels; kept across starts.
 */
public class NewsScriptCache {

    private static final String PREF_KEY = "news_detail_script";
    private static final NewsScriptCache INSTANCE = new NewsScriptCache();

    private volatile String detailScript;

    public static NewsScriptCache getInstance() {
        return INSTANCE;
    }

    /**
     * The cached script, or "" when none was received.
     */
    public String getDetailScript() {
        if (detailScript == null) {
            detailScript = PrefsStore.getInstance().getString(PREF_KEY, "");
        }
        return detailScript;
    }

    public void saveDetailScript(String script) {
        detailScript = script != null ? script : "";
        PrefsStore.getInstance().saveString(PREF_KEY, detailScript);
    }
}
