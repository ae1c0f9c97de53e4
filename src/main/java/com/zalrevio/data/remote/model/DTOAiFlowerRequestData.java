/*
 * Builds the request body for a flower diagnosis. Every setter returns this, so calls can be
 * chained. The create factory fills in the feature version, the image, the area and the client
 * time. The three createFor methods then add the diagnosisType that the type comment lists: 1 for
 * a normal diagnosis, 2 for species confirmation and 3 for extra information. A request counts as
 * available only when it has an image.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;

import java.util.List;

public class DTOAiFlowerRequestData extends DTOBaseModel {
    /**
     * Sent as aiFlowerVersion by every factory method. Raw construction with new leaves the
     * version at 0.
     */
    private static final int FEATURE_VERSION = 2;

    private List<String> actions;
    /**
     * 接口版本号
     */
    private int aiFlowerVersion;
    /**
     * 实况地区Id
     */
    private int areaId;
    /**
     * 实况地区类型
     */
    private int areaType;
    /**
     * 客户端时间
     */
    private long clientTime;
    /**
     * 确认方式
     */
    private String confirmMethod;
    /**
     * 确认结果
     */
    private List<String> confirmResult;
    /**
     * 诊断类型
     * <p>
     * 1:普通诊断
     * 2:物种确认
     * 3:补充信息
     */
    private int diagnosisType;
    /**
     * 花卉图片
     */
    private String image;
    /**
     * 地点
     */
    private String location;
    /**
     * 种植方式
     */
    private String plantingMethod;
    /**
     * Declared as Integer rather than int, so it stays null until setRelationId is called.
     */
    private Integer relationId;
    /**
     * 土壤
     */
    private String soil;
    /**
     * 物种名称
     */
    private String speciesName;

    /**
     * All the setters return this so they can be chained after create, as the createFor methods do
     * with setDiagnosisType.
     */
    public DTOAiFlowerRequestData setActions(List<String> actions) {
        this.actions = actions;
        return this;
    }

    public DTOAiFlowerRequestData setAiFlowerVersion(int aiFlowerVersion) {
        this.aiFlowerVersion = aiFlowerVersion;
        return this;
    }

    public DTOAiFlowerRequestData setAreaId(int areaId) {
        this.areaId = areaId;
        return this;
    }

    public DTOAiFlowerRequestData setAreaType(int areaType) {
        this.areaType = areaType;
        return this;
    }

    public DTOAiFlowerRequestData setClientTime(long clientTime) {
        this.clientTime = clientTime;
        return this;
    }

    public DTOAiFlowerRequestData setConfirmMethod(String confirmMethod) {
        this.confirmMethod = confirmMethod;
        return this;
    }

    public DTOAiFlowerRequestData setConfirmResult(List<String> confirmResult) {
        this.confirmResult = confirmResult;
        return this;
    }

    public DTOAiFlowerRequestData setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
        return this;
    }

    public DTOAiFlowerRequestData setImage(String image) {
        this.image = image;
        return this;
    }

    public DTOAiFlowerRequestData setLocation(String location) {
        this.location = location;
        return this;
    }

    public DTOAiFlowerRequestData setPlantingMethod(String plantingMethod) {
        this.plantingMethod = plantingMethod;
        return this;
    }

    public DTOAiFlowerRequestData setRelationId(Integer relationId) {
        this.relationId = relationId;
        return this;
    }

    public DTOAiFlowerRequestData setSoil(String soil) {
        this.soil = soil;
        return this;
    }

    public DTOAiFlowerRequestData setSpeciesName(String speciesName) {
        this.speciesName = speciesName;
        return this;
    }

    @Override
    public boolean isAvailable() {
        // The image is the only required field. Area, time and diagnosis type are not checked.
        return StringUtil.isNotEmpty(image);
    }

    /**
     * Assembles the fields shared by every request, and leaves diagnosisType at 0 for the callers
     * to set.
     */
    public static DTOAiFlowerRequestData create(String image, DBMenuArea currentSelectedMenuArea) {
        DTOAiFlowerRequestData requestData = new DTOAiFlowerRequestData();
        requestData.setAiFlowerVersion(FEATURE_VERSION);
        requestData.setImage(image);
        // When the area is null, areaId and areaType keep their int default of 0 instead of
        // causing an error.
        if (currentSelectedMenuArea != null) {
            requestData.setAreaId(currentSelectedMenuArea.getRealNetAreaId());
            requestData.setAreaType(currentSelectedMenuArea.getRealNetAreaType());
        }
        // Client time is sent in whole seconds, because integer division drops the milliseconds.
        // For example, 1234567 ms becomes 1234.
        requestData.setClientTime(System.currentTimeMillis() / 1000);
        return requestData;
    }

    public static DTOAiFlowerRequestData createForInfoUpdate(String image, DBMenuArea currentSelectedMenuArea) {
        // An information-update request, diagnosisType 3.
        return create(image, currentSelectedMenuArea).setDiagnosisType(3);
    }

    public static DTOAiFlowerRequestData createForNormal(String image, DBMenuArea currentSelectedMenuArea) {
        // A normal diagnosis request, diagnosisType 1.
        return create(image, currentSelectedMenuArea).setDiagnosisType(1);
    }

    public static DTOAiFlowerRequestData createForSpeciesConfirm(String image, DBMenuArea currentSelectedMenuArea) {
        // A species confirmation request, diagnosisType 2.
        return create(image, currentSelectedMenuArea).setDiagnosisType(2);
    }
}
