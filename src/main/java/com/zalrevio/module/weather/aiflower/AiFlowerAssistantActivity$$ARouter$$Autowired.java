/*
 * Copies intent extras into the matching fields of the AiFlowerAssistantActivity passed to inject.
 * The serializable area is read directly, while areaId and areaType keep the field's current value
 * when their extra is missing.
 */
package com.zalrevio.module.weather.aiflower;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;

public class AiFlowerAssistantActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        AiFlowerAssistantActivity substitute = (AiFlowerAssistantActivity) target;
        substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
        // If the intent has no extras bundle at all, areaId keeps its existing value, so getString
        // is never called on a null bundle.
        substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
        substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
    }
}
