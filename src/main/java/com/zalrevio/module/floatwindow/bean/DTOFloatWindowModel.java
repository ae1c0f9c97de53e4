package com.zalrevio.module.floatwindow.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A floating weather window (/tq-go/api/floatWindow/index): the bubble (icon, title, subtitle,
 * whether it shows live weather) and the dialog it opens (the supernatant). type names the kind of
 * window ("daily", "unlock", …), eventName the reporting name. Passed to the dialog as a
 * Serializable extra.
 */
public class DTOFloatWindowModel extends DTOBaseModel {

    private String type;
    private String eventName;
    private String iconUrl;
    private String title;
    private String subtitle;
    private boolean liveWeather;
    private DTOFloatWindowSupernatant supernatant;

    public String getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isLiveWeather() {
        return liveWeather;
    }

    public DTOFloatWindowSupernatant getSupernatant() {
        return supernatant;
    }

    /**
     * A window needs its type, a title and the dialog part, which every click reads.
     */
    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(type, title) && supernatant != null;
    }
}
