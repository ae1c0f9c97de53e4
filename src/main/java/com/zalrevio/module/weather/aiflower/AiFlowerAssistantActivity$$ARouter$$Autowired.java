package com.zalrevio.module.weather.aiflower;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;

public class AiFlowerAssistantActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object obj) {
        // Looks up ARouter's SerializationService before the fields are filled.
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AiFlowerAssistantActivity aiFlowerAssistantActivity = (AiFlowerAssistantActivity) obj;
        // Always overwritten, becoming null when the intent has no "area" extra.
        aiFlowerAssistantActivity.area = (DBMenuArea) aiFlowerAssistantActivity.getIntent().getSerializableExtra("area");
        // When extras are missing or lack a key, areaId and areaType keep their current field
        // values.
        aiFlowerAssistantActivity.areaId = aiFlowerAssistantActivity.getIntent().getExtras() == null ? aiFlowerAssistantActivity.areaId : aiFlowerAssistantActivity.getIntent().getExtras().getString("areaId", aiFlowerAssistantActivity.areaId);
        aiFlowerAssistantActivity.areaType = aiFlowerAssistantActivity.getIntent().getIntExtra("areaType", aiFlowerAssistantActivity.areaType);
    }
}
