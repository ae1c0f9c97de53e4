/*
 * Runs the home screen bulletin carousel. An AnnouncementBulletAdapter feeds text rows to a
 * LooperView, and each switch fades the item's image in on one of two alternating icon views.
 * Clicks open the item's link in a way that depends on its type, subject to privacy consent.
 * setLoopData loads new items, clears the per-position exposure bitmask and starts an
 * AdExposureChecker, which reports one show event per position. AnnouncementLayout drives this
 * view through setDuration, setLoopData, onPause and onResume.
 */
package com.zalrevio.homepage.minutetrend;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.cache.ImageRequest;
import com.melvinex.core.cache.RoundedCornersTransformation;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.UrlUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.databinding.ViewAnnouncementLooperBinding;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.advertise.AdExposureChecker;
import com.zalrevio.midware.advertise.BulletBoardAdHandler;
import com.zalrevio.midware.advertise.bulletiboard.DTOBulletBoardItem;
import com.zalrevio.midware.advertise.bulletiboard.GeneralContentManager;
import com.zalrevio.midware.advertise.bulletiboard.LooperView;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AnnouncementLooperView extends BaseFrameLayout<ViewAnnouncementLooperBinding> {

    private LooperView looper;
    private AnnouncementBulletAdapter adapter;
    private AdExposureChecker exposureChecker;
    // 已上报曝光的位置，按位记录
    private int exposedMask = 0;

    /**
     * Keeps the most recent icon fade so that setLoopData can cancel it before new data arrives.
     */
    private ObjectAnimator fadeAnimator;
    private FrameLayout iconContainer;
    private ImageView iconFirst;
    private ImageView iconSecond;
    /**
     * This is null until the first fade ends; after that it alternates between iconFirst and
     * iconSecond.
     */
    private ImageView currentIcon;

    public AnnouncementLooperView(Context context) {
        this(context, null);
    }

    public AnnouncementLooperView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementLooperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_announcement_looper;
    }

    @Override
    protected ViewAnnouncementLooperBinding createBinding() {
        return ViewAnnouncementLooperBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View rootView) {
        looper = binding.looperView;
        iconContainer = binding.announcementContainer;
        iconFirst = binding.announcementIcon1;
        iconSecond = binding.announcementIcon2;
        adapter = new AnnouncementBulletAdapter();
        looper.setAdapter(adapter);
        // The default interval is the general content rotation time in seconds, which setDuration
        // may later replace.
        looper.setLoopDuration(TimeUnit.SECONDS.toMillis(GeneralContentManager.getInstance().getRotationTime()));
        adapter.setOnItemClickListener((item, position) -> {
            handleClickWithPrivacy(item, position);
        });

        // A tap anywhere on this view acts on whichever item the adapter currently shows.
        setOnClickListener(new PrivacyClickListener(getContext(), "\u9996\u9875\u516c\u544a") {
            @Override
            protected void onPrivacyClick(View v) {
                if (adapter != null) {
                    handleItemClick(adapter.getCurrentItem());
                }
            }
        });

        // Each carousel switch passes the new item to showNextItem so that the icon follows the
        // text.
        adapter.setOnItemSwitchListener((item, position) -> {
            showNextItem(item, position);
        });
    }

    private void handleClickWithPrivacy(DTOBulletBoardItem item, int position) {
        // The click goes through only if privacy has been agreed. Otherwise the tourist guide
        // opens when needed, and in any other state the click is ignored.
        if (PrivacyStateManager.isAgreed()) {
            handleItemClick(item);
        } else if (PrivacyStateManager.isTouristsGuideNeeded()) {
            TouristsGuideActivity.launchWithSource("\u9996\u9875\u516c\u544a");
        }
    }


    private void handleItemClick(DTOBulletBoardItem item) {
        if (item != null) {
            // Ad items go to BulletBoardAdHandler, map items open their link as a web page, and
            // all other types open the link with the item's web title. Each branch reports a click
            // event of its own kind.
            if (item.type == DTOBulletBoardItem.TYPE_AD) {
                BulletBoardAdHandler.handleClick(getContext(), item);
                trackAdEvent("click", item);
            } else if (item.type == DTOBulletBoardItem.TYPE_MAP) {
                String url = item.getLink();
                DBMenuArea area = AreaModel.getInstance().getCurrentArea();
                // Only in NewMainActivity with user center support does the link get the shown
                // city's id as "cityid", so the map opens on that city.
                if (getContext() instanceof NewMainActivity && UserManager.getInstance().isUserCenterSupported() && area != null) {
                    url = UrlUtil.appendParam(item.getLink(), "cityid", String.valueOf(area.getRealNetAreaId()));
                }
                PageRouter.openWebPage(getContext(), url);
                trackWeatherEvent("click", item);
            } else {
                PageRouter.openWebPageWithTitle(getContext(), item.getLink(), item.getWebTitle());
                trackGeneralEvent("click", item);
            }
        }
    }


    private boolean isExposed(int positionBit) {
        // positionBit is a single bit, such as 1 << 2 = 4 for position 2. With a mask of 5, the
        // result is 4, so that position counts as exposed.
        return (exposedMask & positionBit) != 0;
    }

    /**
     * 淡入动画
     */
    private void fadeInIcon(View imageView, AnimatorListenerAdapter listener) {
        // Both arguments are required; if either is null, no fade starts and fadeAnimator keeps
        // its earlier value.
        if (imageView == null || listener == null) {
            return;
        }
        fadeAnimator = ObjectAnimator.ofFloat(imageView, View.ALPHA, 0.1F, 1.0F);
        fadeAnimator.setDuration(600);
        fadeAnimator.setRepeatCount(0);
        fadeAnimator.setRepeatMode(ValueAnimator.RESTART);
        fadeAnimator.addListener(listener);
        fadeAnimator.start();
    }

    /**
     * 展示下一个icon
     */
    private void showNextItem(DTOBulletBoardItem item, int position) {
        // For an item without an image, the previous item's icon stays on screen.
        if (item == null || iconContainer == null || !StringUtil.isNotEmpty(item.img)) {
            return;
        }

        ImageView nextIcon = getNextIconView();
        if (nextIcon == null) {
            return;
        }
        if (exposureChecker != null) {
            exposureChecker.reset();
        }
        fadeInIcon(nextIcon, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The incoming icon is loaded with 14 dp rounded corners and added to the
                // container when the fade starts.
                ViewUtils.hide(nextIcon);
                ImageRequest imageRequest = new ImageRequest();
                imageRequest.into(nextIcon)
                        .load(item.img)
                        .transform(new RoundedCornersTransformation(DensityUtil.dp2px(14f)));
                ImageService.load(imageRequest);
                iconContainer.addView(nextIcon);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The old icon is hidden and currentIcon swapped only when the fade completes, so
                // getNextIconView alternates on the next switch.
                ViewUtils.hide(currentIcon);
                currentIcon = nextIcon;
            }
        });
    }

    private void trackGeneralEvent(String action, DTOBulletBoardItem item) {
        EventBuilder builder = new EventBuilder();
        builder.setAction(action)
                .setCategory("gg")
                .setPage("homePage")
                .setStatistic(item.getAdStatisticEvent());
        EventReporter.report(builder);
    }

    /**
     * Ad events use their own category and channel and add the noticeBoard source.
     */
    private void trackAdEvent(String action, DTOBulletBoardItem item) {
        EventBuilder builder = new EventBuilder();
        builder.setAction(action)
                .setCategory("ggAd")
                .setPage("homePage")
                .setSource("noticeBoard")
                .setChannel("zyy")
                .setStatistic(item.getAdStatisticEvent());
        EventReporter.report(builder);
    }

    /**
     * Map items send their map type as the statistic, whereas the other two trackers send the
     * item's ad statistic event.
     */
    private void trackWeatherEvent(String action, DTOBulletBoardItem item) {
        EventBuilder builder = new EventBuilder();
        builder.setAction(action)
                .setCategory("gg")
                .setPage("homePage")
                .setChannel("tq")
                .setStatistic(item.getMapType());
        EventReporter.report(builder);
    }

    private ImageView getNextIconView() {
        // Before any fade finishes, the second icon is used first; after that the two alternate,
        // and any other currentIcon yields null.
        if (currentIcon == null) {
            return iconSecond;
        } else if (currentIcon == iconFirst) {
            return iconSecond;
        } else if (currentIcon == iconSecond) {
            return iconFirst;
        }
        return null;
    }

    /**
     * Stops the carousel rotation; AnnouncementLayout's ON_PAUSE handler calls it.
     */
    public void onPause() {
        if (looper != null) {
            looper.stopLoop();
        }
    }

    public void onResume() {
        if (looper != null) {
            looper.startLoop();
        }
    }

    /**
     * AnnouncementLayout passes the bulletin carousel interval here, already converted from
     * seconds to milliseconds.
     */
    public void setDuration(long duration) {
        if (looper != null) {
            looper.setLoopDuration(duration);
        }
    }

    public void setLoopData(List<DTOBulletBoardItem> data) {
        // If CollectionUtil.isAllNotEmpty rejects the list, the existing items and exposure state
        // stay as they are.
        if (adapter == null || !CollectionUtil.isAllNotEmpty(data)) {
            return;
        }
        // Any fade still running for the old items is cancelled before the adapter receives the
        // new list.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        adapter.setData(data);
        // Clearing the mask lets every position in the new list report its show event again.
        exposedMask = 0;
        // The checker is created once and reused for later lists.
        if (exposureChecker == null) {
            exposureChecker = new AdExposureChecker(new AdExposureChecker.ExposureListener() {
                @Override
                public void onExposureValidate() {
                    if (adapter != null) {
                        // This is the bit for the current position; for example, position 3 gives
                        // 8. A set bit means this position was already reported for the current
                        // list.
                        int thisExposure = 1 << adapter.getCurrentPosition();
                        if (isExposed(thisExposure)) {
                            return;
                        }
                        DTOBulletBoardItem item = adapter.getCurrentItem();
                        if (item != null) {
                            if (item.type == DTOBulletBoardItem.TYPE_AD) {
                                trackAdEvent("show", item);
                            } else if (item.type == DTOBulletBoardItem.TYPE_MAP) {
                                trackWeatherEvent("show", item);
                            } else {
                                trackGeneralEvent("show", item);
                            }
                            // The bit is set only after a show event is sent, so a position whose
                            // item was null can still be reported later.
                            exposedMask |= thisExposure;
                        }
                    }
                }

                @Override
                public void onExposureTotal() {
                }

                @Override
                public View getCheckView() {
                    // The looper is the view handed to the checker for exposure checks.
                    return looper;
                }

                @Override
                public boolean isSdkAd() {
                    return false;
                }
            });
        }
        if (exposureChecker != null) {
            // start runs on every call that passes the empty check, whether the checker is new or
            // reused.
            exposureChecker.start();
        }
    }
}
