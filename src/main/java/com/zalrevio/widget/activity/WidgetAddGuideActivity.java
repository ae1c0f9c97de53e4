package com.zalrevio.widget.activity;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.widget.R;

/**
 * How to add a widget by hand, for launchers that cannot pin one on request (the target of
 * "/arWidget/activity/widgetAddGuide", opened from the settings and the tools page).
 */
@Route(path = WidgetStyleActivity.GUIDE_PATH)
public class WidgetAddGuideActivity extends BaseActivity<ViewBinding> {

    private static final String STEPS = "1. 回到手机桌面，长按桌面空白处（或双指捏合）进入编辑状态；\n"
            + "2. 点击“小组件”（部分手机为“窗口小工具”）；\n"
            + "3. 在列表中找到本应用，选择喜欢的样式，按住拖到桌面上；\n"
            + "4. 在弹出的设置页选择地区和透明度，点击确定即可完成添加。\n\n"
            + "添加后，点击小组件上的城市可再次修改设置，点击刷新图标可立即更新天气。";

    @Override
    protected int provideContentView() {
        return R.layout.common_activity_widget_add_guide;
    }

    @Override
    protected void onViewInitialized() {
        findViewById(R.id.iv_widget_guide_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_widget_guide_steps)).setText(STEPS);
        findViewById(R.id.tv_widget_guide_styles).setOnClickListener(v -> {
            MainServiceFacade.goToWidgetIntroductionActivity(this);
            finish();
        });
    }

    @Override
    protected void performDataRequest() {
    }
}
