/*
 * Holds the fixed option lists for a plant-care form (pot type, soil or water condition,
 * surroundings, recent actions) and the CareInfo model that stores the chosen option ids. It also
 * turns those ids back into display labels. Every label lookup goes through findLabel, a linear
 * scan of one list. The soil label is resolved against the water list when potType is WATER, and
 * against the soil list otherwise. getSummaryTags builds display tags in soil, environment, action
 * order, and each tag's key can be passed back to withoutTag to get a copy with that one selection
 * removed.
 */
package com.zalrevio.module.weather.aiflower.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 养护信息选项常量与工具。
 *
 * 数据模型约束：
 * - "花箱类型"（potType）：土培 / 水培，决定"土壤情况"（soilStatus）使用哪套选项。
 * - 土壤情况（soilStatus）、周边环境（environment）：单选。
 * - 花友行动（tags）：多选。
 * - 汇总标签：顺序固定为 「土壤情况 → 周边环境 → 花友行动」。
 */
public final class AiFlowerOptions {

    /**
     * These two strings are the TagItem keys for the single-choice slots. withoutTag checks a key
     * against them before treating it as an action id, so an action id equal to either string
     * would clear a slot instead of removing a tag.
     */
    public static final String SOIL_STATUS = "soil_status";
    public static final String ENVIRONMENT = "environment";

    private AiFlowerOptions() {
    }

    /**
     * 花箱类型单项。
     */
    public static final String SOIL = "soil";
    /**
     * These are the stored potType ids. Only WATER changes behaviour: getOptionsForPotType treats
     * SOIL, null, empty and unknown ids alike.
     */
    public static final String WATER = "water";

    /**
     * 花箱类型选项（前端写死，单选）：土培 / 水培。
     */
    private static final List<OptionItem> potTypeOptions = Collections.unmodifiableList(Arrays.asList(
            new OptionItem(SOIL, "土培"),
            new OptionItem(WATER, "水培")));
    /**
     * 土壤情况选项（前端写死，单选）。
     */
    private static final List<OptionItem> soilOptions = Collections.unmodifiableList(Arrays.asList(
            new OptionItem("soil_1", "干透了"),
            new OptionItem("soil_2", "表层干，里面还有点湿"),
            new OptionItem("soil_3", "刚浇完/还是湿的")));
    /**
     * 水培花箱的水位状态选项。
     * 当花箱类型为水培时使用此套选项替代土壤选项
     */
    private static final List<OptionItem> waterOptions = Collections.unmodifiableList(Arrays.asList(
            new OptionItem("water_1", "水有异味"),
            new OptionItem("water_2", "水位很满（没过茎）"),
            new OptionItem("water_3", "水质浑浊"),
            new OptionItem("water_4", "水里有绿苔"),
            new OptionItem("water_5", "快没水了")));
    /**
     * 周围环境选项（前端写死，单选）。
     */
    private static final List<OptionItem> environmentOptions = Collections.unmodifiableList(Arrays.asList(
            new OptionItem("env_indoor_shade", "室内（无阳光）"),
            new OptionItem("env_indoor_sun", "室内（有阳光）"),
            new OptionItem("env_outdoor_ground", "室外地里"),
            new OptionItem("env_outdoor_pot", "室外盆里")));
    /**
     * 花友行动选项（前端写死，多选）。
     */
    private static final List<OptionItem> actionOptions = Collections.unmodifiableList(Arrays.asList(
            new OptionItem("action_buy", "刚买回家"),
            new OptionItem("action_repot", "刚换过盆"),
            new OptionItem("action_fertilize", "刚施过肥"),
            new OptionItem("action_pesticide", "刚打过药"),
            new OptionItem("action_none", "长时间未打理")));

    @NonNull
    public static List<OptionItem> getPotTypeOptions() {
        // All option getters return the shared unmodifiable list, so a caller that adds or removes
        // items gets UnsupportedOperationException instead of altering the options for everyone.
        return potTypeOptions;
    }

    /**
     * 获取花友行动所有选项（按固定顺序）。
     */
    @NonNull
    public static List<OptionItem> getActionOptions() {
        return actionOptions;
    }

