// Stand-in for the maker's about-page SDK (the about page that
// com.light2345.appinfo.AppInfoManager.enterAppInfoPage opens): a title bar with a back icon, the
// logo, the rows and the company text, as the app set them up.
package com.light2345.appinfo;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.light2345.appinfo.bean.InfoItem;

import java.util.List;

public class AppInfoActivity extends Activity {

    private LinearLayout menuContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInfoManager.SettingsBuilder settings = AppInfoManager.getSettings();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(settings.backgroundColor);

        FrameLayout titleBar = new FrameLayout(this);
        titleBar.setBackgroundColor(settings.titleBarColor);
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(settings.titleBarHeightDp)));
        if (settings.titleBackIconResId != 0) {
            ImageView back = new ImageView(this);
            back.setImageResource(settings.titleBackIconResId);
            back.setOnClickListener(v -> finish());
            titleBar.addView(back, new FrameLayout.LayoutParams(dp(settings.titleBarHeightDp), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView title = new TextView(this);
        title.setText(settings.titleBarText);
        title.setTextColor(settings.titleTextColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleBar.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (settings.showTitleBarDivider) {
            View divider = new View(this);
            divider.setBackgroundColor(Color.LTGRAY);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(content);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (settings.logoDrawableResId != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(settings.logoDrawableResId);
            logo.setOnClickListener(v -> {
                if (AppInfoManager.getLogoClickListener() != null) {
                    AppInfoManager.getLogoClickListener().onClick(v);
                }
            });
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(dp(72), dp(72));
            logoParams.gravity = Gravity.CENTER_HORIZONTAL;
            logoParams.topMargin = dp(32);
            logoParams.bottomMargin = dp(24);
            content.addView(logo, logoParams);
        }
        menuContainer = new LinearLayout(this);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(menuContainer);
        if (!TextUtils.isEmpty(settings.company)) {
            TextView company = new TextView(this);
            company.setText(settings.company);
            company.setGravity(Gravity.CENTER);
            company.setPadding(dp(16), dp(24), dp(16), dp(24));
            content.addView(company);
        }
        setContentView(root);
        AppInfoManager.setShownPage(this);
        showMenu();
    }

    @Override
    protected void onDestroy() {
        AppInfoManager.setShownPage(null);
        super.onDestroy();
    }

    void showMenu() {
        menuContainer.removeAllViews();
        List<InfoItem> items = AppInfoManager.getMenuList();
        for (int i = 0; i < items.size(); i++) {
            InfoItem item = items.get(i);
            LinearLayout row = new LinearLayout(this);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(16), dp(14), dp(16), dp(14));
            TextView name = new TextView(this);
            name.setText(item.getTitle());
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            for (String text : new String[]{item.getLabel(), item.getContent(), item.isShowArrow() ? ">" : null}) {
                if (!TextUtils.isEmpty(text)) {
                    TextView view = new TextView(this);
                    view.setText(text);
                    view.setPadding(dp(8), 0, 0, 0);
                    row.addView(view);
                }
            }
            if (item.isClickable()) {
                final int position = i;
                row.setOnClickListener(v -> {
                    if (AppInfoManager.getMenuClickListener() != null) {
                        AppInfoManager.getMenuClickListener().onMenuClick(this, position, item.getKey());
                    }
                });
            }
            menuContainer.addView(row);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
