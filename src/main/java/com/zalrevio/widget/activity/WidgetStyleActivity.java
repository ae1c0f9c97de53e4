package com.zalrevio.widget.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.framework.BaseActivity;
import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.helper.WidgetIntentHelper;
import com.zalrevio.widget.remote.WidgetAddManager;
import com.zalrevio.widget.remote.WidgetStyleAdapter;

/**
 * The widget introduction (page "desktopcomponents"): every widget style with its preview. A style
 * already on the home screen opens its settings; another one is added through the system's pin
 * request, or, where the launcher cannot pin, the guide explains how to add it by hand.
 */
public class WidgetStyleActivity extends BaseActivity<ViewBinding> {

    public static final String PAGE_NAME = "desktopcomponents";
    public static final String GUIDE_PATH = "/arWidget/activity/widgetAddGuide";

    private WidgetStyleAdapter adapter;

    @Override
    protected int provideContentView() {
        return R.layout.common_activity_widget_style;
    }

    @Override
    protected void onViewInitialized() {
        findViewById(R.id.iv_widget_style_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_widget_style_guide).setOnClickListener(v -> openGuide());
        RecyclerView recyclerView = findViewById(R.id.rcv_widget_style);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WidgetStyleAdapter(this, WidgetConfig.getWidgetTypesExcludingVendor());
        adapter.setOnItemClickListener((position, widgetType) -> onStyleClick(widgetType));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void performDataRequest() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // a style may have been placed or removed meanwhile
        adapter.notifyDataSetChanged();
    }

    private void onStyleClick(String widgetType) {
        if (WidgetInstallHelper.isWidgetInstalled(widgetType)) {
            WidgetIntentHelper.startWidgetSettingAlert(this, widgetType);
        } else if (WidgetAddManager.isPinWidgetSupported(this)) {
            WidgetAddManager.addWidget(this, widgetType, PAGE_NAME, false);
        } else {
            openGuide();
        }
    }

    private void openGuide() {
        ARouter.getInstance().build(GUIDE_PATH).navigation(this);
    }
}