    /**
     * 获取周围环境所有选项（按固定顺序）。
     */
    @NonNull
    public static List<OptionItem> getEnvironmentOptions() {
        return environmentOptions;
    }

    /**
     * 根据花箱类型id获取对应的土壤情况选项列表
     * @param potTypeId 花箱类型id
     * @return 土壤情况选项列表（土培对应土壤选项，水培对应水位选项）
     */
    @NonNull
    public static List<OptionItem> getOptionsForPotType(String potTypeId) {
        // TextUtils.equals tolerates a null potType, which falls through to the soil list. For
        // example, soilStatus "water_5" resolves to "快没水了" only when potType is "water"; with
        // potType null the same id finds no match and yields null.
        if (TextUtils.equals(WATER, potTypeId)) {
            return waterOptions;
        }
        // 默认使用土培选项
        return soilOptions;
    }

    /**
     * 查询指定列表中 id 对应的 label，未命中或入参为空返回 null。
     */
    @Nullable
    public static String findLabel(@Nullable List<OptionItem> options, @Nullable String optionId) {
        // With duplicate ids the first match wins. Null entries in the list are skipped rather
        // than dereferenced.
        if (CollectionUtil.isAllNotEmpty(options) && StringUtil.isNotEmpty(optionId)) {
            for (OptionItem item : options) {
                if (item != null && TextUtils.equals(optionId, item.optionId)) {
                    return item.optionLabel;
                }
            }
        }
        return null;
    }

    /**
     * 花友行动的 id 列表 → label 列表，未命中的 id 会被忽略；info 为空或没有标签时返回 null。
     */
    @Nullable
    public static List<String> getTagLabels(@Nullable CareInfo info) {
        if (info == null || !CollectionUtil.isAllNotEmpty(info.tags)) {
            return null;
        }
        // The result can be an empty, non-null list when no tag id is known. Labels follow the
        // order of info.tags, and a repeated id yields a repeated label.
        List<String> labels = new ArrayList<>();
        String label;
        for (String tag : info.tags) {
            label = findLabel(getActionOptions(), tag);
            if (StringUtil.isNotEmpty(label)) {
                labels.add(label);
            }
        }
        return labels;
    }

    /**
     * Returns null when info is null, or when environment is unset or not a known id.
     */
    public static String getEnvironmentLabel(@Nullable CareInfo info) {
        if (info == null) {
            return null;
        }
        return findLabel(getEnvironmentOptions(), info.environment);
    }

    public static String getSoilLabel(@Nullable CareInfo info) {
        if (info == null) {
            return null;
        }
        // The soil label depends on potType. If potType changes without clearing soilStatus, the
        // old id is looked up in the other list and the label becomes null.
        return findLabel(getOptionsForPotType(info.potType), info.soilStatus);
    }

    public static String getPotTypeLabel(@Nullable CareInfo info) {
        if (info == null) {
            return null;
        }
        return findLabel(getPotTypeOptions(), info.potType);
    }

    @NonNull
    public static CareInfo ensureInfo(@Nullable CareInfo source) {
        // Returns the caller's own instance when it is non-null, not a copy.
        return source != null ? source : new CareInfo();
    }

    // ========== 养护信息数据模型 ==========

    /**
     * 单个选项条目：id 为选项标识，label 用于展示。
     */
    public static class OptionItem {
        public final String optionId;
        public final String optionLabel;

        public OptionItem(String optionId, String optionLabel) {
            this.optionId = optionId;
            this.optionLabel = optionLabel;
        }
    }

    /**
     * 用户养护信息。
     * - potType / soilStatus / environment 为单选项存的是 id；为空表示用户未设置。
     * - tags 为多选项，存的是 id 列表。
     */
    public static class CareInfo {
        @Nullable
        public String potType;
        @Nullable
        public String soilStatus;
        @Nullable
        public String environment;
        @NonNull
        public final List<String> tags = new ArrayList<>();

