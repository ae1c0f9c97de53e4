/*
 * Shows disaster warning entrances as a swipeable card stack: a CardStackView with a
 * BaseQuickAdapter that binds each entry's title, icon and content. setData replaces the entries,
 * pulls the stack up slightly when there are one or two cards, and reports visibility. The
 * layout-manager callbacks send show and swipe events. Depending on platform flags, a swiped card
 * is either appended back to the end for endless cycling or has its key recorded in
 * DisasterKeyCache. Card taps open the entry's URL after privacy consent and, on the remaining
 * platforms, also remove the card. The close icon swipes the top card away.
 */
package com.zalrevio.homepage.header.disaster;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;
import com.zalrevio.databinding.ViewHomeDisasterStackBinding;
import com.zalrevio.homepage.HomeEventTracker;
import com.zalrevio.homepage.header.disaster.stackview.CardStackLayoutManager;
import com.zalrevio.homepage.header.disaster.stackview.CardStackListener;
import com.zalrevio.homepage.header.disaster.stackview.CardStackView;
import com.zalrevio.homepage.header.disaster.stackview.Direction;
import com.zalrevio.module.browser.WebViewActivity;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;
import com.zalrevio.view.EllipsizeTextView;

import java.util.ArrayList;
import java.util.List;

public class DisasterStackView extends BaseFrameLayout<ViewHomeDisasterStackBinding> {

    public static final String TAG = DisasterStackView.class.getSimpleName();

    private BaseQuickAdapter adapter;
    private CardStackView stackView;
    private CardStackLayoutManager layoutManager;
    /**
     * Source entries, indexed by relative position. setData swaps in the caller's list reference,
     * and card taps remove entries from it.
     */
    private List<DTODisasterEntrance> entranceList = new ArrayList<>();
    private DisasterStackVisibilityListener visibilityListener;

    public DisasterStackView(Context context) {
        this(context, null);
    }

