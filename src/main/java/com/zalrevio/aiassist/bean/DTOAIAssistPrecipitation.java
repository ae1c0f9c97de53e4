package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Minute precipitation of the next two hours for the assistant's rain card: the description, the
 * rainfall of each point and the rainfall thresholds of the levels (from no rain up).
 */
public class DTOAIAssistPrecipitation extends DTOBaseModel {

    private String description;
    private List<Float> rainfall;
    private List<Float> levelNum;

    public String getDescription() {
        return description;
    }

    public ArrayList<Float> getRainfall() {
        return rainfall == null ? new ArrayList<>() : new ArrayList<>(rainfall);
    }

    public ArrayList<Float> getLevelNum() {
        return levelNum == null ? new ArrayList<>() : new ArrayList<>(levelNum);
    }

    @Override
    public boolean isAvailable() {
        return rainfall != null && rainfall.size() > 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DTOAIAssistPrecipitation)) {
            return false;
        }
        DTOAIAssistPrecipitation that = (DTOAIAssistPrecipitation) o;
        return Objects.equals(description, that.description) && Objects.equals(rainfall, that.rainfall)
                && Objects.equals(levelNum, that.levelNum);
    }

    @Override
    public int hashCode() {
        return Objects.hash(description, rainfall, levelNum);
    }
}
