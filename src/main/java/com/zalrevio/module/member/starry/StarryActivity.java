/*
 * Opens the starry-sky forecast screen for one area. An area passed by start arrives as a
 * serialized "area" extra and is used as is. Otherwise the areaId, areaType and aoiId that ARouter
 * injects are looked up through AreaModel. Either way the area goes to
 * TabStarryFragment.newInstance.
 */
package com.zalrevio.module.member.starry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.ActivityStarter;
import com.melvinex.core.framework.FragmentContainerActivity;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.module.member.starry.fragment.TabStarryFragment;

/**
 * 星空预报页：承载 TabStarryFragment。地区由 "area" 或链接的 areaId/areaType/aoiId 传入，缺省为当前地区。
 */
@Route(path = "/ar/activity/starry")
public class StarryActivity extends FragmentContainerActivity<ViewBinding> {

    /**
     * ARouter.inject fills this from the link's extras, which is why the field is public rather
     * than private; it stays 0 when the link carries no areaType.
     */
    @Autowired(name = "areaType")
    public int areaType;

    @Autowired(name = "areaId")
    public String areaId;

    @Autowired(name = "aoiId")
    public String aoiId;

    public static void start(Context context, DBMenuArea area) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, StarryActivity.class);
        // This "area" key must match the one read in createFragmentInstance.
        intent.putExtra("area", area);
        ActivityStarter.start(context, intent);
    }

    @Override
    protected Fragment createFragmentInstance() {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        Object area = extras != null ? extras.getSerializable("area") : null;
        if (!(area instanceof DBMenuArea)) {
            // A link carries the area as separate id, type and aoi extras.
            ARouter.getInstance().inject(this);
            area = AreaModel.getInstance().findArea(new AreaModel.AreaBuilder()
                    .setAreaId(areaId).setAreaType(areaType).setAoiId(aoiId));
        }
        return TabStarryFragment.newInstance((DBMenuArea) area);
    }
}
