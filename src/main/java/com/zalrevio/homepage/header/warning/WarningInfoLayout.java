/*
 * Shows the area's weather warnings as cards, one at a time, and cycles through them when there
 * are several. setWarning clears everything and adds the first card. startScrolling then posts a
 * self-reposting runnable on a main-thread handler every 3000 ms, and each tick appends the next
 * card behind the current one, slides the old card up and out, then removes it. Scrolling follows
 * the context's lifecycle through an observer; it is set up on attach and fully released on
 * detach. Each card gets level-based colors and a click that opens the warning detail, and show
 * and click events are reported.
 */
package com.zalrevio.homepage.header.warning;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.data.remote.model.weather.compat.Waring;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.AlertIconMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WarningInfoLayout extends FrameLayout {

    private final long scrollIntervalMs = 3000;
    /**
     * This is 0 dp on Ybw or Ybx platforms and 20 dp otherwise. It is applied as a negative top
     * margin on this layout and a matching positive one on each card, so the card stays in place
     * while the layout's bounds reach 20 dp higher.
     */
    private final int topMarginDp;
    private Handler handler;
    private Runnable scrollRunnable;

    /**
     * Index into warnings of the card now shown; it wraps around in showNextWarning.
     */
    private int currentIndex = 0;

    /**
     * True while a tick chain is queued; startScrolling checks it so only one chain runs at a
     * time.
     */
    private boolean autoScrolling = false;
    /**
     * Starts true, so in a context that is not a LifecycleOwner it never blocks scrolling.
     */
    private boolean resumed = true;
    private ArrayList<Waring> warnings;
    private ValueAnimator slideAnimator;

    private LifecycleObserver lifecycleObserver;

    /**
     * Hash strings of warnings already reported as shown. The set lives as long as this view and
     * survives setWarning calls.
     */
    private Set<String> reportedHashes;

    public WarningInfoLayout(Context context) {
        super(context);
        topMarginDp = TQPlatform.isYbw() || TQPlatform.isYbx() ? 0 : 20;
    }

    public WarningInfoLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        topMarginDp = TQPlatform.isYbw() || TQPlatform.isYbx() ? 0 : 20;
    }

    public WarningInfoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        topMarginDp = TQPlatform.isYbw() || TQPlatform.isYbx() ? 0 : 20;
    }

    private void setupScrolling() {
        prepareScroller();
        registerLifecycle();
    }

    /**
     * Only a LifecycleOwner context gets the observer. It is built once and added on every attach,
     * because releaseResources removes it on detach. An observer added to an owner that is already
     * resumed receives ON_RESUME at once, so attaching restarts scrolling.
     */
    private void registerLifecycle() {
        if (!(getContext() instanceof LifecycleOwner)) {
            return;
        }

        if (lifecycleObserver == null) {
            lifecycleObserver = new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    resumed = false;
                    stopScrolling();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    resumed = true;
                    startScrolling();
                }
            };

        }

        ((LifecycleOwner) getContext()).getLifecycle().addObserver(lifecycleObserver);
    }

    /**
     * Creates the handler and runnable lazily, because releaseResources sets both to null on
     * detach.
     */
    private void prepareScroller() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (scrollRunnable == null) {
            scrollRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each tick rechecks these flags, so a pause, stopScrolling or a list cut to
                    // one item ends the chain. Otherwise it shows the next card and reposts itself
                    // 3000 ms later. If an exception is thrown, it is printed and the tick is not
                    // reposted.
                    if (resumed && autoScrolling && warnings != null &&
                            warnings.size() > 1) {
                        try {
                            showNextWarning();
                            handler.postDelayed(this, scrollIntervalMs);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        }
    }

    private void showNextWarning() {
        if (warnings == null || warnings.size() <= 1) {
            return;
        }
        // Wraps to the start; for example, with 3 warnings, index 2 becomes 0.
        currentIndex = (currentIndex + 1) % warnings.size();

        if (getChildCount() > 0) {
            // The current view slides up and fades out above the next one
            View currentView = getChildAt(0);
            // addView appends the next card at index 1, which FrameLayout would draw on top; the Z
            // values reverse that order.
            currentView.setZ(1f);

            Waring nextWarning = warnings.get(currentIndex);
            addWarningView(nextWarning);

            View newView = getChildAt(1);
            if (newView == null) {
                // The next warning had no name, so the current view stays shown.
                return;
            }
            newView.setZ(0f);

            cancelSlideAnimation();
            // The card moves up by half its height while fading out; for example, a 120 px card
            // rises 60 px over 500 ms.
            slideAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    currentView,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f, -currentView.getHeight() / 2f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
            );
            slideAnimator.setDuration(500);

            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removes the outgoing card at index 0 once the slide ends, but only when
                    // another card remains behind it.
                    if (getChildCount() > 1) {
                        removeViewAt(0);
                    }
                }
            });

            slideAnimator.start();
        } else {
            // With no card on screen, the card at the new index is shown directly, without
            // animation.
            cancelSlideAnimation();
            removeAllViews();
            addWarningView(warnings.get(currentIndex));
        }

    }

    private void cancelSlideAnimation() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator.removeAllListeners();
        }
    }

    /**
     * Clears every message on the handler, drops the handler and runnable, and unregisters the
     * observer. A later attach must rebuild all of these through setupScrolling.
     */
    private void releaseResources() {
        stopScrolling();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        scrollRunnable = null;

        cancelSlideAnimation();

        if (lifecycleObserver != null) {
            Context context = getContext();
            if (context instanceof LifecycleOwner) {
                ((LifecycleOwner) context).getLifecycle().removeObserver(lifecycleObserver);
            }
            lifecycleObserver = null;
        }
    }

    /**
     * An empty level leaves the icon's background unchanged; otherwise the icon gets a 25 dp
     * rounded fill in the level color.
     */
    private void applyIconBackground(ImageView warningIcon, String typeLevel) {
        if (!StringUtil.isNotEmpty(typeLevel)) {
            return;
        }
        int warningColor = getWarningColor(typeLevel);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DensityUtil.dpToPx(25.f));
        drawable.setColor(warningColor);
        warningIcon.setBackground(drawable);
    }

    private void startScrolling() {
        // Scrolling needs the resumed state, more than one warning and no running chain. The first
        // card change comes one full interval, 3000 ms, after the start.
        if (resumed && warnings != null && warnings.size() > 1 && !autoScrolling) {
            autoScrolling = true;
            prepareScroller();
            handler.postDelayed(scrollRunnable, scrollIntervalMs);
        }
    }

    private void stopScrolling() {
        autoScrolling = false;
        if (handler != null && scrollRunnable != null) {
            handler.removeCallbacks(scrollRunnable);
        }
    }

    /**
     * Picks a color from the first of five keywords found in the level title, checked in a fixed
     * order. An empty title, or a title with no match, keeps the default color.
     */
    public int getWarningColor(String typeLevel) {
        String colorHex = "#32A8FF";
        if (StringUtil.isNotEmpty(typeLevel)) {
            if (typeLevel.contains("蓝色")) {
                colorHex = "#60BEFF";
            } else if (typeLevel.contains("黄色")) {
                colorHex = "#FFD060";
            } else if (typeLevel.contains("橙色")) {
                colorHex = "#FFA560";
            } else if (typeLevel.contains("红色")) {
                colorHex = "#FF7260";
            } else if (typeLevel.contains("白色")) {
                colorHex = "#95BDD8";
            }
        }

        int color = R.color.transparent;
        try {
            color = Color.parseColor(colorHex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Reports a show event at most once per hash string; the set is created on the first report.
     */
    public void logWarningShown(String warningName, String warningLevel, String hash) {
        if (reportedHashes != null && reportedHashes.contains(hash)) {
            return;
        }

        if (reportedHashes == null) {
            reportedHashes = new HashSet<>();
        }
        reportedHashes.add(hash);

        EventBuilder event = new EventBuilder();
        event.setType("show").setPosition("weatherWarning").setPageName("homePage").setName(warningName).setLevel(warningLevel);
        EventReporter.report(event);
    }

    /**
     * Clicks are not deduplicated, so every click that reaches this method reports an event.
     */
    public void logWarningClick(String warningName, String warningLevel) {
        EventBuilder event = new EventBuilder();
        event.setType("click").setPosition("weatherWarning").setPageName("homePage").setName(warningName).setLevel(warningLevel);
        EventReporter.report(event);
    }

    /**
     * Builds the card's right-to-left gradient from the same five keywords as getWarningColor.
     * Each keyword gives a start and end color, and a default pair is used when none matches.
     */
    private Drawable createGradientBackground(String typeLevel) {
        String startColor = "#6cb7ff", endColor = "#7ec3ed";
        if (StringUtil.isNotEmpty(typeLevel)) {
            if (typeLevel.contains("蓝色")) {
                startColor = "#34a1ff";
                endColor = "#3eb7ff";
            } else if (typeLevel.contains("黄色")) {
                startColor = "#ffb100";
                endColor = "#f4c003";
            } else if (typeLevel.contains("橙色")) {
                startColor = "#ff8800";
                endColor = "#ffa300";
            } else if (typeLevel.contains("红色")) {
                startColor = "#ff5d61";
                endColor = "#ff7f6c";
            } else if (typeLevel.contains("白色")) {
                startColor = "#89aece";
                endColor = "#a8cade";
            }
        }
        int startColorInt = 0, endColorInt = 0;
        try {
            startColorInt = Color.parseColor(startColor);
            endColorInt = Color.parseColor(endColor);
        } catch (Exception e) {
            // 解析颜色出错时保持透明色
            e.printStackTrace();
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColors(new int[]{startColorInt, endColorInt});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE); // 设置渐变形状
        gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT); // 这是默认的渐变类型
        if (TQPlatform.isMain() || TQPlatform.isZwtq()) {
            gradientDrawable.setCornerRadii(new float[]{DensityUtil.dpToPx(15), DensityUtil.dpToPx(15), 0, 0, 0, 0,
                    DensityUtil.dpToPx(15), DensityUtil.dpToPx(15), DensityUtil.dpToPx(15)});
        } else {
            gradientDrawable.setCornerRadius(DensityUtil.dpToPx(20));
        }
        return gradientDrawable;
    }

    /**
     * Scrolling is set up again on each attach because detach releases it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setupScrolling();

        // Only a nonzero margin with MarginLayoutParams gets the shift; for example, 20 dp becomes
        // a top margin of minus dpToPx(20).
        if (topMarginDp == 0 || !(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) getLayoutParams();
        marginLayoutParams.topMargin = -DensityUtil.dpToPx(topMarginDp);
        setLayoutParams(marginLayoutParams);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        releaseResources();
    }

    /**
     * A null argument is ignored and leaves the current cards in place. Any other call stops
     * scrolling, cancels the slide and clears all cards before reading the list, so an empty list
     * leaves the layout empty.
     */
    public void setWarning(AreaWeatherInfo warningData) {
        if (warningData == null) {
            return;
        }
        stopScrolling();

        cancelSlideAnimation();

        removeAllViews();

        currentIndex = 0;

        warnings = warningData.getAlertMultiterm();
        if (!CollectionUtil.isAllNotEmpty(warnings)) {
            return;
        }

        Waring firstWarning = warnings.get(0);

        // Only the first card is shown now; the rest arrive through the scroll ticks.
        addWarningView(firstWarning);

        if (warnings.size() > 1) {
            startScrolling();
        }

    }

    private void addWarningView(Waring warning) {
        if (warning == null || getContext() == null) {
            return;
        }

        // The card is inflated with attachToRoot set to false, so it gets its layout params
        // without being added. It is added below only when it has a name.
        View warningView = LayoutInflater.from(getContext()).inflate(R.layout.warning_info_view, this, false);

        if (warningView == null) {
            return;
        }

        ImageView warningIcon = warningView.findViewById(R.id.iv_warning_icon);

        TextView warningDesc = warningView.findViewById(R.id.tv_warning_desc);

        LinearLayout rootContainer = warningView.findViewById(R.id.ll_waring_root_container);
        // On Ybw the card is 25 dp high; on both Ybw and Ybx its bottom margin is cleared.
        if (TQPlatform.isYbw() || TQPlatform.isYbx()) {
            if (rootContainer.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootContainer.getLayoutParams();
                if (TQPlatform.isYbw()) {
                    params.height = DensityUtil.dpToPx(25);
                }
                params.bottomMargin = 0;
            }
        }

        String typeLevel = warning.getTitle();

        warningIcon.setImageResource(AlertIconMapper.getIconRes(typeLevel));

        // Main and Zwtq platforms color only the icon; other platforms paint the whole container
        // with a gradient.
        if (TQPlatform.isMain() || TQPlatform.isZwtq()) {
            applyIconBackground(warningIcon, typeLevel);
        } else {
            Drawable drawable = createGradientBackground(typeLevel);
            rootContainer.setBackground(drawable);
        }

        String warningName = null;
        if (StringUtil.isNotEmpty(warning.getTypeName())) {
            // Names longer than four characters are used as they are, and shorter ones get a fixed
            // suffix; for example, a three-character name becomes five characters.
            if (warning.getTypeName().length() > 4) {
                warningName = warning.getTypeName();
            } else {
                warningName = warning.getTypeName() + "预警";
            }
            warningDesc.setText(warningName);
        }

        warningView.setOnClickListener(new PrivacyClickListener(getContext(), "首页预警") {
            @Override
            protected void onValidClick(View v) {
                // Fast repeated taps are dropped before the detail page opens or the click is
                // logged.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                AlertIconMapper.openWarningDetail(warning);
                logWarningClick(warning.getTypeName(), warning.getLevelName());
            }
        });

        // A card with no name is never added and never reported.
        if (StringUtil.isNotEmpty(warningName)) {
            if (topMarginDp != 0 && warningView.getLayoutParams() instanceof MarginLayoutParams) {
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) warningView.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dpToPx(topMarginDp);
                addView(warningView, layoutParams);
            } else {
                addView(warningView);
            }
            // Every card that is added, including each carousel step, tries to report a show
            // event; logWarningShown drops repeats by hash.
            logWarningShown(warning.getTypeName(), warning.getLevelName(), String.valueOf(warning.hashCode()));
        }

    }


}
