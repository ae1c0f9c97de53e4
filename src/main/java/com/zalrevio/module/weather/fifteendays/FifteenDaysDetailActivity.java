/*
 * Routed screen that receives a date, a default-city flag and a scroll position through ARouter
 * injection. It builds an argument bundle from these values plus optional area extras and hosts a
 * TabFifteenDaysFragment in its container. Back presses go to that fragment first when it claims
 * them.
 */
package com.zalrevio.module.weather.fifteendays;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.utils.DateUtil;
import com.zalrevio.R;

@Route(path = "/ar/activity/fifteenDaysDetail")
public class FifteenDaysDetailActivity extends BaseActivity {

    @Autowired
    public String date;
    @Autowired(name = "showDefaultCity")
    public boolean showDefaultCity = false;
    @Autowired
    public int initScrollPosition = 0;

    private BaseFragment contentFragment;

    @Override
    protected int provideContentView() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onViewInitialized() {
        // Injection must run before the fields are read, or they keep their declared defaults.
        ARouter.getInstance().inject(this);
        try{
            if(TextUtils.isEmpty(date)){
                // With no date passed, today's date in the compact form is used.
                date = DateUtil.formatDateCompact(System.currentTimeMillis());
            }

            // Stripping hyphens means a dashed date and a compact one reach the fragment in the
            // same shape.
            date = date.replace("-", "");
            Bundle bundle = BundleBuilder.create().putString("date", date)
                    .putBoolean("base_area_default_city_key", showDefaultCity)
                    .putInt("init_scroll_position",initScrollPosition)
                    .build();
            // The area extras are copied only when present, so the fragment can tell an absent
            // value from a default one.
            if(getIntent().hasExtra("areaId")){
                bundle.putString("areaId", getIntent().getStringExtra("areaId"));
            }
            if(getIntent().hasExtra("aoiId")){
                bundle.putString("aoiId", getIntent().getStringExtra("aoiId"));
            }
            if(getIntent().hasExtra("areaType")){
                bundle.putInt("areaType", getIntent().getIntExtra("areaType", 0));
            }
            contentFragment = (BaseFragment) Fragment.instantiate(this, TabFifteenDaysFragment.class.getName(), bundle);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if(contentFragment != null){
            startFragment(contentFragment, R.id.activity_container);
        }
    }

    @Override
    protected void performDataRequest() {

    }


    @Override
    public void onBackPressed() {
        if (contentFragment != null && contentFragment.interceptBackPressed()) {
            contentFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