    public DisasterStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DisasterStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_home_disaster_stack;
    }

    @Override
    protected void bindViews(View contentView) {
        stackView = binding.cardStackView;
        // Falls back to the application context when getContext() returns null.
        layoutManager = new CardStackLayoutManager(getContext() != null ? getContext() : AppContextHolder.getContext(), new CardStackListener() {
            @Override
            public void onCardDragging(Direction direction, float ratio) {

            }

            @Override
            public void onCardSwiped(Direction direction, int position) {

            }

            @Override
            public void onCardRewound() {

            }

            @Override
            public void onCardCanceled() {

            }

            @Override
            public void onCardAppeared(View view, int position) {
                // Adapter positions can run past entranceList once swiped cards are appended, so
                // the modulo maps them back; with 3 entries, position 4 is entry 1.
                int relativePosition = position % entranceList.size();
                Trace.debug(TAG, "onCardAppeared: " + relativePosition);
                if (CollectionUtil.isAllNotEmpty(entranceList) && relativePosition < entranceList.size()) {
                    HomeEventTracker.trackDisasterEntrance("show", entranceList.get(relativePosition), entranceList.size());
                }
            }

            @Override
            public void onCardDisappeared(View view, int position) {
                int relativePosition = position % entranceList.size();
                Trace.debug(TAG, "onCardDisappeared: " + relativePosition);
                if (CollectionUtil.isAllNotEmpty(entranceList) && relativePosition < entranceList.size()) {
                    DTODisasterEntrance entrance = entranceList.get(relativePosition);
                    if (TQPlatform.isMain()) {
                        // 滑走的卡片追加到末尾，循环展示
                        adapter.addData(entrance);
                    } else if (TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() || TQPlatform.isTqPlus()) {
                        // On these platforms the swiped card is not re-added; recording its key
                        // makes DisasterKeyCache.canShow reject it for three days.
                        DisasterKeyCache.recordShown(entranceList.get(relativePosition).getUniqueKey());
                    }

                    // Stays visible only while later cards remain in the adapter. Without appending,
                    // 3 entries and swiping position 2 give 3 < 3, so the stack is reported hidden.
                    notifyVisibility(position + 1 < adapter.getData().size());

                    // Reported as "close" on the platforms where the card's close icon is what
                    // triggers the swipe, and as "slide" elsewhere.
                    HomeEventTracker.trackDisasterEntrance(TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus() ? "close" : "slide",
                            entranceList.get(relativePosition), entranceList.size());
                }
            }
        });
        stackView.setLayoutManager(layoutManager);

        (adapter = new BaseQuickAdapter<DTODisasterEntrance, BaseViewHolder>(R.layout.item_disaster_stack_card_layout, entranceList) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, DTODisasterEntrance disasterEntrance) {
                helper.setGone(R.id.iv_disaster_stack_close, TQPlatform.isFifteen() || TQPlatform.isZwtq() || TQPlatform.isTqPlus());

                // Only a valid entry rebinds its title, icon and content; the close-icon
                // visibility and click wiring are applied to every card.
                if (DTOBaseModel.isValidate(disasterEntrance)) {
                    helper.setText(R.id.tv_disaster_stack_card_title, disasterEntrance.getTitle());
                    ImageService.loadImage(helper.getView(R.id.iv_disaster_stack_card_image), disasterEntrance.getIcon());
                    EllipsizeTextView contentView = helper.getView(R.id.tv_disaster_stack_card_content);
                    if (contentView != null) {
                        contentView.setText(disasterEntrance.getContent());
                    }
                }

                // Registering the child click is what routes taps on the close icon to
                // onCardChildClick.
                helper.addOnClickListener(R.id.iv_disaster_stack_close);
            }
        }).setOnItemClickListener((adapter, view, position) -> onCardItemClick(adapter, view, position));

        adapter.setOnItemChildClickListener((adapter, view, position) -> onCardChildClick(adapter, view, position));

        stackView.setAdapter(adapter);
    }

    /**
     * Users who have agreed to the privacy terms get the card's action; tourists are sent to the
     * guide screen instead; anyone else's tap is ignored.
     */
    private void onCardItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (PrivacyStateManager.isPrivacyAgreed()) {
            int relativePosition = position % entranceList.size();
            DTODisasterEntrance entrance = entranceList.get(relativePosition);
            if (DTOBaseModel.isValidate(entrance)) {
                if (StringUtil.isNotEmpty(entrance.getUrl())) {
                    WebViewActivity.start(getContext(), entrance.getUrl());

                    HomeEventTracker.trackDisasterEntrance("click", entrance, entranceList.size());
                }

                // On these platforms the key is recorded on tap; the other platforms record it on
                // swipe in onCardDisappeared.
                if (!TQPlatform.isFifteen() && !TQPlatform.isTqPlus() && !TQPlatform.isZwtq()) {
                    DisasterKeyCache.recordShown(entranceList.get(relativePosition).getUniqueKey());
                }
            }

            if (!TQPlatform.isFifteen() && !TQPlatform.isTqPlus() && !TQPlatform.isZwtq()) {
                // The card is removed at the same index from both the adapter and entranceList,
                // then replaceData resyncs the adapter to the shortened list. For example, tapping
                // index 2 of 3 cards leaves 2 cards, so tempPosition wraps to 0.
                this.adapter.remove(relativePosition);
                entranceList.remove(relativePosition);

                if (CollectionUtil.isAllNotEmpty(entranceList)) {
                    this.adapter.replaceData(entranceList);
                    int tempPosition = relativePosition;
                    if (tempPosition >= entranceList.size()) {
                        tempPosition = 0;
                    }

                    stackView.smoothScrollToPosition(tempPosition);
                    // Reset to VISIBLE because the stack stays on screen while entries remain.
                    setVisibility(View.VISIBLE);

                    notifyVisibility(true);
                } else {
                    setVisibility(View.GONE);

                    notifyVisibility(false);
                }
            }
        } else if (PrivacyStateManager.isTouristMode()) {
            TouristsGuideActivity.launch("新版首页预警入口");
        }
    }

    /**
     * Tourists see the guide instead of dismissing the card; everyone else swipes the top card
     * away programmatically.
     */
    private void onCardChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_disaster_stack_close) {
            if (PrivacyStateManager.isTouristMode()) {
                TouristsGuideActivity.launch("新版首页预警入口-关闭");
            } else {
                stackView.swipe();
            }
        }
    }

    /**
     * Only informs the listener. Callers set this view's own visibility separately, and the swipe
     * path in onCardDisappeared reports hidden without hiding the view.
     */
    private void notifyVisibility(boolean isVisible) {
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChange(isVisible);
        }
    }

    @Override
    protected ViewHomeDisasterStackBinding inflateBinding() {
        return ViewHomeDisasterStackBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(List<DTODisasterEntrance> disasterList) {
        // Before bindViews has built the stack, the data is dropped and only a hidden state is
        // reported; this view's own visibility is left unchanged.
        if (stackView == null || adapter == null) {
            notifyVisibility(false);
            return;
        }

        if (!CollectionUtil.isAllNotEmpty(disasterList)) {
            setVisibility(View.GONE);

            notifyVisibility(false);
            return;
        }

        // Keeps the caller's list reference, so later card taps remove entries from the caller's
        // list too.
        entranceList = disasterList;
        adapter.replaceData(disasterList);

        // Pulls the stack up when fewer cards are layered: -6dp for one card, -3dp for two, and no
        // offset for three or more.
        int topMargin = 0;
        if (entranceList.size() == 1) {
            topMargin = DensityUtil.dp2px(-6f);
        } else if (entranceList.size() == 2) {
            topMargin = DensityUtil.dp2px(-3f);
        }
        // The cast holds because inflate(..., this, true) places the stack inside this FrameLayout.
        FrameLayout.LayoutParams lp = (LayoutParams) stackView.getLayoutParams();
        lp.topMargin = topMargin;
        stackView.setLayoutParams(lp);

        setVisibility(View.VISIBLE);

        notifyVisibility(true);
    }

    public void setListener(DisasterStackVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    public interface DisasterStackVisibilityListener {
        void onVisibilityChange(boolean isVisible);
    }
}
