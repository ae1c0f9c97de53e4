package com.zalrevio.module.assist;

import com.zalrevio.midware.config.AbConfigEntity;
import com.zalrevio.midware.config.AbTestManager;

import java.util.List;

/**
 * <p>描述：AB实验配置</p>
 * Each AB test the app knows, with its description, value and the plan the app follows.
 */
public class AbConfigActivity extends AssistListActivity {

    @Override
    protected String getPageTitle() {
        return "AB配置";
    }

    @Override
    protected void performDataRequest() {
        clearRows();
        List<AbConfigEntity> configs = AbTestManager.getAbConfigList();
        if (configs == null || configs.isEmpty()) {
            addRow("AB实验", "暂无配置");
            return;
        }
        for (AbConfigEntity config : configs) {
            addRow(config.abKey, (config.abDesc != null ? config.abDesc + "\n" : "") + "值: " + config.abValue
                    + "\n方案: " + AbTestManager.getPlanValue(config));
        }
    }
}