        /**
         * 构建一份独立副本。
         */
        @NonNull
        public CareInfo copy() {
            // tags is final, so the copy is filled in place rather than reassigned. This gives the
            // copy its own list, and later tag edits on either object don't affect the other.
            CareInfo copied = new CareInfo();
            copied.potType = potType;
            copied.soilStatus = soilStatus;
            copied.environment = environment;
            copied.tags.clear();
            copied.tags.addAll(tags);
            return copied;
        }

        /**
         * 土壤情况、周边环境、花友行动中是否含有任意有效数据。
         */
        public boolean hasContent() {
            // potType is left out, so an object with only a pot type counts as empty. Ids are not
            // checked against the options, so an unknown id still counts as content even though
            // getSummaryTags would show no tag for it.
            return StringUtil.isNotEmpty(soilStatus)
                    || StringUtil.isNotEmpty(environment)
                    || CollectionUtil.isAllNotEmpty(tags);
        }
    }

    /**
     * 单个汇总标签：内部 {@link #key} 唯一标识（单选为 slot key，多选为 tag ID），{@link #label} 为展示文本。
     */
    public static class TagItem {
        /**
         * For the single-choice slots the key is SOIL_STATUS or ENVIRONMENT. For actions it is the
         * tag id itself, which is what withoutTag expects.
         */
        public final String key;
        public final String label;

        public TagItem(String key, String label) {
            this.key = key;
            this.label = label;
        }
    }

    /**
     * 按固定顺序拼装汇总标签列表：土壤情况 → 周边环境 → 花友行动。
     */
    @NonNull
    public static List<TagItem> getSummaryTags(@Nullable CareInfo info) {
        if (info == null) {
            return new ArrayList<>();
        }
        // Order of appends is the display order. Entries whose id resolves to no label are
        // silently left out.
        List<TagItem> result = new ArrayList<>();
        String label = findLabel(getOptionsForPotType(info.potType), info.soilStatus);
        if (StringUtil.isNotEmpty(label)) {
            result.add(new TagItem(SOIL_STATUS, label));
        }
        label = findLabel(getEnvironmentOptions(), info.environment);
        if (StringUtil.isNotEmpty(label)) {
            result.add(new TagItem(ENVIRONMENT, label));
        }
        if (CollectionUtil.isAllNotEmpty(info.tags)) {
            for (String tagId : info.tags) {
                label = findLabel(getActionOptions(), tagId);
                if (StringUtil.isNotEmpty(label)) {
                    // Keying by the tag id lets withoutTag remove exactly this entry from the tags
                    // list.
                    result.add(new TagItem(tagId, label));
                }
            }
        }
        return result;
    }

    /**
     * 返回 {@code src} 的副本，仅移除 {@code tagKey} 对应的字段（单选字段清空，多选字段从列表移除）。
     * 若 {@code src} 为 null，返回空对象。
     *
     * @param src    原始养护信息
     * @param tagKey 要移除的标签 key（土壤情况等单选字段用 slot key、花友行动用 tag ID）
     * @return 移除后的副本（新对象，与原对象互不影响）
     */
    @NonNull
    public static CareInfo withoutTag(@Nullable CareInfo src, @Nullable String tagKey) {
        // The input is always copied first, so it is never changed, even when the key matches
        // nothing.
        CareInfo copied = src == null ? new CareInfo() : src.copy();
        if (!StringUtil.isNotEmpty(tagKey)) {
            return copied;
        }
        if (TextUtils.equals(SOIL_STATUS, tagKey)) {
            // The slot is set to the empty string, which no option id matches, so findLabel yields
            // no label for it.
            copied.soilStatus = "";
            return copied;
        }
        if (TextUtils.equals(ENVIRONMENT, tagKey)) {
            copied.environment = "";
            return copied;
        }
        // 移除属于花友行动的标签
        copied.tags.remove(tagKey);
        return copied;
    }

    /**
     * 当前是否已有用户养护信息（土壤情况、周边环境、花友行动任一非空）。
     */
    public static boolean hasCareInfo(@Nullable CareInfo info) {
        // Delegates to hasContent, so a null info counts as having no care information.
        return info != null && info.hasContent();
    }
}
