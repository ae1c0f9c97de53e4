/*
 * Copies launch extras from WeatherMapActivity's Intent into its public annotated fields. ARouter
 * runs inject with the activity as target when the activity calls
 * ARouter.getInstance().inject(this). Each key is read once into the matching field, and a missing
 * key leaves the field's prior value in place. The exception is area, which getSerializableExtra
 * sets to null when the key is absent.
 */
package com.zalrevio.module.weather.map;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.repository.db.model.DBMenuArea;

public class WeatherMapActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WeatherMapActivity substitute = (WeatherMapActivity)target;
    substitute.area = (DBMenuArea) substitute.getIntent().getSerializableExtra("area");
    // getExtras() returns null when the Intent carries no extras, and the ternary then keeps the
    // field unchanged; the String keys after this one follow the same pattern.
    substitute.areaId = substitute.getIntent().getExtras() == null ? substitute.areaId : substitute.getIntent().getExtras().getString("areaId", substitute.areaId);
    substitute.areaType = substitute.getIntent().getIntExtra("areaType", substitute.areaType);
    substitute.aoiId = substitute.getIntent().getExtras() == null ? substitute.aoiId : substitute.getIntent().getExtras().getString("aoiId", substitute.aoiId);
    substitute.aoiName = substitute.getIntent().getExtras() == null ? substitute.aoiName : substitute.getIntent().getExtras().getString("aoiName", substitute.aoiName);
    substitute.weatherMapType = substitute.getIntent().getExtras() == null ? substitute.weatherMapType : substitute.getIntent().getExtras().getString("weatherMapType", substitute.weatherMapType);
    substitute.weatherMapSelectCode = substitute.getIntent().getExtras() == null ? substitute.weatherMapSelectCode : substitute.getIntent().getExtras().getString("weatherMapSelectCode", substitute.weatherMapSelectCode);
  }
}
