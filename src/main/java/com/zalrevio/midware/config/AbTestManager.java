package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * AB 测试配置：服务端下发的方案按测试标识保存在本地，供反馈信息等读取。
 */
public class AbTestManager {

    private static final String KEY_AB_TEST_CONFIGS = "ab_test_config_list";

    private static List<AbConfigEntity> abConfigList;

    /**
     * Saves the configs the server sent. With replaceAll false, each sent config replaces the
     * stored one of the same key and the other stored configs stay; with true, the stored list
     * becomes exactly the sent one. Invalid entries are dropped; a null or empty list with
     * replaceAll false changes nothing.
     */
    public static synchronized void updateAbTestConfigs(List<AbConfigEntity> configs, boolean replaceAll) {
        Map<String, AbConfigEntity> merged = new LinkedHashMap<>();
        if (!replaceAll) {
            if (!CollectionUtil.isAllNotEmpty(configs)) {
                return;
            }
            for (AbConfigEntity entity : getAbConfigList()) {
                merged.put(entity.abKey, entity);
            }
        }
        if (configs != null) {
            for (AbConfigEntity entity : configs) {
                if (DTOBaseModel.isValidate(entity)) {
                    merged.put(entity.abKey, entity);
                }
            }
        }
        abConfigList = new ArrayList<>(merged.values());
        PrefsStore.getInstance().saveString(KEY_AB_TEST_CONFIGS, JsonUtils.toJson(abConfigList));
    }

    /**
     * The stored configs, in the order they were first sent; never null.
     */
    public static synchronized List<AbConfigEntity> getAbConfigList() {
        if (abConfigList == null) {
            abConfigList = new ArrayList<>();
            String json = PrefsStore.getInstance().getString(KEY_AB_TEST_CONFIGS);
            if (StringUtil.isNotEmpty(json)) {
                AbConfigEntity[] stored = JsonUtils.fromJson(json, AbConfigEntity[].class);
                if (stored != null) {
                    abConfigList.addAll(Arrays.asList(stored));
                }
            }
        }
        return new ArrayList<>(abConfigList);
    }

    /**
     * 本机所在方案的值；没有方案时为空串。
     */
    public static String getPlanValue(AbConfigEntity entity) {
        if (entity == null || entity.abValue == null) {
            return "";
        }
        return entity.abValue;
    }
}
