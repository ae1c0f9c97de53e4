package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;

import java.util.List;

/**
 * A smart voice broadcast (smartVoice / nearbyCitiesVoice): the voice track to download, its
 * scenes in the order they are spoken, and the cities of the subtitle bar. The player adds the
 * downloaded file, the area's weather and its update time before playing.
 */
public class DTOVoicePlayModel extends DTOBaseModel {

    private int areaId = -1;
    private String date;
    private boolean aroundArea;
    private boolean supportReplay;
    private boolean supportTitleBack;
    private String voiceUrl;
    private String voiceMd5;
    private List<DTOVoicePlayEntity> scenesList;
    private List<DTOSubtitles> subtitlesList;

    private transient String filePath;
    private transient AreaWeatherInfo areaWeatherInfo;
    private transient long updateTimestamp;

    public int getAreaId() {
        return areaId;
    }

    /**
     * The day of the broadcast, yyyyMMdd.
     */
    public String getDate() {
        return date;
    }

    public boolean isAroundArea() {
        return aroundArea;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public boolean isSupportTitleBack() {
        return supportTitleBack;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    public void setSupportTitleBack(boolean supportTitleBack) {
        this.supportTitleBack = supportTitleBack;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getVoiceMd5() {
        return voiceMd5;
    }

    public List<DTOVoicePlayEntity> getScenesList() {
        return scenesList;
    }

    public List<DTOSubtitles> getSubtitlesList() {
        return subtitlesList;
    }

    /**
     * The downloaded voice track.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public AreaWeatherInfo getAreaWeatherInfo() {
        return areaWeatherInfo;
    }

    public void setAreaWeatherInfo(AreaWeatherInfo areaWeatherInfo) {
        this.areaWeatherInfo = areaWeatherInfo;
    }

    public long getUpdateTimestamp() {
        return updateTimestamp;
    }

    public void setUpdateTimestamp(long updateTimestamp) {
        this.updateTimestamp = updateTimestamp;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(voiceUrl) && CollectionUtil.isNotEmpty(scenesList);
    }
}
