/*
 * Holds one daily weather index for the weather-index card: its type key, display name,
 * introduction and hourly graph points. Instances are compared by value.
 */
package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.List;
import java.util.Objects;

/**
 * A weather index of the day (humidity, wind, visibility, pressure, feelTemperature ...) with its
 * hourly curve and an introduction, shown by the weather-index card.
 */
public class DTOAIAssistDailyDetailModule extends DTOBaseModel {

    private String type;
    private String typeName;
    private String introduction;
    private List<DTOAIAssistGraphInfo> graphList;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public List<DTOAIAssistGraphInfo> getGraphList() {
        return graphList;
    }

    @Override
    public boolean isAvailable() {
        // The index is usable only with a type and at least one graph point. typeName and
        // introduction may be missing.
        return StringUtil.isNotEmpty(type) && CollectionUtil.isNotEmpty(graphList);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTOAIAssistDailyDetailModule)) {
            return false;
        }
        DTOAIAssistDailyDetailModule that = (DTOAIAssistDailyDetailModule) o;
        // All four fields take part. graphList compares element by element through
        // DTOAIAssistGraphInfo.equals, so the same points in the same order are equal.
        return Objects.equals(type, that.type) && Objects.equals(typeName, that.typeName)
                && Objects.equals(introduction, that.introduction) && Objects.equals(graphList, that.graphList);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal modules hash alike.
        return Objects.hash(type, typeName, introduction, graphList);
    }
}
