/*
 * Shows one day's weather detail for one area in a RecyclerView, using the area and date that
 * newInstance puts into the arguments. A DailyWeatherViewModel, looked up through the activity,
 * delivers the daily result and holds a vertical scroll offset. A result is bound only when its
 * date equals this page's date. This page writes the offset on every scroll and, when no target
 * item is pending, reads it back on resume, on becoming visible and after each bind. The parent
 * TabFifteenDaysFragment's current date decides whether this page reports item show events and
 * plays a one-time guide animation (fade in, scroll and slide, bounce, then the reverse).
 * scrollToPosition and setIndexType only record values that the next bind or index selection acts
 * on.
 */
package com.zalrevio.module.weather.fifteendays;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.BundleBuilder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.FragmentDailyDetailBinding;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherRepository;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailAdapter;
import com.zalrevio.module.weather.fifteendays.adapter.DailyDetailMultipleItem;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyResultLiveData;
import com.zalrevio.module.weather.fifteendays.model.DailyWeatherViewModel;
import com.zalrevio.module.weather.fifteendays.utils.DailyDataHolder;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;
import com.zalrevio.smartvoice.SmartVoicePresenter;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.RecyclerViewExposeUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;

/**
 * 日详情
 */
public class DailyWeatherFragment extends BaseDailyDetailWeatherFrag<FragmentDailyDetailBinding> {
    /**
     * When scrollPosition equals this value, the target item is the one with adapter type
     * ALL_DAY_INDEX.
     */
    public static final int SCROLL_TAG = 0x00000002;

    /**
     * Read from the "area" argument; if that is missing, it is restored from saved state in
     * onViewStateRestored.
     */
    private DBMenuArea area;
    /**
     * Day key in "yyyyMMdd" form, as parsed in showSmartVoice. It is compared with the result's
     * date and with the parent's current date.
     */
    private String date;
    /**
     * Becomes true at the end of the first setUserVisibleHint call, so an ad is scheduled only
     * from the second visible call on.
     */
    private boolean userVisibleHintSet;
    /**
     * Set by getBitmap so that the next onPageResume clears it instead of reloading and
     * re-scrolling.
     */
    private boolean bitmapCapturing;
    /**
     * 定时显示广告的handler
     */
    private Handler adHandler;
    /**
     * 定时展示引导动画
     */
    private Handler delayHandler;
    /**
     * Created only once, in bindViews, so a recreated view gets the same adapter and its items
     * back.
     */
    private DailyDetailAdapter adapter;
    private RecyclerView recyclerView;
    private View loadingBackground;
    private ImageView translateImage;
    private ImageView scaleImage;
    private View topBackground;
    private View midBackground;
    private View bottomBackground;
    /**
     * Holds the latest entrance or exit sequence so that stopAnimations can cancel whichever one
     * is running.
     */
    private AnimatorSet mainAnimatorSet;
    /**
     * Bounce set started when the entrance sequence ends normally. Its own end starts the exit
     * sequence.
     */
    private AnimatorSet bounceAnimatorSet;
    /**
     * Target recorded by scrollToPosition. 0 means restore the shared pixel offset, SCROLL_TAG
     * means jump to the ALL_DAY_INDEX item, and any other value causes no scroll.
     */
    private int scrollPosition;
    /**
     * One-shot guard for scrollToIndexWithOffset. Only onIndexSelected clears it, so a later bind
     * does not jump again.
     */
    private boolean hasScrolledToIndex;

    /**
     * Created in bindViews and fed from onScrolled. It calls onExposeItem for items as they become
     * exposed.
     */
    private RecyclerViewExposeUtil exposeUtil;
    //紫外线动画，只播放一次
    private static final String ULTRAVIOLET_ANIM_PLAY_KEY = "ultraviolet_anim_play_stored_key";
    /**
     * Whether the ultraviolet item's animation has already been triggered. It is saved and
     * restored with the instance state.
     */
    private boolean animPlayed = false;
    /**
     * Same activity-scoped instance as the local lookups. requestDailyDetail uses it for both the
     * area check and the request.
     */
    private DailyWeatherViewModel viewModel;
    private SmartVoicePresenter smartVoicePresenter;
    /**
     * Last bound detail. Its data version lets bindDailyDetail skip identical results, and setting
     * it to null forces the next valid result to rebind.
     */
    private DTODailyDetail dailyDetail;
    /**
     * Vertical pixels scrolled, clamped at zero in onScrolled. It is also replaced by the model
     * value or the measured value.
     */
    private int scrollOffset = 0;

    /**
     * Called after bindViews, because the result callback rebuilds the adapter and scrolls the
     * layout manager. The offset observer is tied to the view lifecycle, while the result observer
     * is registered with the fragment itself as owner.
     */
    private void observeViewModel() {
        DailyWeatherViewModel model = DailyWeatherViewModel.getInstance(getActivity());
        if (model != null && model.getScrollOffset() != null) {
            model.getScrollOffset().observe(getViewLifecycleOwner(), this::setScrollOffset);
        }

        viewModel = DailyWeatherViewModel.getInstance(getActivity());
        if (viewModel != null && viewModel.getDailyResult() != null) {
            viewModel.getDailyResult().observeData(this, this::onDailyResultChanged);
        }
    }

