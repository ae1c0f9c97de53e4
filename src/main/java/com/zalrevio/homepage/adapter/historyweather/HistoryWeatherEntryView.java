/*
 * Shows a tappable history-weather entrance card whose layout is picked from the app config's home
 * history-weather style string. After inflation, onViewCreated looks up the title, content,
 * entrance and VIP-logo views. Callers then pass both entrance models to updateEntrance, and the
 * stored style decides which one is bound. Binding hides the whole card when a needed view or the
 * model is missing or unavailable. Otherwise it sets the texts and a click listener that either
 * returns to an open forty-days detail page or opens the entrance URL.
 */
package com.zalrevio.homepage.adapter.historyweather;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntrance;
import com.zalrevio.data.remote.model.weather.DTOHistoryWeatherEntranceNew;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class HistoryWeatherEntryView extends BaseFrameLayout {

    private ImageView vipLogo;
    private TextView contentView;
    private TextView titleView;
    private View entranceLayout;
    private String style;

    /**
     * Starts as DEFAULT, so the VIP logo depends only on user-center support until a caller sets
     * another scene.
     */
    private DisplayScene scene = DisplayScene.DEFAULT;

    public enum DisplayScene {
        HOME("首页", true),
        DEFAULT("默认", true),
        ;

        private final String scene;
        private final boolean showVipLogo;

        DisplayScene(String scene, boolean showVipLogo) {
            this.scene = scene;
            this.showVipLogo = showVipLogo;
        }

        public boolean shouldShowVipLogo() {
            return showVipLogo;
        }
    }

    public HistoryWeatherEntryView(Context context) {
        super(context);
    }

    public HistoryWeatherEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryWeatherEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        // Also stores the style for updateEntrance, so entrances can only be routed correctly
        // after the layout has been resolved.
        style = AppConfigManager.getInstance().getAppConfig().getHomeHistoryWeatherStyle();
        if (TextUtils.isEmpty(style)) {
            // An empty or unlisted style maps to 0; the setters below then hide the card whenever
            // the looked-up views are null.
            return 0;
        }
        switch (style) {
            case "leftTitle1":
                return R.layout.history_entry_view;
            case "leftTitle2":
                return R.layout.history_entry_view_v2;
            case "topTitle1":
                return R.layout.history_entry_view_top;
            case "topTitle2":
                return R.layout.history_entry_view_top2;
            case "topTitle3":
                return R.layout.history_entry_view_top3;
            case "mergeAndNoTitle":
                return R.layout.history_entry_view_home_forty;
            default:
                break;
        }
        return 0;
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {

    }

    @Override
    protected void onViewCreated(View rootView) {
        contentView = rootView.findViewById(R.id.tv_history_content);
        titleView = rootView.findViewById(R.id.tv_history_title);
        entranceLayout = rootView.findViewById(R.id.ll_history_entrance);
        vipLogo = rootView.findViewById(R.id.iv_forty_weather_vip_logo);
        // Run here because the logo view only exists once the layout is inflated; setDisplayScene
        // calls it again for later scene changes.
        updateVipLogoVisibility();
    }

    // 记录上一次设置的实体，避免重复刷新
    private DTOHistoryWeatherEntrance lastEntrance;
    private DTOHistoryWeatherEntranceNew lastEntranceNew;

    private OnClickListener createEntranceClickListener(String url) {
        return new PrivacyClickListener(getContext(), "首页历史天气") {

            @Override
            protected void onSafeClick(View view) {
                HomeEventTracker.onHistoryWeatherClicked();
                // While the forty-days detail page is showing, the tap goes back to it instead of
                // opening the URL a second time.
                if (FortyDaysDetailActivity.isShowing()) {
                    PageRouter.backToFortyDaysDetail(null,true,1);
                } else {
                    PageRouter.openUrl(HistoryWeatherEntryView.this.getContext(), url);
                }
                WidgetAssistantBehaviorHelper.recordUserBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_HISTORY_YEAR_WEATHER);
            }
        };
    }

    private void updateVipLogoVisibility() {
        boolean show = UserManager.getInstance().isUserCenterSupported() &&
                (scene == null || scene.shouldShowVipLogo());
        // setDisplayScene may run before inflation, when the logo is still null; onViewCreated
        // applies the visibility later.
        if (vipLogo != null) {
            vipLogo.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setDisplayScene(DisplayScene scene) {
        this.scene = scene;
        updateVipLogoVisibility();
    }

    private static final List<String> NEW_STYLES =
            Arrays.asList("topTitle1", "topTitle2");

    public void updateEntrance(DTOHistoryWeatherEntrance oldEntrance, DTOHistoryWeatherEntranceNew newEntrance) {
        // Only topTitle1 and topTitle2 use the new model with separate title and content. Every
        // other style, including a null style, binds the old model, which fills only the content
        // view.
        if (NEW_STYLES.contains(style)) {
            setHistoryEntranceNewStyle(newEntrance);
        } else {
            setHistoryEntrance(oldEntrance);
        }
    }

    private void setHistoryEntrance(DTOHistoryWeatherEntrance historyEntrance) {
        if (entranceLayout == null || contentView == null
                || historyEntrance == null || !historyEntrance.isAvailable()) {
            setVisibility(GONE);
            return;
        }
        // Made visible before the duplicate check, so a card hidden by an earlier unavailable
        // model reappears when the same entity comes back.
        setVisibility(VISIBLE);
        // Objects.equals relies on the model's own equals; the first call never matches because
        // lastEntrance starts null.
        if (Objects.equals(lastEntrance, historyEntrance)) {
            return;
        }
        lastEntrance = historyEntrance;
        contentView.setText(historyEntrance.getTitle());
        entranceLayout.setOnClickListener(createEntranceClickListener(historyEntrance.getUrl()));
    }

    public void setHistoryEntranceNewStyle(DTOHistoryWeatherEntranceNew historyEntrance) {
        // Needs the title view too, so a new-style model bound into a layout without
        // tv_history_title hides the card.
        if (entranceLayout == null || contentView == null || titleView == null
                || historyEntrance == null || !historyEntrance.isAvailable()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (Objects.equals(lastEntranceNew, historyEntrance)) {
            return;
        }
        lastEntranceNew = historyEntrance;
        titleView.setText(historyEntrance.getTitle());
        contentView.setText(historyEntrance.getContent());
        entranceLayout.setOnClickListener(createEntranceClickListener(historyEntrance.getUrl()));
    }
}
