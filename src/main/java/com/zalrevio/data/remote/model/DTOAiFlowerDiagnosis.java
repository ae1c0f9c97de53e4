/*
 * A response model for a flower diagnosis, with a status, an order of named display modules and
 * nested parts for confirmation, diagnosis, recognition, species and weather. Each nested class
 * extends DTOBaseModel and defines its own isAvailable rule, so a caller can check each part on
 * its own before showing it. The top-level object always reports itself available, so any check on
 * content has to happen on the nested parts. The fields are plain data filled through setters,
 * with one exception: the server time is converted each time it is read.
 */
package com.zalrevio.data.remote.model;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.List;

/**
 * Holds one diagnosis result, and each part may be null independently, because the top-level
 * isAvailable does not look at any of them.
 */
public class DTOAiFlowerDiagnosis extends DTOBaseModel {
    /**
     * These values describe what the status field can hold: a complete diagnosis, a request to
     * confirm the species, or a request to capture the image again. Nothing in this class checks
     * status against them.
     */
    public static final int STATUS_FULL = 1;
    public static final int STATUS_NEED_CONFIRM_SPECIES = 2;
    public static final int STATUS_NEED_RE_CAPTURE = 3;

    /**
     * These names are the entries that moduleOrder is expected to contain. The list gives the
     * order of the sections, and each name corresponds to one of the parts held here.
     */
    public static final String MODULE_ADVANCED_CONFIRMATION = "AdvancedConfirmation";
    public static final String MODULE_OPERATION_GUIDE = "OperationGuide";
    public static final String MODULE_OPTIMIZATION_ADVICE = "OptimizationAdvice";
    public static final String MODULE_WEATHER = "Weather";
    public static final String MODULE_DIAGNOSIS_DESC = "DiagnosisDesc";

    /**
     * 确认信息
     */
    private DTOAiFlowerConfirmInfo confirmInfo;
    /**
     * 事件Id
     */
    private int diagnosisId;
    /**
     * 诊断信息
     */
    private DTOAiFlowerDiagnosisInfo diagnosisInfo;
    /**
     * 违规建议
     */
    private boolean isIllegal;
    /**
     * 模块排布顺序
     */
    private List<String> moduleOrder;
    /**
     * Advice is kept as plain strings at the top level, separate from the advice list inside
     * diagnosisInfo.
     */
    private List<String> optimizationAdvice;
    /**
     * 识别信息
     */
    private DTOAiFlowerRecognizeInfo recognizeInfo;
    /**
     * The raw server time is stored exactly as set and is converted only in getServerTime.
     */
    private long serverTime;
    /**
     * 物种信息
     */
    private DTOAiFlowerSpeciesInfo speciesInfo;
    /**
     * Expected to hold one of the STATUS_ constants. It keeps the int default of 0 when it is
     * never set.
     */
    private int status;
    private DTOAiFlowerWeatherInfo weatherInfo;

    public DTOAiFlowerConfirmInfo getConfirmInfo() {
        return confirmInfo;
    }

    public int getDiagnosisId() {
        return diagnosisId;
    }

    public DTOAiFlowerDiagnosisInfo getDiagnosisInfo() {
        return diagnosisInfo;
    }

    public List<String> getModuleOrder() {
        return moduleOrder;
    }

    public List<String> getOptimizationAdvice() {
        return optimizationAdvice;
    }

    public DTOAiFlowerRecognizeInfo getRecognizeInfo() {
        return recognizeInfo;
    }

    public long getServerTime() {
        // Returns DateUtil.toMillis of the stored value rather than the field itself. A value
        // passed to setServerTime therefore comes back through this conversion, not unchanged.
        return DateUtil.toMillis(serverTime);
    }

    public DTOAiFlowerSpeciesInfo getSpeciesInfo() {
        return speciesInfo;
    }

    public int getStatus() {
        return status;
    }

    public DTOAiFlowerWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public boolean isIllegal() {
        return isIllegal;
    }

    @Override
    public boolean isAvailable() {
        // Always true, so an empty response still counts as available. Callers must check the
        // nested parts, each of which has its own rule.
        return true;
    }

