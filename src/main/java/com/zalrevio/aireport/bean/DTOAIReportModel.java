package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * An AI weather report (aiVoiceV2): the voice to download, its parts in the order they are
 * spoken, the summaries and cities of the bottom strip and the other broadcasts of the bottom
 * sheet. The app adds the request's flag, the downloaded voice file and where the background
 * videos are kept.
 */
public class DTOAIReportModel extends DTOBaseModel {

    private String flag;
    private boolean defaultScenes;
    private String scenesType;
    private String areaName;
    private long updateTime;
    private String voiceUrl;
    private String voiceMd5;
    private List<DTOAIReportSubScene> subScenesList;
    private List<DTOAIReportBroadcastInfo> broadcastList;
    private List<DTOAIReportCityInfo> cityList;
    private List<String> summaryList;

    private String audioFilePath;
    private String videoBgFolderPath;
    private boolean needDealAdWithEnterAndExit;

    /**
     * Set by the app to tell whose request this answers.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public boolean isDefaultScenes() {
        return defaultScenes;
    }

    public String getScenesType() {
        return scenesType;
    }

    public String getAreaName() {
        return areaName;
    }

    /**
     * Epoch seconds.
     */
    public long getUpdateTime() {
        return updateTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceMd5() {
        return voiceMd5;
    }

    public List<DTOAIReportSubScene> getSubScenesList() {
        return subScenesList;
    }

    public List<DTOAIReportBroadcastInfo> getBroadcastList() {
        return broadcastList;
    }

    public List<DTOAIReportCityInfo> getCityList() {
        return cityList;
    }

    public List<String> getSummaryList() {
        return summaryList;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }

    public void setAudioFilePath(String audioFilePath) {
        this.audioFilePath = audioFilePath;
    }

    public String getVideoBgFolderPath() {
        return videoBgFolderPath;
    }

    public void setVideoBgFolderPath(String videoBgFolderPath) {
        this.videoBgFolderPath = videoBgFolderPath;
    }

    public boolean isNeedDealAdWithEnterAndExit() {
        return needDealAdWithEnterAndExit;
    }

    public void setNeedDealAdWithEnterAndExit(boolean needDealAdWithEnterAndExit) {
        this.needDealAdWithEnterAndExit = needDealAdWithEnterAndExit;
    }

    /**
     * The sub-scene of this type; null when there is none.
     */
    public DTOAIReportSubScene findSubScene(String subSceneType) {
        if (subScenesList == null || subSceneType == null) {
            return null;
        }
        for (DTOAIReportSubScene subScene : subScenesList) {
            if (subScene != null && subSceneType.equals(subScene.getSubSceneType())) {
                return subScene;
            }
        }
        return null;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(voiceUrl) && CollectionUtil.isNotEmpty(subScenesList);
    }

    /**
     * Ready to play: the voice is downloaded too.
     */
    public boolean isValid() {
        return isAvailable() && StringUtil.isNotEmpty(audioFilePath);
    }
}
