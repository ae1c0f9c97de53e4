package com.zalrevio.module.weather.lifeindex.dto;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;

import java.util.List;

/**
 * The detail of one life index for a day: name, icon, level, labelled facts, the advice and a
 * piece of background knowledge.
 */
public class DTOLifeIndexDetail extends DTOBaseModel {

    private String code;
    private String name;
    private String icon;
    private String level;
    private List<LifeIndexDetailField> fields;
    private String detail;
    private String knowledge;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getLevel() {
        return level;
    }

    public List<LifeIndexDetailField> getFields() {
        return fields;
    }

    public String getDetail() {
        return detail;
    }

    public String getKnowledge() {
        return knowledge;
    }

    @Override
    public boolean isAvailable() {
        return !TextUtils.isEmpty(name);
    }

    /**
     * One labelled fact, e.g. name "温度" and value "18~25℃".
     */
    public static class LifeIndexDetailField extends DTOBaseModel {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        @Override
        public boolean isAvailable() {
            return name != null && value != null;
        }
    }
}
