package com.zalrevio.aireport.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * A part of the report: it starts startTime milliseconds into the voice, shows its text and
 * background videos (switching every videoBgDuration milliseconds when that is set) and may ask
 * for a pause of waitTimeAfterEnd milliseconds before the next part.
 */
public class DTOAIReportSubScene extends DTOBaseModel {

    private String scenesType;
    private String subSceneType;
    private String title;
    private String text;
    private long startTime;
    private int waitTimeAfterEnd;
    private long videoBgDuration;
    private List<DTOFile> bgVideoList;
    private transient boolean waitTimeCompleted;

    public String getScenesType() {
        return scenesType;
    }

    public String getSubSceneType() {
        return subSceneType;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getWaitTimeAfterEnd() {
        return waitTimeAfterEnd;
    }

    public long getVideoBgDuration() {
        return videoBgDuration;
    }

    public List<DTOFile> getBgVideoList() {
        return bgVideoList;
    }

    public boolean isWaitTimeCompleted() {
        return waitTimeCompleted;
    }

    public void setWaitTimeCompleted(boolean waitTimeCompleted) {
        this.waitTimeCompleted = waitTimeCompleted;
    }

    /**
     * For logs.
     */
    public String getDescInfo() {
        return subSceneType + "@" + startTime + "ms";
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(subSceneType);
    }
}
