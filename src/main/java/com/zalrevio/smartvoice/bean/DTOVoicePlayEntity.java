package com.zalrevio.smartvoice.bean;

import com.google.gson.Gson;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

/**
 * A scene of the smart voice broadcast: its type, where it starts and how long it lasts in the
 * voice track (milliseconds), and its content in ext, whose class follows the type ("today",
 * "daily", "dress", "sleep", "travelTempSuggest", "travelAqiSuggest", "travelRainSuggest").
 * "init", "start" and "end" are scenes without content.
 */
public class DTOVoicePlayEntity extends DTOBaseVoicePlayEntity {

    private long sceneTime;
    private boolean aroundArea;
    /**
     * The content as it was read from the JSON answer; getExt turns it into the scene's class.
     */
    private Object ext;
    private transient Object extContent;

    public DTOVoicePlayEntity() {
    }

    public DTOVoicePlayEntity(String scenesType) {
        this.scenesType = scenesType;
    }

    public long getSceneTime() {
        return sceneTime;
    }

    /**
     * The content in the class of the scene type; null for a type without content or a content
     * that can't be read.
     */
    public Object getExt() {
        if (extContent == null && ext != null) {
            Class<?> contentClass = contentClassOf(scenesType, aroundArea);
            if (contentClass != null) {
                try {
                    Gson gson = new Gson();
                    extContent = contentClass.isInstance(ext) ? ext : gson.fromJson(gson.toJsonTree(ext), contentClass);
                } catch (RuntimeException e) {
                    extContent = null;
                }
            }
        }
        return extContent;
    }

    private static Class<?> contentClassOf(String scenesType, boolean aroundArea) {
        if (scenesType == null) {
            return null;
        }
        switch (scenesType) {
            case "today":
                return aroundArea ? DTOAroundAreaTodayWeather.class : DTOTodayWeather.class;
            case "daily":
                return DTODailyWeather.class;
            case "dress":
                return DTODressSuggest.class;
            case "sleep":
                return DTOSleepSuggest.class;
            case "travelTempSuggest":
                return DTOTravelTempSuggest.class;
            case "travelAqiSuggest":
                return DTOTravelAqiSuggest.class;
            case "travelRainSuggest":
                return DTOTravelRainSuggest.class;
            default:
                return null;
        }
    }

    /**
     * Scenes with content need it readable; "init", "start" and "end" need only their type.
     */
    @Override
    public boolean isAvailable() {
        if (!StringUtil.isNotEmpty(scenesType)) {
            return false;
        }
        if (contentClassOf(scenesType, aroundArea) == null) {
            return true;
        }
        Object content = getExt();
        return content instanceof DTOBaseModel && ((DTOBaseModel) content).isAvailable();
    }
}