    /**
     * Module type name from setIndexType. On special platforms the matching module is expanded and
     * used to compute the jump offset.
     */
    private String indexType;
    /**
     * Replaced on every bindViews. Both jump paths and the restore path scroll through it.
     */
    private OffsetLinearLayoutManager layoutManager;

    /**
     * 滑动到目标模块，offset为展开项的额外偏移
     */
    private void scrollToIndexWithOffset(int offset) {
        // Nothing happens unless a target was recorded. Only SCROLL_TAG leads to an actual index.
        if (scrollPosition <= 0) {
            return;
        }
        if (hasScrolledToIndex) {
            return;
        }
        if (layoutManager == null || recyclerView == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        // Any positive scrollPosition other than SCROLL_TAG leaves index at −1, as does a list
        // without an ALL_DAY_INDEX item. Both cases return below.
        int index = -1;
        if (scrollPosition == SCROLL_TAG) {
            index = adapter.getPositionByType(DailyDetailMultipleItem.Type.ALL_DAY_INDEX);
        }
        if (index < 0) {
            return;
        }
        // A negative offset places the item's top that many pixels above the list top. With offset
        // 711 the item starts 711 px above the viewport, so an expanded module further down is
        // brought into view.
        int offsetReal = offset * (-1);

        layoutManager.scrollToPositionWithOffset(index, offsetReal);
        // Posted so that the offset is measured after the layout pass that applies the jump. The
        // measured value then replaces the accumulated one and is published to the model.
        recyclerView.post(this::recordScrollOffset);
        // Marks the jump as done and resets DailyDataHolder.pendingScrollPosition to 0.
        hasScrolledToIndex = true;
        DailyDataHolder.pendingScrollPosition = 0;
    }

    /**
     * Builds the bounce step. scaleImage grows from 0 to 1 and back while translateImage moves 4
     * dp up and left and back. Both run together with a 500 ms duration per pass, so one bounce
     * lasts 1000 ms. When isFadeIn is false, the set waits 350 ms first. Returns null if either
     * image is missing.
     */
    private AnimatorSet createBounceAnimatorSet(boolean isFadeIn) {
        if (scaleImage == null) {
            return null;
        }
        PropertyValuesHolder scaleXValuesHolder;
        PropertyValuesHolder scaleYValuesHolder;
        scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0F, 1F);
        scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0F, 1F);
        ObjectAnimator scaleAnimator = ObjectAnimator.ofPropertyValuesHolder(scaleImage, scaleXValuesHolder,
                scaleYValuesHolder);
        if (scaleAnimator != null) {
            // Repeat count 1 in REVERSE mode plays the scale out and back, so the image ends at
            // scale 0. The end listener then removes it with GONE.
            scaleAnimator.setRepeatCount(1);
            scaleAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (scaleImage != null) {
                        scaleImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (scaleImage != null) {
                        scaleImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        if (translateImage == null) {
            return null;
        }
        PropertyValuesHolder xValuesHolder;
        PropertyValuesHolder yValuesHolder;
        xValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, translateImage.getTranslationX(),
                translateImage.getTranslationX() + DensityUtil.dp2px(-4F));
        yValuesHolder = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, translateImage.getTranslationY(),
                translateImage.getTranslationY() + DensityUtil.dp2px(-4F));

        ObjectAnimator translateAnimator = ObjectAnimator.ofPropertyValuesHolder(translateImage,
                xValuesHolder, yValuesHolder);
        if (translateAnimator != null) {
            translateAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            translateAnimator.setRepeatCount(1);
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (adapter != null) {
                        // Resets the adapter's guide item at index 0 as the move begins.
                        adapter.updateGuideItem(0, false);
                    }
                }
            });
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleAnimator, translateAnimator);
        // On an AnimatorSet this sets each child's duration, and each child's repeat doubles it to
        // 1000 ms.
        animatorSet.setDuration(500);
        if (!isFadeIn) {
            animatorSet.setStartDelay(350);
        }
        return animatorSet;
    }

    /**
     * Fade in goes from 0 to 1 in 250 ms and makes the image visible at the start. Fade out goes
     * from 1 to 0 in 500 ms and sets it to GONE at the end, so a hidden image takes no layout
     * space.
     */
    private ObjectAnimator createAlphaAnimator(boolean fadeIn) {
        if (translateImage == null) {
            return null;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(translateImage, View.ALPHA,
                fadeIn ? 0F : 1F, fadeIn ? 1F : 0F);
        if (animator != null) {
            animator.setDuration(fadeIn ? 250 : 500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (translateImage != null) {
                        if (fadeIn) {
                            translateImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (translateImage != null) {
                        if (!fadeIn) {
                            translateImage.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        return animator;
    }

    /**
     * Slides translateImage horizontally by half the screen width minus 60 dp: right when isFadeIn
     * is true, left otherwise. With a 1080 px screen at density 3 that is 540 − 180 = 360 px.
     */
    private ObjectAnimator createTranslateAnimator(boolean isFadeIn) {
        if (translateImage == null || getContext() == null) {
            return null;
        }
        float from = translateImage.getTranslationX();
        float to = isFadeIn ?
                translateImage.getTranslationX()
                        + ScreenUtil.getScreenWidth(getContext()) / 2.0f
                        - DensityUtil.dp2px(60F)
                :
                translateImage.getTranslationX()
                        - ScreenUtil.getScreenWidth(getContext()) / 2.0f
                        + DensityUtil.dp2px(60F);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(translateImage, View.TRANSLATION_X, from, to);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }

    /**
     * Animates an integer between 0 and a height over 500 ms with deceleration. onScrollAnimUpdate
     * turns that integer into an upward translation of translateImage. The height is the screen
     * height minus a 332 dp banner and the status bar, plus an edition-specific margin.
     */
    private ValueAnimator createScrollAnimator(boolean fadeIn) {
        if (getContext() == null) {
            return null;
        }
        int screenHeight = ScreenUtil.getScreenHeight(getContext());
        int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        int bannerHeight = DensityUtil.dp2px(332F);
        int height = screenHeight - bannerHeight - statusBarHeight;
        if (TQPlatform.isBlueEdition()
                || TQPlatform.isBlueProEdition()
                || TQPlatform.isBlueClassicEdition()
                || TQPlatform.isBlueLiteEdition()
        ) {
            height += DensityUtil.dp2px(60F);
        } else if (TQPlatform.isGradientEdition()) {
            height += DensityUtil.dp2px(50F);
        } else if (TQPlatform.isTransparentEdition()) {
            height += DensityUtil.dp2px(10F);
        }
        // Example: 2340 px screen, 72 px status bar, density 3 and the blue edition give 2340 −
        // 996 − 72 + 180 = 1452, so fade in counts 0 to 1452 and fade out counts 1452 to 0.
        ValueAnimator animator = ValueAnimator.ofInt(fadeIn ? 0 : height, fadeIn ? height : 0);
        if (animator != null) {
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(500);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // On fade in, this marks the ALL_DAY_INDEX target and smooth-scrolls to it. On
                    // fade out, index stays 0 and the list scrolls back to the top. A missing
                    // ALL_DAY_INDEX gives −1, and nothing scrolls.
                    int index = 0;
                    if (fadeIn) {
                        scrollToPosition(SCROLL_TAG);
                        if (scrollPosition == SCROLL_TAG) {
                            index = adapter.getPositionByType(DailyDetailMultipleItem.Type.ALL_DAY_INDEX);
                        }
                    }
                    if (index < 0) {
                        return;
                    }
                    // The list scroll starts together with the image's vertical move, so both
                    // travel during the same 500 ms.
                    RecyclerView.SmoothScroller smoothScroller = createSmoothScroller(index);
                    if (smoothScroller == null) {
                        return;
                    }
                    layoutManager.startSmoothScroll(smoothScroller);
                }
            });
            animator.addUpdateListener(animation -> onScrollAnimUpdate(animation));
        }
        return animator;
    }

    /**
     * Gradient, gray and transparent-lite editions get the gray loading layout, and all others get
     * the blue one. The view is inflated against recyclerView but not attached, so it takes its
     * layout params from the list. Without a context, it falls back to the application context.
     */
    private View createLoadingView() {
        int resId = (TQPlatform.isGradientEdition()
                || TQPlatform.isGrayEdition()
                || TQPlatform.isTransparentLiteEdition()) ? R.layout.layout_daily_loading_view_gray : R.layout.layout_daily_loading_view_blue;
        return LayoutInflater
                .from(getContext() == null ? AppContext.getContext() : getContext())
                .inflate(resId, recyclerView, false);
    }

    /**
     * Speed is 130 divided by densityDpi, in milliseconds per pixel. At 480 dpi that is about 0.27
     * ms/px, so 1000 px take about 271 ms. SNAP_TO_START stops the scroll with the target's top at
     * the list's top.
     */
    private RecyclerView.SmoothScroller createSmoothScroller(int index) {
        if (recyclerView == null || recyclerView.getContext() == null) {
            return null;
        }
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            private static final float SCROLL_SPEED = 130F;
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return SCROLL_SPEED / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        linearSmoothScroller.setTargetPosition(index);
        return linearSmoothScroller;
    }

    /**
     * Sets the edition-specific backgrounds, creates the adapter if needed and attaches a new
     * layout manager, the listeners and the exposure helper to the list. The listeners are removed
     * again in onDestroyView.
     */
    private void bindViews() {
        recyclerView = binding.rvDailyDetail;
        loadingBackground = binding.viewLoadingBg;
        topBackground = binding.viewTopBg;
        midBackground = binding.viewMidBg;
        bottomBackground = binding.viewBottomBg;
        scaleImage = binding.ivScale;
        translateImage = binding.ivTranslate;
        // Editions that match no branch keep the layout's own backgrounds. The gray and
        // transparent branches leave the bottom background unchanged.
        if (TQPlatform.isGradientEdition()) {
            int colorS = ColorUtil.parseColor("#F9FBFD");
            int colorE = ColorUtil.parseColor("#F0F4FB");
            GradientDrawable topBgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.WHITE, colorS});
            GradientDrawable midBgDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{colorS, colorE});
            topBackground.setBackground(topBgDrawable);
            midBackground.setBackground(midBgDrawable);
            bottomBackground.setBackgroundColor(colorE);
        } else if (TQPlatform.isGrayEdition() || TQPlatform.isGrayLiteEdition() || TQPlatform.isGrayProEdition()) {
            topBackground.setBackgroundColor(ColorUtil.parseColor("#F1F2F6"));
            midBackground.setBackgroundColor(ColorUtil.parseColor("#F1F2F6"));
        } else if (TQPlatform.isTransparentEdition() || TQPlatform.isTransparentLiteEdition()) {
            topBackground.setBackgroundColor(Color.TRANSPARENT);
            midBackground.setBackgroundColor(Color.TRANSPARENT);
        } else if (TQPlatform.isBlueEdition()
                || TQPlatform.isBlueLiteEdition()
                || TQPlatform.isBlueProEdition()
                || TQPlatform.isBlueClassicEdition()) {
            topBackground.setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
            midBackground.setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
            bottomBackground.setBackgroundColor(ColorUtil.parseColor("#F0F4FB"));
        }
        if (adapter == null) {
            // Starts with placeholder items built from a null detail. The adapter gets only a weak
            // reference to this fragment, and its index callback routes to onIndexSelected.
            adapter = new DailyDetailAdapter(DailyDetailMultipleItem.buildItems(getActivity(), null), date, area,
                    new WeakReference<>(this), position -> onIndexSelected(position));
            adapter.setOnVoiceClickListener(this::onVoiceButtonClick);
        }
        layoutManager = new OffsetLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        exposeUtil = new RecyclerViewExposeUtil();
        // The false flag is passed through as given. Exposure callbacks land in onExposeItem.
        exposeUtil.bindRecyclerView(recyclerView, this::onExposeItem, false);
    }

    /**
     * Receives every value written to the shared offset LiveData, including values written from
     * outside this page. It is read back on the next restoreScrollPosition.
     */
    private void setScrollOffset(Integer offset) {
        this.scrollOffset = offset;
    }

    /**
     * An invalid result shows the error view whatever its date. A valid one is bound only when its
     * date matches this page, because one result stream serves pages for different dates.
     */
    private void onDailyResultChanged(DTODailyResultLiveData data) {
        if (!isFragmentAlive()) {
            return;
        }
        if (!DTOBaseModel.isValidate(data)) {
            showEmptyView();
            return;
        }
        if (TextUtils.equals(date, data.getDate())) {
            bindDailyDetail(data.getDailyDetail());
        }
    }

    /**
     * Replaces the dy-accumulated offset with the list's own measurement and publishes it.
     */
    private void recordScrollOffset() {
        if (recyclerView == null) {
            return;
        }
        scrollOffset = recyclerView.computeVerticalScrollOffset();
        DailyWeatherViewModel model = DailyWeatherViewModel.getInstance(getActivity());
        if (model != null && model.getScrollOffset() != null) {
            model.getScrollOffset().setValue(scrollOffset);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // A user drag cancels the guide animation and any pending entrance.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                stopAnimations();
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Each scroll re-checks exposure, which can trigger onExposeItem.
            if (exposeUtil != null) {
                exposeUtil.checkExpose();
            }

            // dy accumulates into the offset, and the zero clamp absorbs overshoot past the top.
            // Each change is published to the model.
            scrollOffset += dy;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }

            DailyWeatherViewModel model = DailyWeatherViewModel.getInstance(getActivity());
            if (model != null && model.getScrollOffset() != null) {
                model.getScrollOffset().setValue(scrollOffset);
            }
        }
    };

    /**
     * Reports a "show" event for certain item types when they attach, but only while this page's
     * date is the parent's current date. This keeps neighbouring pages that the parent keeps laid
     * out from reporting.
     */
    private RecyclerView.OnChildAttachStateChangeListener childAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // The position is read before the parent check.
            int position = recyclerView.getChildAdapterPosition(view);

            if (getParentFragment() == null || !(getParentFragment() instanceof TabFifteenDaysFragment)) {
                return;
            }

            String date = ((TabFifteenDaysFragment) getParentFragment()).getCurrentDateString();

            if (TextUtils.equals(DailyWeatherFragment.this.date, date)) {
                Trace.d("DailyWeatherFragment", "onChildViewAttachedToWindow, mDate : " + DailyWeatherFragment.this.date + "   , position : " + position);

                DailyDetailMultipleItem multipleItem = adapter.getItem(position);
                if (multipleItem == null) {
                    return;
                }
                String eventValue = "";
                switch (multipleItem.getItemType()) {
                    case DailyDetailMultipleItem.Type.ITEM_LIFE_INDEX:
                        eventValue = "lifeIndex";
                        break;
                    case DailyDetailMultipleItem.Type.PRECIPITATION:
                        eventValue = "realTimeRain";
                        break;
                    case DailyDetailMultipleItem.Type.ULTRAVIOLET_SUN:
                        // ULTRAVIOLET_SUN is reported only in these editions. Elsewhere eventValue
                        // stays empty and the empty check below suppresses the event.
                        if (TQPlatform.isBlueEdition()
                                || TQPlatform.isBlueLiteEdition()
                                || TQPlatform.isBlueProEdition()
                                || TQPlatform.isGradientEdition()) {
                            eventValue = "sunriseSunset";
                        }
                        break;
                    case DailyDetailMultipleItem.Type.NEW_LIFE_INDEX:
                        eventValue = "lifeIndex";
                        break;
                    case DailyDetailMultipleItem.Type.PORT_TIDAL:
                        eventValue = "portTides";
                        break;
                    case DailyDetailMultipleItem.Type.CALENDAR:
                        eventValue = "perpetualCalendar";
                        break;
                    case DailyDetailMultipleItem.Type.CONSTELLATION:
                        eventValue = "horoscope";
                        break;
                    case DailyDetailMultipleItem.Type.STARRY:
                        eventValue = "theStarForecast";
                        break;
                    // Item types not listed leave eventValue empty, and no event is sent.
                    default:
                        break;
                }
                if (!StringUtil.isNotEmpty(eventValue)) {
                    return;
                }
                EventReporter.report(
                        new EventBuilder()
                                .setAction("show")
                                .setPosition(eventValue)
                                .setPage("dailyWeatherPage")
                );
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {

        }
    };

    /**
     * Requests data only when an area is set and either there is no view model or the model's area
     * equals this page's area. The loading view is shown only if no valid detail is held yet. In
     * the other case the held detail is dropped, so the next valid result always rebinds.
     */
    private void requestDailyDetail() {
        if (area != null && (viewModel == null || area.equals(viewModel.getArea()))) {
            if (!DTOBaseModel.isValidate(dailyDetail)) {
                if (adapter != null) {
                    adapter.setEmptyView(createLoadingView());
                }
            }
            if (viewModel != null) {
                viewModel.requestDailyDetail(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getDisplayedFullAreaName(), date, false);
            }
        } else {
            dailyDetail = null;
        }
    }

    /**
     * Applies only when no target item is pending. It takes the model's offset if one is set and
     * scrolls item 0 to that negative offset. Example: an offset of 600 lays item 0 out with its
     * top 600 px above the list top.
     */
    private void restoreScrollPosition() {
        if (scrollPosition != 0) {
            return;
        }
        DailyWeatherViewModel model = DailyWeatherViewModel.getInstance(getActivity());
        if (model != null && model.getScrollOffset() != null) {
            Integer offset = model.getScrollOffset().getValue();
            if (offset != null) {
                scrollOffset = offset;
            }
        }
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, scrollOffset * (-1));
        }
    }

    private void showEmptyView() {
        if (adapter == null) {
            return;
        }
        adapter.setEmptyView(createErrorView());
    }

    /**
     * An invalid detail shows the error view. A detail with the same data version as the held one
     * is ignored, so nothing is rebuilt or re-scrolled. Otherwise the items are rebuilt, then the
     * guide is scheduled or the index jump is made, and finally the shared offset is restored when
     * no target is pending.
     */
    private void bindDailyDetail(DTODailyDetail dailyDetail) {
        if (!DTOBaseModel.isValidate(dailyDetail)) {
            showEmptyView();
            return;
        }
        boolean shouldNotify = true;
        if (this.dailyDetail != null) {
            if (this.dailyDetail.getDataVersion() == dailyDetail.getDataVersion()) {
                shouldNotify = false;
            }
        }
        if (!shouldNotify) {
            return;
        }
        this.dailyDetail = dailyDetail;
        if (adapter != null) {
            int offset = 0;
            // On special platforms the module whose type equals indexType is expanded before the
            // items are rebuilt, so buildItems sees the expanded state. The offset is 79 dp per
            // module before it: at index 3 and density 3 that is 3 × 237 = 711 px.
            if (AllDayLifeIndexView.isSpecialPlatform()) {
                ArrayList<DTODailyDetailModule> moduleList = dailyDetail.getModuleList();
                if (CollectionUtil.isAllNotEmpty(moduleList)) {
                    for (int i = 0; i < moduleList.size(); i++) {
                        if (DTOBaseModel.isValidate(moduleList.get(i))) {
                            if (TextUtils.equals(moduleList.get(i).getType(),
                                    indexType)) {
                                moduleList.get(i).setExpand(true);
                                offset = DensityUtil.dp2px(79F) * i;
                                break;
                            }
                        }
                    }
                }
            }
            adapter.replaceData(DailyDetailMultipleItem.buildItems(getActivity(), dailyDetail));
            boolean shouldShowAnime = false;
            if (getParentFragment() != null && getParentFragment() instanceof TabFifteenDaysFragment) {
                String date = ((TabFifteenDaysFragment) getParentFragment()).getCurrentDateString();
                // The guide runs only when this page's date is the parent's current date,
                // UserGuideManager allows it and an item of type ALL_DAY_INDEX exists.
                if (TextUtils.equals(this.date, date)
                        && UserGuideManager.shouldShowGuide()
                        && adapter.getPositionByType(DailyDetailMultipleItem.Type.ALL_DAY_INDEX) != -1) {
                    shouldShowAnime = true;
                }
            }
            // When the guide is scheduled, the index jump is skipped for this bind.
            if (shouldShowAnime) {
                // Registers for OpenSettingsEvent, which stops the guide. onDestroyView
                // unregisters it.
                EventBus.getInstance().register(this, EventHub.OpenSettingsEvent.class, this::onEventReceived);
                // The handler is created and posted only once per fragment, so later binds never
                // schedule the entrance again.
                if (delayHandler == null) {
                    delayHandler = new Handler();
                    delayHandler.postDelayed(this::startDelayedEntrance, 1000L);
                }
            } else {
                scrollToIndexWithOffset(offset);
            }
        }
        // Runs even when the adapter is null or the guide is scheduled. It does nothing while
        // scrollPosition holds a target.
        restoreScrollPosition();
    }

    private void showSmartVoice(View view, boolean isAroundArea) {
        // Only pages whose date is today or tomorrow continue. The weather info for the area must
        // also already be available from WeatherRepository.
        Date date = DateUtil.parseDate(this.date, "yyyyMMdd");
        if (!DateUtil.isToday(date.getTime()) && !DateUtil.isTomorrow(date.getTime())) {
            return;
        }
        AreaWeatherInfo weatherInfo = WeatherRepository.getInstance().getWeatherInfo(area);
        if (weatherInfo == null) {
            return;
        }
        if (smartVoicePresenter == null) {
            // The presenter is created once, and its callback keeps the view from that first call.
            smartVoicePresenter = new SmartVoicePresenter(this, new SmartVoicePresenter.Callback() {
                @Override
                public View getScaleTargetView() {
                    return view;
                }

                @Override
                public AreaWeatherInfo getWeatherInfo() {
                    AreaWeatherInfo info = WeatherRepository.getInstance().getWeatherInfo(area);
                    return info != null ? info : weatherInfo;
                }

                @Override
                public boolean isFragOnShowing() {
                    // True once setUserVisibleHint has been called and the page is currently visible.
                    return userVisibleHintSet && DailyWeatherFragment.this.getUserVisibleHint();
                }

                // Taken from the same info as getWeatherInfo: the latest from the repository, or
                // else the info captured on the first call.
                @Override
                public long getUpdateTimestamp() {
                    return getWeatherInfo().getDataVersion();
                }
            });
        }
        // Starts on every call with the current area and date, then reports a click event.
        smartVoicePresenter.start(area, this.date, isAroundArea);
        EventReporter.report(
                new EventBuilder()
                        .setAction("click")
                        .setPosition("smartVideo")
                        .setPage("dailyWeatherPage")
        );
    }

    /**
     * Shows at most once per fragment, because adShown blocks later calls, and not while the
     * fragment is hidden. The report happens 1000 ms later in showAdView, which checks hidden
     * again, so a page hidden by then can schedule again later.
     */
    private void scheduleAdShow() {
        if (adShown) {
            return;
        }
        if (isHidden()) {
            return;
        }

        if (adHandler == null) {
            adHandler = new Handler();
        }
        adHandler.postDelayed(this::showAdView, 1000L);
    }

    /**
     * Puts area and date under the keys that onHandleArguments reads.
     */
    public static DailyWeatherFragment newInstance(DBMenuArea area, String date) {
        DailyWeatherFragment instance = new DailyWeatherFragment();
        Bundle args = BundleBuilder
                .create()
                .putSerializable("area", area)
                .putString("date", date)
                .build();
        instance.setArguments(args);
        return instance;
    }

    /**
     * Both a tap on the whole error view and a tap on its retry button request the data again.
     */
    private View createErrorView() {
        View view = LayoutInflater
                .from(getContext() == null ? AppContext.getContext() : getContext())
                .inflate(R.layout.layout_network_error, recyclerView, false);
        view.setOnClickListener(this::onEmptyViewClick);
        view.findViewById(R.id.tv_network_error_btn).setOnClickListener(this::onRetryClick);
        return view;
    }

    private void onRetryClick(View v) {
        requestDailyDetail();
    }

    /**
     * Moves translateImage up by the animated value. At 1452 the image sits 1452 px above its
     * place, and at 0 it is back.
     */
    private void onScrollAnimUpdate(ValueAnimator animator) {
        if (animator == null) {
            return;
        }
        int value = (int) animator.getAnimatedValue();
        if (translateImage != null) {
            translateImage.setTranslationY(value * (-1f));
        }
    }

    private void onVoiceButtonClick(View v) {
        showSmartVoice(v, false);
    }

    /**
     * Adapter callback with the extra offset of an expanded item. It clears the one-shot guard and
     * sets the target so that the jump runs again.
     */
    private void onIndexSelected(int offset) {
        hasScrolledToIndex = false;
        scrollToPosition(SCROLL_TAG);
        scrollToIndexWithOffset(offset);
    }

    /**
     * When the page is hidden at that time, no guide plays and none is recorded as shown. Because
     * delayHandler stays set, it is not rescheduled for this fragment.
     */
    private void startDelayedEntrance() {
        if (!isHidden()) {
            playEnterAnimation();
            UserGuideManager.recordGuideShown();
        }
    }

    private void onEmptyViewClick(View view) {
        requestDailyDetail();
    }

    /**
     * Only the first exposure of the ULTRAVIOLET_SUN item passes false to playUltravioletAnim.
     * After that, animPlayed is true for every later exposure.
     */
    private void onExposeItem(boolean isExpose, int position) {
        DailyDetailMultipleItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }
        if (!isExpose) {
            return;
        }
        if (item.getItemType() != DailyDetailMultipleItem.Type.ULTRAVIOLET_SUN) {
            return;
        }
        adapter.playUltravioletAnim(animPlayed);
        animPlayed = true;
    }

    /**
     * Any non-null settings event stops the guide.
     */
    private void onEventReceived(EventHub.OpenSettingsEvent event) throws Exception {
        if (event == null) {
            return;
        }
        stopAnimations();
    }

    /**
     * Marks the ad as shown and reports the show event only if the page is still not hidden when
     * the delayed post fires.
     */
    private void showAdView() {
        if (isHidden()) {
            return;
        }
        adShown = true;
        EventReporter.report(
                new EventBuilder()
                        .setAction("show")
                        .setPosition("position")
                        .setPage("dailyWeatherPage")
                        .setExtra("xxlAd")
        );
    }

    /**
     * Set only by showAdView and checked by scheduleAdShow.
     */
    private boolean adShown;

    @Override
    public void onPageResume() {
        super.onPageResume();
        // The first resume after getBitmap only clears the flag. Every other resume reloads the
        // data and restores the shared offset.
        if (bitmapCapturing) {
            bitmapCapturing = false;
        } else {
            requestDailyDetail();
            restoreScrollPosition();
        }
    }

    @Override
    public void onPageStop() {
        super.onPageStop();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    /**
     * Returns null without a list or adapter. The flag set before capturing makes the next
     * onPageResume skip its reload.
     */
    @Override
    public Bitmap getBitmap() {
        if (recyclerView == null || adapter == null) {
            return null;
        }
        Bitmap background = null;
        // Items of types ITEM_AD and AD_BELOW_CALENDAR are left out of the capture. The capture
        // stops at type ITEM_HOUR, or at type ALL_DAY_INDEX in the listed editions. If that
        // position is −1 or 0, the whole list is captured.
        int excludeHeaderStart = adapter.getPositionByType(DailyDetailMultipleItem.Type.ITEM_AD);
        int excludeCalendarAd = adapter.getPositionByType(DailyDetailMultipleItem.Type.AD_BELOW_CALENDAR);
        int excludeHeaderEnd = adapter.getPositionByType(DailyDetailMultipleItem.Type.ITEM_HOUR);
        if (TQPlatform.isBlueEdition()
                || TQPlatform.isBlueLiteEdition()
                || TQPlatform.isBlueProEdition()
                || TQPlatform.isTransparentEdition()
                || TQPlatform.isGrayEdition()
                || TQPlatform.isGradientEdition()
                || TQPlatform.isBlueClassicEdition()) {
            excludeHeaderEnd = adapter.getPositionByType(DailyDetailMultipleItem.Type.ALL_DAY_INDEX);
        }
        if (excludeHeaderEnd <= 0) {
            excludeHeaderEnd = adapter.getItemCount();
        }
        if (TQPlatform.isGradientEdition()
                || TQPlatform.isBlueEdition()
                || TQPlatform.isBlueLiteEdition()
                || TQPlatform.isBlueProEdition()
        ) {
            // Only these editions draw the loading background view beneath the captured items.
            background = BitmapUtils.createBitmapFromView(loadingBackground);
        }

        bitmapCapturing = true;
        Bitmap bitmap = BitmapUtils.captureRecyclerView(recyclerView, background, 0, 0, excludeHeaderEnd, new HashSet<>(Arrays.asList(excludeHeaderStart, excludeCalendarAd)));
        // The adapter is told once the capture has returned.
        adapter.onCaptureFinished();
        return bitmap;
    }

    @Override
    public String getTitle() {
        // Returns null without an area or date. Otherwise it returns the area id followed directly
        // by the date string.
        if (area == null || TextUtils.isEmpty(date)) {
            return null;
        }
        return area.getAreaId() + date;
    }

    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * Only records the target. bindDailyDetail or onIndexSelected performs the scroll later.
     */
    @Override
    public void scrollToPosition(int position) {
        scrollPosition = position;
    }

    /**
     * Takes effect on the next bindDailyDetail that rebuilds the items.
     */
    @Override
    public void setIndexType(String typeName) {
        indexType = typeName;
    }

    /**
     * Removes the pending entrance post, cancels both animator sets and hides both guide images.
     * Cancelling sets the listeners' cancelled flags, so neither the bounce nor the exit follows.
     */
    public void stopAnimations() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (mainAnimatorSet != null) {
            mainAnimatorSet.cancel();
        }
        if (bounceAnimatorSet != null) {
            bounceAnimatorSet.cancel();
        }
        if (translateImage != null) {
            translateImage.setVisibility(View.GONE);
        }
        if (scaleImage != null) {
            scaleImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected FragmentDailyDetailBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentDailyDetailBinding.inflate(inflater, container, false);
    }

    /**
     * Plays fade in (250 ms), then the list and image scroll (500 ms), then the horizontal slide
     * after a 500 ms delay (500 ms), which is 1750 ms in total. When that ends, the bounce runs
     * and then playExitAnimation. Returns early if any step cannot be built.
     */
    public void playEnterAnimation() {
        ObjectAnimator alphaAnimator = createAlphaAnimator(true);
        ValueAnimator scrollAnimator = createScrollAnimator(true);
        ObjectAnimator translateAnimator = createTranslateAnimator(true);
        if (scrollAnimator == null || alphaAnimator == null || translateAnimator == null) {
            return;
        } else {
            translateAnimator.setStartDelay(500);
        }
        mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.playSequentially(alphaAnimator, scrollAnimator, translateAnimator);
        mainAnimatorSet.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so this flag keeps a cancelled sequence
            // from starting the bounce.
            boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                bounceAnimatorSet = createBounceAnimatorSet(true);
                if (bounceAnimatorSet != null) {
                    bounceAnimatorSet.addListener(new AnimatorListenerAdapter() {
                        // Same guard for the bounce, so a cancelled bounce does not start the
                        // exit.
                        boolean cancelled = false;

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            cancelled = true;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (cancelled) {
                                return;
                            }
                            playExitAnimation();
                        }
                    });
                    bounceAnimatorSet.start();
                }
            }
        });
        mainAnimatorSet.start();
    }

    /**
     * Plays the bounce after 350 ms, then the scroll back to the top after another 500 ms, then
     * the 500 ms fade out that sets the image to GONE. mainAnimatorSet is replaced, so
     * stopAnimations can also cancel the exit.
     */
    public void playExitAnimation() {
        AnimatorSet bouncingAnimator = createBounceAnimatorSet(false);
        ValueAnimator scrollAnimator = createScrollAnimator(false);
        ObjectAnimator alphaAnimator = createAlphaAnimator(false);
        if (bouncingAnimator == null || scrollAnimator == null || alphaAnimator == null) {
            return;
        } else {
            scrollAnimator.setStartDelay(500);
        }
        mainAnimatorSet = new AnimatorSet();
        mainAnimatorSet.playSequentially(bouncingAnimator, scrollAnimator, alphaAnimator);
        mainAnimatorSet.start();
    }

    /**
     * Removes the pending ad post and the list listeners, releases the adapter, stops the guide
     * and unregisters from EventBus before the base class tears the view down.
     */
    @Override
    public void onDestroyView() {

        if (adHandler != null) {
            adHandler.removeCallbacksAndMessages(null);
        }

        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
        }

        if (adapter != null) {
            adapter.onDestroy();
        }

        stopAnimations();

        EventBus.unregister(this);
        super.onDestroyView();
    }

    /**
     * Reads the keys written by newInstance.
     */
    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        area = (DBMenuArea) arguments.get("area");
        date = arguments.getString("date");
    }

    /**
     * bindViews must come first so that the list, adapter and layout manager exist before the
     * result observer can fire.
     */
    @Override
    protected void onInitializeView(View view) {
        bindViews();
        observeViewModel();
    }

    /**
     * Same key as the "area" argument, used for the saved instance state.
     */
    private static final String KEY_AREA = "area";

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable(KEY_AREA, area);
            outState.putBoolean(ULTRAVIOLET_ANIM_PLAY_KEY, animPlayed);
        }
    }

    /**
     * Restores the ultraviolet flag. The area comes from saved state only when the arguments gave
     * none, and it is then made the current area in AreaModel. The areas are always refreshed, and
     * the adapter is told when the animation has already played.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            animPlayed = savedInstanceState.getBoolean(ULTRAVIOLET_ANIM_PLAY_KEY, false);
            if (area == null) {
                Object savedArea = savedInstanceState.getSerializable(KEY_AREA);
                if (savedArea instanceof DBMenuArea) {
                    area = (DBMenuArea) savedArea;
                    AreaModel.getInstance().setCurrentArea(area);
                }
            }
        }
        AreaModel.getInstance().refreshAreas();
        if (animPlayed && adapter != null) {
            adapter.setUltravioletAnimPlayed(true);
        }
    }

    /**
     * Each visible call restores the shared offset. From the second call on, a visible call also
     * schedules the ad. The adapter always receives the current visibility, and the first-call
     * flag is set last.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            if (userVisibleHintSet) {
                scheduleAdShow();
            }
            restoreScrollPosition();
        }
        if (adapter != null) {
            adapter.setUserVisible(getUserVisibleHint());
        }
        userVisibleHintSet = true;
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_daily_detail;
    }

    /**
     * Callback type that receives an item index.
     */
    public interface IDayIndexListener {
        void onItemClick(int index);
    }
}