    public void setConfirmInfo(DTOAiFlowerConfirmInfo confirmInfo) {
        this.confirmInfo = confirmInfo;
    }

    public void setDiagnosisId(int diagnosisId) {
        this.diagnosisId = diagnosisId;
    }

    public void setDiagnosisInfo(DTOAiFlowerDiagnosisInfo diagnosisInfo) {
        this.diagnosisInfo = diagnosisInfo;
    }

    public void setIllegal(boolean illegal) {
        isIllegal = illegal;
    }

    public void setModuleOrder(List<String> moduleOrder) {
        this.moduleOrder = moduleOrder;
    }

    public void setOptimizationAdvice(List<String> optimizationAdvice) {
        this.optimizationAdvice = optimizationAdvice;
    }

    public void setRecognizeInfo(DTOAiFlowerRecognizeInfo recognizeInfo) {
        this.recognizeInfo = recognizeInfo;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSpeciesInfo(DTOAiFlowerSpeciesInfo speciesInfo) {
        this.speciesInfo = speciesInfo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWeatherInfo(DTOAiFlowerWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    /**
     * The question put to the user when the species has to be confirmed: a method, a description,
     * the options to pick from, and whether several options may be chosen.
     */
    public static class DTOAiFlowerConfirmInfo extends DTOBaseModel {
        private String desc;
        private DTOAiFlowerHowToDo howToDo;
        private boolean isMultiple;
        private String method;
        private List<String> options;

        public String getDesc() {
            return desc;
        }

        public DTOAiFlowerHowToDo getHowToDo() {
            return howToDo;
        }

        public String getMethod() {
            return method;
        }

        public List<String> getOptions() {
            return options;
        }

        @Override
        public boolean isAvailable() {
            // Needs both method and desc to be non-empty, and options to pass
            // CollectionUtil.isAllNotEmpty. howToDo and isMultiple play no part in the check.
            return StringUtil.isNotEmpty(method, desc) && CollectionUtil.isAllNotEmpty(options);
        }

        public boolean isMultiple() {
            return isMultiple;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setHowToDo(DTOAiFlowerHowToDo howToDo) {
            this.howToDo = howToDo;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setMultiple(boolean multiple) {
            isMultiple = multiple;
        }

        public void setOptions(List<String> options) {
            this.options = options;
        }
    }

    /**
     * The diagnosis itself: level, score, summary, action, advice and tags.
     */
    public static class DTOAiFlowerDiagnosisInfo extends DTOBaseModel {
        private String action;
        private List<String> advice;
        private int level;
        private String levelDesc;
        private int score;
        private String summary;
        private List<DTOAiFlowerDiagnosisTag> tags;

        public String getAction() {
            return action;
        }

        public List<String> getAdvice() {
            return advice;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelDesc() {
            return levelDesc;
        }

        public int getScore() {
            return score;
        }

        public String getSummary() {
            return summary;
        }

        public List<DTOAiFlowerDiagnosisTag> getTags() {
            return tags;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setAdvice(List<String> advice) {
            this.advice = advice;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelDesc(String levelDesc) {
            this.levelDesc = levelDesc;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public void setTags(List<DTOAiFlowerDiagnosisTag> tags) {
            this.tags = tags;
        }

        @Override
        public boolean isAvailable() {
            // Always true, so a diagnosis block with every field null or zero is still treated as
            // available.
            return true;
        }
    }

    /**
     * A tag with its position. Only the tag's own isAvailable checks the position; this class
     * never sorts tags by it.
     */
    public static class DTOAiFlowerDiagnosisTag extends DTOBaseModel {
        private int position;
        private String tag;

        public int getPosition() {
            return position;
        }

        public String getTag() {
            return tag;
        }

        @Override
        public boolean isAvailable() {
            // A tag needs non-empty text and a position of 1 or more. A position that was never
            // set stays 0 and fails, as does any negative value.
            return StringUtil.isNotEmpty(tag) && position > 0;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }

    /**
     * Wraps one content string for the confirmation step.
     */
    public static class DTOAiFlowerHowToDo extends DTOBaseModel {
        private String content;

        public String getContent() {
            return content;
        }

        @Override
        public boolean isAvailable() {
            // Available only when content is non-empty.
            return StringUtil.isNotEmpty(content);
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The location, leaf and soil details recognized for the plant.
     */
    public static class DTOAiFlowerRecognizeInfo extends DTOBaseModel {
        private String leaf;
        private String location;
        private String soil;

        public String getLeaf() {
            return leaf;
        }

        public String getLocation() {
            return location;
        }

        public String getSoil() {
            return soil;
        }

        @Override
        public boolean isAvailable() {
            // Uses OR, so a single non-empty field among location, leaf and soil is enough. For
            // example, a soil value alone with the other two null still makes the block available.
            return StringUtil.isNotEmpty(location) || StringUtil.isNotEmpty(leaf) || StringUtil.isNotEmpty(soil);
        }

        public void setLeaf(String leaf) {
            this.leaf = leaf;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setSoil(String soil) {
            this.soil = soil;
        }
    }

    /**
     * The identified species with its confidence, plus a list of alternative candidates.
     */
    public static class DTOAiFlowerSpeciesInfo extends DTOBaseModel {
        private List<DTOAiFlowerSpeciesInfoCandidate> candidates;
        private int confidence;
        private String speciesName;

        public List<DTOAiFlowerSpeciesInfoCandidate> getCandidates() {
            return candidates;
        }

        public int getConfidence() {
            return confidence;
        }

        public String getSpeciesName() {
            return speciesName;
        }

        @Override
        public boolean isAvailable() {
            // Depends only on speciesName. The candidates list may be null or empty, and
            // confidence may be 0, and the block is still available.
            return StringUtil.isNotEmpty(speciesName);
        }

        public void setCandidates(List<DTOAiFlowerSpeciesInfoCandidate> candidates) {
            this.candidates = candidates;
        }

        public void setConfidence(int confidence) {
            this.confidence = confidence;
        }

        public void setSpeciesName(String speciesName) {
            this.speciesName = speciesName;
        }
    }

    /**
     * One alternative species, with its own confidence value.
     */
    public static class DTOAiFlowerSpeciesInfoCandidate extends DTOBaseModel {
        private int confidence;
        private String speciesName;

        public int getConfidence() {
            return confidence;
        }

        public String getSpeciesName() {
            return speciesName;
        }

        @Override
        public boolean isAvailable() {
            // A candidate without a name is unavailable, whatever its confidence.
            return StringUtil.isNotEmpty(speciesName);
        }

        public void setConfidence(int confidence) {
            this.confidence = confidence;
        }

        public void setSpeciesName(String speciesName) {
            this.speciesName = speciesName;
        }
    }

    /**
     * Weather conditions for the plant: temperature, humidity, ultraviolet, probability, a weather
     * code and name, a day or night flag, and advice.
     */
    public static class DTOAiFlowerWeatherInfo extends DTOBaseModel {
        private String advice;
        private String humidity;
        private boolean isNight;
        private int probability;
        private int temperature;
        private String ultraviolet;
        private int weatherCode;
        private String weatherName;

        public String getAdvice() {
            return advice;
        }

        public String getHumidity() {
            return humidity;
        }

        public int getProbability() {
            return probability;
        }

        public int getTemperature() {
            return temperature;
        }

        public String getUltraviolet() {
            return ultraviolet;
        }

        public int getWeatherCode() {
            return weatherCode;
        }

        public String getWeatherName() {
            return weatherName;
        }

        @Override
        public boolean isAvailable() {
            // Only advice decides availability. Weather data whose advice is empty counts as
            // unavailable even when all the other fields are set.
            return StringUtil.isNotEmpty(advice);
        }

        public boolean isNight() {
            return isNight;
        }

        public void setAdvice(String advice) {
            this.advice = advice;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public void setNight(boolean night) {
            isNight = night;
        }

        public void setProbability(int probability) {
            this.probability = probability;
        }

        public void setTemperature(int temperature) {
            this.temperature = temperature;
        }

        public void setUltraviolet(String ultraviolet) {
            this.ultraviolet = ultraviolet;
        }

        public void setWeatherCode(int weatherCode) {
            this.weatherCode = weatherCode;
        }

        public void setWeatherName(String weatherName) {
            this.weatherName = weatherName;
        }
    }
}
