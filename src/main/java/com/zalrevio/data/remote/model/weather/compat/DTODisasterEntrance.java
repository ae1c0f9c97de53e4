package com.zalrevio.data.remote.model.weather.compat;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A disaster card of the header (typhoon, earthquake, ...). uniqueKey tells DisasterKeyCache
 * whether the user has dismissed it.
 */
public class DTODisasterEntrance extends DTOBaseModel {
    private String uniqueKey;
    private String title;
    private String content;
    private String icon;
    private String url;

    public String getUniqueKey() {
        return uniqueKey;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(uniqueKey, title);
    }
}
