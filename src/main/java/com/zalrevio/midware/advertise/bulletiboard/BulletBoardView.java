/*
 * Shows the bulletin board as a rotating strip of items in a LooperView fed by a
 * BulletBoardAdapter. initViews wires up the adapter, the loop interval from
 * GeneralContentManager, the close button and the click and switch callbacks. setLoopData then
 * supplies items and starts an AdExposureChecker that watches the looper. Item clicks pass a
 * privacy check before opening an ad or web page, and closing tells the manager and releases the
 * checker.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.platform.TQPlatform;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewBulletBoardBinding;
import com.zalrevio.midware.advertise.AdExposureChecker;
import com.zalrevio.midware.advertise.AdStatistics;
import com.zalrevio.midware.advertise.BulletBoardAdHandler;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.utils.PageRouter;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 公告栏
 *
 */

public class BulletBoardView extends BaseFrameLayout<ViewBulletBoardBinding> {

    private LooperView looperView;
    private BulletBoardAdapter adapter;
    private ImageView closeButton;
    private RelativeLayout backgroundLayout;
    private AdExposureChecker exposureChecker;

    public BulletBoardView(Context context) {
        this(context, null);
    }

    public BulletBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BulletBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 点击单项
     */
    private void handleItemClick(DTOBulletBoardItem item, int curPosition) {
        // Without privacy consent nothing is opened or reported; instead the guide screen is
        // launched with the same fixed label string the close listener gets.
        if (PrivacyStateManager.isPrivacyAgreed()) {
            if (item != null) {
                // Ad items go to the ad click handler; every other type, news and map included,
                // opens the item's url as a web page.
                if (item.type == DTOBulletBoardItem.TYPE_AD) {
                    BulletBoardAdHandler.handleAdClick(getContext(), item);
                } else {
                    PageRouter.openWebPageWithTitle(getContext(), item.getLink(), item.getWebTitle());
                }
                AdStatistics.reportClick(item.statisticalEvents);
            }
        } else {
            TouristsGuideActivity.launchGuide("\u9996\u9875\u516c\u544a\u680f");
        }
    }

    /**
     * Runs on every page switch; the exposure checker is reset so tracking starts over for the
     * newly shown item.
     */
    private void onItemSwitched(DTOBulletBoardItem item, int curPosition) {
        if (exposureChecker != null) {
            exposureChecker.reset();
        }
    }

    @Override
    protected ViewBulletBoardBinding createBinding() {
        return ViewBulletBoardBinding.inflate(this.getLayoutInflater(), this, true);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_bullet_board;
    }

    @Override
    protected void initViews(View base) {
        looperView = viewBinding.looperView;
        closeButton = viewBinding.closeImage;
        backgroundLayout = viewBinding.bulletBoardRoot;
        adapter = new BulletBoardAdapter();
        looperView.setAdapter(adapter);
        // The manager gives seconds and the looper wants milliseconds, so 5 becomes 5000. If the
        // manager has no board in memory yet this is 0, and the looper will not rotate until a
        // positive duration is set.
        looperView.setLoopDuration(TimeUnit.SECONDS.toMillis(GeneralContentManager.getInstance().getRotationTime()));
        closeButton.setOnClickListener(new PrivacyClickListener(getContext(), "\u9996\u9875\u516c\u544a\u680f") {
            @Override
            protected void onPrivacyClick(View v) {
                GeneralContentManager.getInstance().closeBoard();
                if (exposureChecker!=null) {
                    exposureChecker.release();
                    exposureChecker = null;
                }
            }
        });
        adapter.setOnItemClickListener((item, position) -> handleItemClick(item, position));
        adapter.setOnItemSwitchListener((item, curPosition) -> onItemSwitched(item, curPosition));

        // 主平台下关闭按钮不可点击，换用箭头图标
        if (TQPlatform.isMain()) {
            // setOnClickListener makes a view clickable, so clickability has to be turned off
            // after the listener is attached.
            closeButton.setClickable(false);
            backgroundLayout.setBackgroundResource(R.drawable.main_bg_bullet_board);
            closeButton.setImageResource(R.drawable.ic_home_hours_view_arrow);

        } else {
            backgroundLayout.setBackgroundResource(R.drawable.bg_bullet_board);
            closeButton.setImageResource(R.drawable.bullet_board_close);
        }
    }

    /**
     * Both lifecycle hooks act only while the manager holds a board in memory, which closeBoard
     * clears.
     */
    public void onPause() {
        if (looperView != null && GeneralContentManager.getInstance().hasBoard()) {
            looperView.stopLoop();
        }
    }

    public void onResume() {
        if (looperView != null && GeneralContentManager.getInstance().hasBoard()) {
            looperView.startLoop();
        }
    }

    /**
     * Takes milliseconds; a step already posted keeps its old delay and later steps use the new
     * one.
     */
    public void setDuration(long duration) {
        if (looperView != null) {
            looperView.setLoopDuration(duration);
        }
    }

    /**
     * Setting adapter data makes the looper rebuild its pages and restart rotation; the checker is
     * created on the first call only but started on every call.
     */
    public void setLoopData(List<DTOBulletBoardItem> data) {
        if (adapter != null) {
            adapter.setData(data);
        }
        if (exposureChecker == null) {
            exposureChecker = new AdExposureChecker(new AdExposureChecker.ExposureListener() {
                @Override
                public View getCheckView() {
                    return looperView;
                }

                @Override
                public void onExposureValidate() {
                    // Reports the item the adapter marked current at the last page switch.
                    if (adapter != null) {
                        DTOBulletBoardItem item = adapter.getCurrentItem();
                        if (item != null) {
                            AdStatistics.reportExposure(item.getAdStatisticEvent());
                        }
                    }
                }

                @Override
                public void onExposureTotal() {
                }

                @Override
                public boolean isSdkAd() {
                    return false;
                }
            });
        }
        if (exposureChecker != null) {
            exposureChecker.start();
        }
    }
}
