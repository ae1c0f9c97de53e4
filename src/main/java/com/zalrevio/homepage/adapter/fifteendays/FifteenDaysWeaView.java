/*
 * Home-screen card that shows the coming days' weather, with yesterday optionally in front, either
 * as a horizontal trend chart or as a collapsible vertical list, plus an optional forty-day
 * summary line. setWeatherData merges yesterday and the day list into displayList and
 * displayAqiMap and marks both presentations stale. refreshByTrendStyle then renders only the
 * active one, and the other is rebuilt when its tab is tapped. The chosen tab and the list's
 * expanded state persist in PrefsStore and are reread on each render. A finger-and-bubble guide
 * animation auto-scrolls the trend, and scrolling, an item click, switching to the list, a timer
 * or detaching from the window tears it down.
 */
package com.zalrevio.homepage.adapter.fifteendays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.DTOFortyTrend;
import com.zalrevio.data.remote.model.weather.compat.OneDayWeather;
import com.zalrevio.databinding.ViewHome15daysWeaBinding;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fortydays.FortyDaysDetailActivity;
import com.zalrevio.privacy.PrivacyGuideClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.view.ObservableScrollView;
import com.zalrevio.view.SafeShadowLayout;
import com.zalrevio.widget.helper.WidgetAssistantBehaviorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 15日天气总容器
 */
public class FifteenDaysWeaView extends BaseFrameLayout<ViewHome15daysWeaBinding> {
    private static final String TAG = "FifteenDaysWeaView";
    /**
     * Last day list passed to setWeatherData, kept only to detect whether a later call brings
     * different data.
     */
    private List<OneDayWeather> weatherList;
    private Map<String, Integer> timeAqiMap;
    private DTOFortyTrend fortyTrend;
    private TextView trendTab;
    private TextView listTab;
    private TextView expandText;
    private ImageView expandArrow;
    private FifteenDaysWeaTrendView trendView;
    /**
     * Rendered sequence: yesterday first when it is valid, then the incoming days, with duplicates
     * removed; both the list rows and the trend chart read from it.
     */
    private List<OneDayWeather> displayList = new ArrayList<>();
    /**
     * Per-day AQI keyed by each day's time string; yesterday's own AQI goes in first, so an entry
     * for the same time in timeAqiMap replaces it.
     */
    private HashMap<String, Integer> displayAqiMap = new HashMap<>();
    private boolean hasYesterday;
    private boolean listExpanded;
    private OneDayWeather yesterdayWeather;
    private View fortyTrendLayout;
    private TextView fortyTrendText;
    private boolean singleFortyStyle;
    private LinearLayout platformLayout;
    private boolean trendStyle;
    private long lastUpdateTime;
    /**
     * Set when new data arrives and cleared once populateDayList has rebuilt the rows, so
     * switching tabs does not rebuild rows for unchanged data.
     */
    private boolean needsRebuild;
    /**
     * Same lazy flag for the trend chart, cleared after trendView.bindData.
     */
    private boolean trendNeedsUpdate;
    public static final String KEY_TYPE_IS_TREND = "type_is_trend_key";
    public static final String KEY_EXPAND_LIST_DAY_WEATHER = "expand_list_day_weather_key";
    private RelativeLayout trendContainer;
    private SafeShadowLayout shadowLayout;
    private ObservableScrollView scrollView;
    private LinearLayout dayListContainer;
    private TextView titleView;
    private LinearLayout expandLayout;
    private LinearLayout listLayout;
    private ImageView guideFinger;
    private AnimatorSet guideAnimSet;
    private AnimatorSet hideAnimSet;
    /**
     * Becomes true after the first horizontal scroll past the threshold, so the guide is dismissed
     * as a click only once.
     */
    private boolean hasScrolled;
    /**
     * Time of the last tourist touch that opened the privacy guide, used to ignore repeated
     * touches within one second.
     */
    private long lastTouchTime;
    private View fortyDaysEntrance;
    private ImageView guideBubble;
    private ImageView guideFingerShadow;
    /**
     * Posted 8 s after the auto-slide ends and removed in removeGuideViews, so the guide hides
     * itself if the user does nothing.
     */
    private Runnable hideGuideRunnable = () -> hideGuideAfterDelay();

    public FifteenDaysWeaView(Context context) {
        this(context, null);
    }

