package com.zalrevio.module.floatwindow.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * The dialog of a floating window: the weather text, its background picture and spoken version,
 * whether it opens by itself (expanded) and the answers the user can choose.
 */
public class DTOFloatWindowSupernatant extends DTOBaseModel {

    private String content;
    private String backgroundUrl;
    private String voiceUrl;
    private String voiceMd5;
    private boolean expanded;
    private List<AnswerOption> answerOptions;

    public String getContent() {
        return content;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceMd5() {
        return voiceMd5;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<AnswerOption> getAnswerOptions() {
        return answerOptions;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(content);
    }

    /**
     * An answer button: its text and where it leads (adType "webview" with link, "deeplink" with
     * deeplink; any other type opens the app on the default city).
     */
    public static class AnswerOption extends DTOBaseModel {

        private String text;
        private String adType;
        private String link;
        private String deeplink;

        public String getText() {
            return text;
        }

        public String getAdType() {
            return adType;
        }

        public String getLink() {
            return link;
        }

        public String getDeeplink() {
            return deeplink;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(text);
        }
    }
}