    public FifteenDaysWeaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FifteenDaysWeaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_15days_wea;
    }

    @Override
    protected ViewHome15daysWeaBinding createBinding() {
        return ViewHome15daysWeaBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initViews(View view) {
        shadowLayout = binding.shadowLayout;
        scrollView = binding.scrollView;
        trendView = binding.trendView;
        listLayout = binding.llListDayWeather;
        dayListContainer = binding.llListDayWeatherContainer;
        titleView = binding.tvTitle;
        trendTab = binding.tvTrend;
        listTab = binding.tvList;
        expandLayout = binding.llOpenCloseListDayWeather;
        expandText = binding.tvOpenCloseListDayWeather;
        expandArrow = binding.ivOpenCloseListDayWeather;
        trendContainer = binding.rlTrend;
        fortyDaysEntrance = binding.includeTouristsMask.getRoot();
        fortyTrendLayout = binding.llFortyDaysRoot;
        fortyTrendText = binding.tvFortyTrend;
        platformLayout = binding.llDaily;
        trendTab.setOnClickListener(this::handleViewClick);
        listTab.setOnClickListener(this::handleViewClick);
        expandText.setOnClickListener(this::handleViewClick);
        expandLayout.setOnClickListener(this::handleViewClick);
        platformLayout.setOnClickListener(this::handleViewClick);
        fortyTrendLayout.setOnClickListener(this::handleViewClick);
        DisplayMetrics metrics = ScreenUtil.getDisplayMetrics(AppContext.getContext());
        // Scrolling must pass two item widths before it counts as a deliberate scroll; for
        // example, a 1080 px screen with 6 visible items gives 2 * 1080 / 6 = 360 px.
        int screenThreshold = 2 * metrics.widthPixels / FifteenDaysWeatherTrendBaseAdapter.getVisibleCount();
        scrollView.setScrollViewListener(direction -> onScrollChanged(screenThreshold, direction));
        guideFinger = findViewById(R.id.iv_home_guide_finger);
        guideFingerShadow = findViewById(R.id.iv_home_guide_finger_shadow);
        guideBubble = findViewById(R.id.iv_home_guide_desc_bubble);
        // On these two platforms the card hides its top shadow, sets 12 dp on two corners and
        // takes its top margin from a dimension resource; the margin is set only when the parent
        // uses FrameLayout params.
        if (TQPlatform.isMain() || TQPlatform.isZwtq()) {
            shadowLayout.setShadowHiddenTop(true);
            shadowLayout.setSpecialCorner(0, 0, DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F));
            if (shadowLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shadowLayout.getLayoutParams();
                layoutParams.topMargin = (int) ResUtils.getDimen(R.dimen.home_item_shadow_limit);
                shadowLayout.setLayoutParams(layoutParams);
            }
        }
        // A tap on a trend item counts as finishing the guide, so the guide's completion is
        // recorded there.
        if (trendView != null) {
            trendView.setOnItemClickListener(this::onTrendItemClick);
        }
        titleView.setText("15日天气");
        trendTab.setText("趋势");
        listTab.setText("列表");
        // The daily-detail entry is shown only on the platforms listed in isSpecialPlatform.
        platformLayout.setVisibility(isSpecialPlatform() ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty day list hides the whole card and leaves the cached state unchanged, so a later
     * non-empty call still counts as a change.
     */
    public void setWeatherData(OneDayWeather yesterdayWeather, List<OneDayWeather> weatherList, Map<String, Integer> timeAqiMap, DTOFortyTrend fortyTrend) {
        if (!CollectionUtil.isAllNotEmpty(weatherList)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The single-line forty-day summary needs both the config style "single" and the
        // homeFortyWeather module switched on.
        boolean singleStyle = TextUtils.equals(AppConfigManager.getInstance().getAppConfig().getHomeFortyWeatherStyle(), "single") && AppConfigManager.getInstance().isModuleEnabled("homeFortyWeather");
        boolean existsYesterday = yesterdayWeather != null && yesterdayWeather.isValid();
        boolean isTrend = isTrendStyle();
        // Rebuilds only when an input, a style flag, the trend preference or the calendar day has
        // changed; the day check makes a cached card refresh after midnight even with identical
        // data, since labels such as today depend on the date.
        if (!Objects.equals(this.yesterdayWeather, yesterdayWeather) || !Objects.equals(this.weatherList, weatherList) || !Objects.equals(this.timeAqiMap, timeAqiMap) || !Objects.equals(fortyTrend, this.fortyTrend) || this.singleFortyStyle != singleStyle || this.hasYesterday != existsYesterday || this.trendStyle != isTrend || !DateUtil.isSameDay(this.lastUpdateTime, System.currentTimeMillis())) {
            this.yesterdayWeather = yesterdayWeather;
            this.weatherList = weatherList;
            this.timeAqiMap = timeAqiMap;
            this.fortyTrend = fortyTrend;
            this.singleFortyStyle = singleStyle;
            this.hasYesterday = existsYesterday;
            this.trendStyle = isTrend;
            this.lastUpdateTime = System.currentTimeMillis();
            needsRebuild = true;
            trendNeedsUpdate = true;
            // displayList and displayAqiMap are rebuilt from scratch so entries from an earlier
            // call cannot linger.
            displayList.clear();
            displayAqiMap.clear();
            if (existsYesterday && (yesterdayWeather != null)) {
                displayList.add(yesterdayWeather);
                displayAqiMap.put(yesterdayWeather.getTime(), NumberUtil.toInt(yesterdayWeather.getAqi()));
            }
            if (weatherList != null) {
                displayList.addAll(weatherList);
            }
            // Removes duplicates in case yesterday's entry is also inside weatherList.
            displayList = CollectionUtil.removeDuplicates(displayList);
            if (timeAqiMap != null) {
                displayAqiMap.putAll(timeAqiMap);
            }
            // Only the visible presentation is drawn now; the other stays flagged stale until its
            // tab is chosen.
            refreshByTrendStyle();
            updateFortyTrendText();
        }
    }

    /**
     * Rebuilds one row view per day, hides the overlay of the last row, shows the expand control
     * only when there are more than 5 rows, and then applies the saved expanded state without
     * animation.
     */
    private void populateDayList() {
        // With nothing to show, the card is hidden and the old rows are left in place.
        if (!CollectionUtil.isAllNotEmpty(displayList)) {
            setVisibility(GONE);
        } else {
            dayListContainer.removeAllViews();
            for (int i = 0; i < displayList.size(); i++) {
                OneDayWeather weather = displayList.get(i);
                ListDayWeatherItemView itemView = new ListDayWeatherItemView(getContext());
                itemView.bindData(hasYesterday, weather, i);
                if (i == displayList.size() - 1) {
                    itemView.hideOverlay();
                }
                dayListContainer.addView(itemView);
            }
            expandText.setVisibility(displayList.size() > 5 ? VISIBLE : GONE);
            updateExpandList(false);
        }
    }

    /**
     * Builds a 500 ms scale-and-fade for the bubble: showing grows it from 0 to 1 after a 500 ms
     * delay and makes it visible when it starts; hiding shrinks it from 1 to 0 and sets it to GONE
     * when it ends. Returns null when the bubble view is missing.
     */
    private ObjectAnimator createBubbleAnimator(boolean show) {
        if (guideBubble == null) {
            return null;
        }
        PropertyValuesHolder scaleH = PropertyValuesHolder.ofFloat(View.SCALE_X, show ? 0f : 1f, show ? 1f : 0f);
        PropertyValuesHolder scaleV = PropertyValuesHolder.ofFloat(View.SCALE_Y, show ? 0f : 1f, show ? 1f : 0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat(View.ALPHA, show ? 0f : 1f, show ? 1f : 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(guideBubble, scaleH, scaleV, alpha);
        if (animator != null) {
            animator.setDuration(500L);
            if (show) {
                animator.setStartDelay(500L);
            }
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    if (!show) guideBubble.setVisibility(GONE);
                }
                @Override public void onAnimationStart(Animator animation) {
                    if (show) guideBubble.setVisibility(VISIBLE);
                }
            });
        }
        return animator;
    }

    /**
     * Fades the finger in over 250 ms, or out over 500 ms; visibility is switched on at the start
     * of a fade-in and off at the end of a fade-out so the view never blocks touches while
     * invisible.
     */
    private ObjectAnimator createFingerAlphaAnimator(boolean show) {
        if (guideFinger == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(guideFinger, View.ALPHA, show ? 0f : 1f, show ? 1f : 0f);
        if (animator != null) {
            animator.setDuration(show ? 250L : 500L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    if (!show) guideFinger.setVisibility(GONE);
                }
                @Override public void onAnimationStart(Animator animation) {
                    if (guideFinger != null && show) guideFinger.setVisibility(VISIBLE);
                }
            });
        }
        return animator;
    }

    /**
     * Reports a guide click only for user-triggered calls while the guide is running or on screen.
     * When both finger and bubble are visible they fade out together; otherwise, or if an animator
     * cannot be built, both are hidden at once.
     */
    private void dismissGuide(boolean isClick) {
        if (isClick && ((guideAnimSet != null && guideAnimSet.isRunning()) || isGuideVisible())) {
            HomeEventTracker.trackHomeGuide("click");
        }
        if (isGuideVisible()) {
            ObjectAnimator alphaAnim = createFingerAlphaAnimator(false);
            ObjectAnimator bubbleAnim = createBubbleAnimator(false);
            if (alphaAnim != null && bubbleAnim != null) {
                hideAnimSet = new AnimatorSet();
                hideAnimSet.playTogether(alphaAnim, bubbleAnim);
                hideAnimSet.start();
            } else {
                if (guideFinger != null) guideFinger.setVisibility(GONE);
                if (guideBubble != null) guideBubble.setVisibility(GONE);
            }
        } else {
            if (guideFinger != null) guideFinger.setVisibility(GONE);
            if (guideBubble != null) guideBubble.setVisibility(GONE);
        }
    }

    /**
     * True only when both the finger and the bubble are visible.
     */
    private boolean isGuideVisible() {
        return guideFinger != null && guideFinger.getVisibility() == VISIBLE &&
                guideBubble != null && guideBubble.getVisibility() == VISIBLE;
    }

    private boolean isSpecialPlatform() {
        return TQPlatform.isMain() || TQPlatform.isFifteen() || TQPlatform.isZwtq() ||
                TQPlatform.isTqPlus() || TQPlatform.isQxb() || TQPlatform.isBf() ||
                TQPlatform.isYbw() || TQPlatform.isYbx();
    }

    /**
     * Until the user has chosen a tab, remote config decides, and only the value "horizontalTrend"
     * selects the trend chart; once a tab has been tapped, the saved choice wins.
     */
    private boolean isTrendStyle() {
        if (!PrefsStore.getInstance().contains(KEY_TYPE_IS_TREND)) {
            String style = AppConfigManager.getInstance().getAppConfig().getHome15WeatherStyle();
            return TextUtils.equals(style, "horizontalTrend");
        }
        return PrefsStore.getInstance().getBoolean(KEY_TYPE_IS_TREND, Boolean.TRUE);
    }

    /**
     * Before privacy consent every tap opens the tourist guide instead. The expand, daily and
     * forty-day actions ignore rapid repeat taps; tab switches do not.
     */
    private void handleViewClick(View v) {
        if (PrivacyStateManager.isPrivacyAgreed()) {
            int id = v.getId();
            if (id == R.id.tv_trend) {
                showTrendView();
                PrefsStore.getInstance().saveBoolean(KEY_TYPE_IS_TREND, true);
            } else if (id == R.id.tv_list) {
                showListView();
                PrefsStore.getInstance().saveBoolean(KEY_TYPE_IS_TREND, false);
            } else if (id == R.id.tv_open_close_list_day_weather || id == R.id.ll_open_close_list_day_weather) {
                if (ClickUtil.isFastClick()) return;
                // The event names the action about to happen: folding when the list is currently
                // expanded, unfolding otherwise.
                HomeEventTracker.trackListFold(listExpanded ? "foldList" : "unfoldList");
                listExpanded = !listExpanded;
                // The preference must be saved before updateExpandList, because that method
                // rereads listExpanded from PrefsStore.
                PrefsStore.getInstance().saveBoolean(KEY_EXPAND_LIST_DAY_WEATHER, listExpanded);
                updateExpandList(true);
            } else if (id == R.id.ll_daily) {
                if (ClickUtil.isFastClick()) return;
                trackDailyClick();
                PageRouter.openFifteenDaysByDate(null);
            } else if (id == R.id.ll_forty_days_root) {
                if (ClickUtil.isFastClick()) return;
                PageRouter.openFortyDays();
                HomeEventTracker.trackFortyDaysClick();
            }
        } else {
            TouristsGuideActivity.start("首页15日天气");
        }
    }

    private void trackDailyClick() {
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setElement("showDailyWeather")
                .setPage("homePage")
                .setPosition("15dayWeather"));
    }

    private void trackFortyDaysEntrance() {
        EventReporter.report(new EventBuilder()
                .setAction("slide")
                .setElement("40dayWeatherEntrance")
                .setPage("homePage")
                .setPosition("15dayWeather"));
    }

    private void notifyWidgetBehavior() {
        WidgetAssistantBehaviorHelper.recordUserBehavior(WidgetAssistantBehaviorHelper.BehaviorType.HOME_15_DAILY_WEATHER);
    }

    /**
     * Rebuilds rows only if data changed since the last build, reapplies the saved expanded state
     * if it drifted, and removes any running guide, because the guide only fits the trend chart.
     */
    private void showListView() {
        if (needsRebuild) {
            populateDayList();
            needsRebuild = false;
        }
        if (listExpanded != PrefsStore.getInstance().getBoolean(KEY_EXPAND_LIST_DAY_WEATHER, Boolean.FALSE)) {
            updateExpandList(false);
        }
        removeGuideViews();
        trendContainer.setVisibility(GONE);
        listLayout.setVisibility(VISIBLE);
        trendTab.setSelected(false);
        listTab.setSelected(true);
    }

    private void showTrendView() {
        if (trendNeedsUpdate) {
            trendView.bindData(hasYesterday, displayList, displayAqiMap, fortyTrend);
            trendNeedsUpdate = false;
        }
        trendContainer.setVisibility(VISIBLE);
        listLayout.setVisibility(GONE);
        trendTab.setSelected(true);
        listTab.setSelected(false);
    }

    /**
     * Sizes the list container from the saved state, with each row 66 dp plus 1 px for a divider.
     * For example, at density 3 a row is 199 px, so 16 days give 3184 px expanded and 5 * 199 =
     * 995 px collapsed. With animation the height moves from its current value over 200 ms.
     */
    private void updateExpandList(boolean withAnim) {
        listExpanded = PrefsStore.getInstance().getBoolean(KEY_EXPAND_LIST_DAY_WEATHER, Boolean.FALSE);
        int itemHeight = DensityUtil.dp2px(66.0F) + 1;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dayListContainer.getLayoutParams();
        // Without layout params the height cannot be set, so the method returns before touching
        // the texts.
        if (params == null) return;
        int targetHeight;
        if (listExpanded) {
            targetHeight = itemHeight * displayList.size();
            expandText.setText("点击收起");
            expandArrow.setSelected(true);
        } else {
            // Collapsed view caps the list at 5 rows; fewer days show them all.
            targetHeight = itemHeight * Math.min(displayList.size(), 5);
            expandText.setText("点击展开更多");
            expandArrow.setSelected(false);
        }
        if (withAnim) {
            ValueAnimator anim = ValueAnimator.ofInt(params.height, targetHeight);
            anim.setDuration(200);
            anim.addUpdateListener(a -> onListHeightUpdate(params, a));
            anim.start();
        } else {
            params.height = targetHeight;
            dayListContainer.setLayoutParams(params);
        }
    }

    /**
     * Shows the summary only in single style with a valid forty-day model; the text starts with
     * the forty-day prefix and appends each non-empty temperature and rainfall trend after a
     * full-width comma.
     */
    private void updateFortyTrendText() {
        if (singleFortyStyle) {
            if (DTOBaseModel.isValidate(fortyTrend)) {
                Trace.d(TAG, "fortyTrend value is validate");
                StringBuilder text = new StringBuilder("未来40天");
                if (StringUtil.isNotEmpty(fortyTrend.getTemperatureTrend())) {
                    text.append("，").append(fortyTrend.getTemperatureTrend());
                }
                if (StringUtil.isNotEmpty(fortyTrend.getRainFallTrend())) {
                    text.append("，").append(fortyTrend.getRainFallTrend());
                }
                fortyTrendText.setText(text.toString());
                fortyTrendLayout.setVisibility(VISIBLE);
            } else {
                fortyTrendLayout.setVisibility(GONE);
            }
        } else {
            fortyTrendLayout.setVisibility(GONE);
        }
    }

    /**
     * Writes each animated height back through setLayoutParams so the container lays out again on
     * every frame.
     */
    private void onListHeightUpdate(LinearLayout.LayoutParams params, ValueAnimator animator) {
        params.height = (int) animator.getAnimatedValue();
        dayListContainer.setLayoutParams(params);
    }

    /**
     * Scrolls the trend 90 dp right and back once, over 600 ms each way. It starts from 62 dp when
     * the forty-day entrance is enabled and from 0 otherwise, and on end schedules the guide to
     * hide 8 s later.
     */
    private ValueAnimator getAutoSlideAnim() {
        int startX = 0;
        if (FortyDaysDetailActivity.isEntranceEnabled()) {
            startX = DensityUtil.dp2px(62.0F);
        }
        ValueAnimator animator = ValueAnimator.ofInt(startX, DensityUtil.dp2px(90.0F) + startX);
        if (animator != null) {
            animator.setDuration(600L);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(1);
            // The lambda needs an effectively final copy of startX.
            int fixedStartX = startX;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    postDelayed(hideGuideRunnable, 8000L);
                }
            });
            animator.addUpdateListener(anim -> onAutoSlideUpdate(fixedStartX, anim));
        }
        return animator;
    }

    /**
     * Moves the finger left as the content scrolls, so it appears to drag the chart. For example,
     * with a 62 dp base, the start value gives a translation of 0 and the far end gives a
     * translation of -90 dp.
     */
    private void onAutoSlideUpdate(int baseX, ValueAnimator animator) {
        int offset = (int) animator.getAnimatedValue();
        if (scrollView != null) scrollView.scrollTo(offset, 0);
        if (guideFinger != null) guideFinger.setTranslationX((float) offset * -1 + baseX);
    }

    /**
     * Pulses the finger's shadow from nothing to full size and back; 15 repeats of 500 ms make 16
     * passes, 8 s in all, matching the hide delay posted after the slide.
     */
    private ObjectAnimator getHomeGuideFingerShadowAnim() {
        if (guideFingerShadow == null) return null;
        PropertyValuesHolder scaleH = PropertyValuesHolder.ofFloat(View.SCALE_X, 0f, 1f);
        PropertyValuesHolder scaleV = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(guideFingerShadow, scaleH, scaleV);
        if (animator != null) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(15);
            animator.setDuration(500L);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    guideFingerShadow.setVisibility(GONE);
                }
                @Override public void onAnimationStart(Animator animation) {
                    guideFingerShadow.setVisibility(VISIBLE);
                }
            });
        }
        return animator;
    }

    /**
     * Nudges the finger 4 dp up and left and back, 16 passes of 500 ms, to mimic a tap.
     */
    private ObjectAnimator getHomeGuideFingerMoveAnim() {
        if (guideFinger == null) return null;
        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0f, DensityUtil.dp2px(-4.0F));
        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, DensityUtil.dp2px(-4.0F));
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(guideFinger, transX, transY);
        if (animator != null) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(15);
            animator.setDuration(500L);
        }
        return animator;
    }

    private void hideGuideAfterDelay() {
        dismissGuide(false);
    }

    /**
     * The day-scroll event is reported once per flag lifetime, tracked in a static flag. A scroll
     * past the threshold dismisses the guide as a click and stops its animation. Every scroll
     * callback also records widget behaviour and forwards the direction to the trend view.
     */
    private void onScrollChanged(int thresholdX, ObservableScrollView.ScrollType direction) {
        if (!NewMainActivity.sHasStatisticDayScroll) {
            HomeEventTracker.trackDayScroll();
            NewMainActivity.sHasStatisticDayScroll = true;
        }
        if (!hasScrolled && Math.abs(scrollView.getScrollX()) > thresholdX) {
            hasScrolled = true;
            dismissGuide(true);
            if (guideAnimSet != null && guideAnimSet.isRunning()) {
                guideAnimSet.cancel();
            }
        }
        notifyWidgetBehavior();
        if (trendView != null) {
            trendView.handleScrollIdle(direction);
        }
    }

    /**
     * Treats a trend tap as the guide being done: hides and stops it, then marks the guide
     * completed so it is not offered again.
     */
    private void onTrendItemClick() {
        dismissGuide(true);
        if (guideAnimSet != null && guideAnimSet.isRunning()) {
            guideAnimSet.cancel();
        }
        HomeGuideManger.markHome15DaysGuideCompleted();
        notifyWidgetBehavior();
    }

    /**
     * Hides all three guide views, cancels both animator sets and drops the pending auto-hide so
     * it cannot fire later.
     */
    public void removeGuideViews() {
        Trace.d(TAG, "removePopViewAndCallbacks");
        if (guideFinger != null) guideFinger.setVisibility(GONE);
        if (guideBubble != null) guideBubble.setVisibility(GONE);
        if (guideFingerShadow != null) guideFingerShadow.setVisibility(GONE);
        if (guideAnimSet != null && guideAnimSet.isRunning()) {
            guideAnimSet.cancel();
        }
        if (hideAnimSet != null && hideAnimSet.isRunning()) {
            hideAnimSet.cancel();
        }
        removeCallbacks(hideGuideRunnable);
    }

    /**
     * Platforms that show the daily entry start 62 dp in, the same offset the auto-slide starts
     * from when the forty-day entrance is enabled.
     */
    public void resetScrollPosition() {
        if (scrollView != null) {
            int offset = isSpecialPlatform() ? DensityUtil.dp2px(62.0F) : 0;
            scrollView.scrollTo(offset, 0);
        }
    }

    /**
     * Uses the style cached by setWeatherData, not a fresh read of the preference.
     */
    public void refreshByTrendStyle() {
        if (trendStyle) {
            showTrendView();
        } else {
            showListView();
        }
    }

    /**
     * Runs only for non-tourists on the trend style when HomeGuideManger allows it, and only if
     * all five animators could be built. The sequence is a finger fade-in, then the auto-slide,
     * then the tap pulse, bubble and shadow together. The guide is marked dismissed and its count
     * incremented as soon as it starts.
     */
    public void startHomeGuide() {
        if (PrivacyStateManager.isTouristMode()) return;
        if (!isTrendStyle()) return;
        if (!HomeGuideManger.shouldShowHome15DaysGuide()) return;
        ObjectAnimator alphaIn = createFingerAlphaAnimator(true);
        ValueAnimator slideAnim = getAutoSlideAnim();
        ObjectAnimator shadowAnim = getHomeGuideFingerShadowAnim();
        ObjectAnimator moveAnim = getHomeGuideFingerMoveAnim();
        ObjectAnimator bubbleAnim = createBubbleAnimator(true);
        if (shadowAnim == null || slideAnim == null || alphaIn == null || bubbleAnim == null || moveAnim == null) return;
        guideAnimSet = new AnimatorSet();
        AnimatorSet clickGroup = new AnimatorSet();
        clickGroup.playTogether(moveAnim, shadowAnim, bubbleAnim);
        guideAnimSet.playSequentially(alphaIn, slideAnim, clickGroup);
        guideAnimSet.start();
        HomeGuideManger.dismissHome15DaysGuide();
        HomeGuideManger.incrementHome15DaysGuideCount();
        HomeEventTracker.trackHomeGuide("show");
    }

    /**
     * Tourists on the trend style get a mask as wide as the whole trend content, which swallows
     * scroll touches and opens the privacy guide on click. The visibility check keeps the
     * listeners from being reinstalled on every call. Leaving that state hides the mask and
     * replaces the touch listener with one that returns false, which lets scrolling work again.
     */
    public void updateFortyDaysEntrance() {
        if (PrivacyStateManager.isTouristMode() && isTrendStyle()) {
            if (fortyDaysEntrance.getVisibility() != VISIBLE) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fortyDaysEntrance.getLayoutParams();
                params.width = FifteenDaysWeatherTrendBaseAdapter.getTotalWidth();
                fortyDaysEntrance.setLayoutParams(params);
                fortyDaysEntrance.setVisibility(VISIBLE);
                scrollView.setOnTouchListener((v, event) -> onGuideTouch(v, event));
                fortyDaysEntrance.setOnClickListener(new PrivacyGuideClickListener(getContext(),
                        "首页15日天气"));
            }
        } else if (fortyDaysEntrance.getVisibility() == VISIBLE) {
            fortyDaysEntrance.setVisibility(GONE);
            scrollView.setOnTouchListener((v, event) -> false);
        }
    }

    /**
     * 引导蒙层的触摸事件，最关键的点：不触发任何事件
     */
    private boolean onGuideTouch(View v, MotionEvent event) {
        // Opens the guide at most once per second; for example, touches at 0, 0.5 and 1.2 s open
        // it at 0 and 1.2 s. Returning true consumes every touch, so the content never scrolls.
        long now = System.currentTimeMillis();
        if (lastTouchTime == 0 || Math.abs(now - lastTouchTime) > 1000) {
            lastTouchTime = System.currentTimeMillis();
            TouristsGuideActivity.start("首页15日天气");
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops animations and the delayed hide before detaching so none of them touches views
        // that are no longer on screen.
        removeGuideViews();
        super.onDetachedFromWindow();
    }
}
