/*
 * Shows the seaports in a horizontal list and, for the selected port, its tide events and a tide
 * trend chart that can be expanded or collapsed. After the view is created, applyConfig sets
 * panels, padding, the default expand state and the tracking event; bindSeaports then fills the
 * list and binds the first port. A click on another port rebuilds the list with the new selection
 * and binds that port through bindSeaport. The expand state is shared across ports through
 * userExpanded, expandState and each port's own flag, and onExpandClick writes it back so that
 * switching ports keeps the same state.
 */
package com.zalrevio.module.member.fish.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewTidalBinding;
import com.zalrevio.module.member.fish.helper.FishTrackHelper;
import com.zalrevio.module.member.fish.helper.TidalDataHelper;
import com.zalrevio.module.member.fish.adapter.FishSeaPortAdapter;
import com.zalrevio.module.member.fish.bean.DTOSeaport;
import com.zalrevio.module.member.fish.bean.DTOTidalEvent;
import com.zalrevio.view.CenterLayoutManager;

import java.util.List;

public class TidalView extends BaseFrameLayout<ViewTidalBinding> {
    private FishSeaPortAdapter seaportAdapter;

    /**
     * Position of the selected port; a click on this position is ignored.
     */
    private int selectedPosition;
    /**
     * When set, the trend is always opened on binding, whatever expandState or the port flag hold.
     */
    private boolean userExpanded;
    /**
     * Null until applyConfig runs; after that it is never null, because the config holds a
     * primitive boolean.
     */
    private Boolean expandState;
    /**
     * Sent to FishTrackHelper on each change of port; null when the config never sets it.
     */
    private EventBuilder changePortEvent;
    private OnExpandListener expandListener;

    public TidalView(Context context) {
        super(context);
    }


    public TidalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_tidal;
    }

    @Override
    protected void onViewCreated(View view) {
        seaportAdapter = new FishSeaPortAdapter(R.layout.fish_sea_port_adapter_item);
        // Horizontal list, so that smoothScrollToPosition can move the selected port.
        mViewBinding.rvSeaport.setLayoutManager(new CenterLayoutManager(mViewBinding.rvSeaport.getContext(), RecyclerView.HORIZONTAL, false, 0.5f));
        mViewBinding.rvSeaport.setAdapter(seaportAdapter);
    }

    /**
     * Call before bindSeaports, since the expand state it sets is read while binding.
     */
    public TidalView applyConfig(TidalViewConfig config) {
        if (config.isHideTopBar()) {
            hideTopPanel();
        }
        if (config.isHideBottomBar()) {
            hideBottomPanel();
        }
        if (config.isMarkExpanded()) {
            markUserExpanded();
        }

        expandState = config.defaultExpand;

        if (mViewBinding.tidalTrendView != null) {
            // 设置潮流趋势背景边距
            mViewBinding.tidalTrendView.setCardStylePadding(config.getCardPadding());
        }

        changePortEvent = config.getChangePortEvent();

        return this;
    }

    /**
     * An empty or null list shows only the empty layout and returns without changing the adapter
     * or the click listener.
     */
    public void bindSeaports(List<DTOSeaport> seaports, String fishDate, long currentTimeStamp) {
        if (!CollectionUtil.isAllNotEmpty(seaports)) {
            mViewBinding.layoutContent.setVisibility(GONE);
            mViewBinding.layoutEmpty.getRoot().setVisibility(VISIBLE);
            return;
        }

        mViewBinding.layoutContent.setVisibility(VISIBLE);
        mViewBinding.layoutEmpty.getRoot().setVisibility(GONE);

        if (seaportAdapter != null) {
            // Replaced on every call, so the listener always uses the latest list, date and
            // timestamp.
            seaportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (selectedPosition == position) {
                        return;
                    }
                    FishTrackHelper.trackEvent(changePortEvent);
                    selectedPosition = position;
                    if (mViewBinding.rvSeaport != null && mViewBinding.rvSeaport.getLayoutManager() instanceof CenterLayoutManager) {
                        mViewBinding.rvSeaport.smoothScrollToPosition(position);
                    }
                    // The list is rebuilt rather than notified, so the new position shows as
                    // selected.
                    seaportAdapter.replaceData(TidalDataHelper.buildSelectedList(seaports, position));
                    bindSeaport(seaports.get(position), fishDate, currentTimeStamp);
                }
            });
            // Each new list starts at the first port.
            selectedPosition = 0;
            seaportAdapter.setNewData(TidalDataHelper.buildSelectedList(seaports, 0));
        }

        bindSeaport(seaports.get(0), fishDate, currentTimeStamp);

        setTidalArrowVisibility(seaports);
    }


    private void setTidalArrowVisibility(List<DTOSeaport> seaports) {
        if (mViewBinding.ivPortArrow != null) {
            mViewBinding.ivPortArrow.setVisibility(TidalDataHelper.shouldShowArrow(seaports) ? VISIBLE : GONE);
        }
    }

    /**
     * Binds the tide events and the trend chart of one port; an invalid port hides both and keeps
     * the old expand click listener.
     */
    private void bindSeaport(DTOSeaport seaport, String fishDate, long currentTimeStamp) {
        if (!DTOBaseModel.isValidate(seaport)) {
            if (mViewBinding.tideEventView != null) {
                mViewBinding.tideEventView.setVisibility(GONE);
            }

            if (mViewBinding.layoutTidalTrend != null) {
                mViewBinding.layoutTidalTrend.setVisibility(GONE);
            }

            return;
        }

        if (CollectionUtil.isAllNotEmpty(seaport.getTideEventList())) {
            mViewBinding.tideEventView.setData(seaport.getTideEventList());
            mViewBinding.tideEventView.setVisibility(VISIBLE);
        } else {
            mViewBinding.tideEventView.setVisibility(GONE);
        }

        // Stays 0 unless fishDate is today and an event's time text equals the formatted current
        // time; the first match wins.
        int selectedIndex = 0;
        // 找到与当前时间匹配的潮汐事件
        List<DTOTidalEvent> tidalEvents = TidalDataHelper.getTidalEvents(seaport);

        if (CollectionUtil.isAllNotEmpty(tidalEvents) && TidalDataHelper.isCurrentDate(fishDate, currentTimeStamp)) {
            for (int i = 0; i < tidalEvents.size(); i++) {
                DTOTidalEvent event = tidalEvents.get(i);
                if (event != null) {
                    if (TextUtils.equals(event.getTimeTxt(), TidalDataHelper.formatTime(currentTimeStamp))) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
        }
        if (DTOBaseModel.isValidate(seaport)) {
            // userExpanded wins; otherwise a non-null expandState decides; the port flag is used
            // only while expandState is null. For example, with userExpanded false and expandState
            // FALSE the trend is collapsed even if the port flag is true.
            setTidalTrendView(userExpanded || (expandState == null && seaport.isExpand()) || Boolean.TRUE.equals(expandState));
        } else {
            setTidalTrendView(false);
        }

        if (CollectionUtil.isAllNotEmpty(tidalEvents)) {
            mViewBinding.tidalTrendView.setTidalEvents(tidalEvents, selectedIndex);
            mViewBinding.layoutTidalTrend.setVisibility(VISIBLE);
        } else {
            mViewBinding.layoutTidalTrend.setVisibility(GONE);
        }

        final int index = selectedIndex;
        // Set again on each bind, so the click acts on this port's events and index.
        mViewBinding.layoutExpand.setOnClickListener(view -> {
            onExpandClick(tidalEvents, index, seaport, view);
        });
    }

    /**
     * Toggles the trend: it opens when the content is currently GONE and closes otherwise.
     */
    private void onExpandClick(List tidalEvents, int index, DTOSeaport seaport, View view) {
        // 展开时才需要设置数据
        boolean isExpand = mViewBinding.layoutTrendContent.getVisibility() == GONE;
        if (isExpand) {
            // Data is pushed only when opening, which also restarts the delayed indicator in the
            // trend view.
            mViewBinding.tidalTrendView.setTidalEvents(tidalEvents, index);
        }

        // 用来同步， 切换港口时候的显示状态
        if (DTOBaseModel.isValidate(seaport)) {
            // Written to both the port and expandState, so the next bound port opens the same way.
            seaport.setExpand(isExpand);
            expandState = isExpand;
        }

        setTidalTrendView(isExpand);


        if (expandListener != null) {
            expandListener.onExpand(isExpand);
        }
    }

    // 标记为始终展开
    private void markUserExpanded() {
        userExpanded = true;
    }

    /**
     * Sets the trend content visibility, the "收起详情"/"展开详情" label and the matching arrow icon from
     * one flag.
     */
    private void setTidalTrendView(boolean isExpand) {
        if (mViewBinding.layoutTrendContent != null) {
            mViewBinding.layoutTrendContent.setVisibility(isExpand ? VISIBLE : GONE);
        }

        if (mViewBinding.tvExpand != null) {
            mViewBinding.tvExpand.setText(isExpand ? "收起详情" : "展开详情");
        }

        if (mViewBinding.ivExpandArrow != null) {
            mViewBinding.ivExpandArrow.setImageResource(isExpand ? R.drawable.fish_tidal_trend_arrow_close : R.drawable.fish_tidal_trend_arrow_expand);
        }
    }

    public void setOnExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public interface OnExpandListener {
        void onExpand(boolean isExpand);
    }

    private void hideBottomPanel() {
        if (mViewBinding.layoutBottom != null) {
            mViewBinding.layoutBottom.setVisibility(View.GONE);
        }
    }


    private void hideTopPanel() {
        if (mViewBinding.layoutTop != null) {
            mViewBinding.layoutTop.setVisibility(View.GONE);
        }

    }

    public static TidalViewConfig.TidalViewConfigBuilder newConfigBuilder() {
        return new TidalViewConfig.TidalViewConfigBuilder();
    }

    /**
     * Immutable settings copied from a builder; applyConfig reads defaultExpand straight from the
     * field, as it has no getter.
     */
    public static class TidalViewConfig {
        public final boolean hideTopBar;
        public final boolean hideBottomBar;
        public final boolean markExpanded;
        private final int cardPadding;
        private final boolean defaultExpand;
        private final EventBuilder changePortEvent;

        public TidalViewConfig(TidalViewConfigBuilder builder) {
            this.hideTopBar = builder.hideTopBar;
            this.hideBottomBar = builder.hideBottomBar;
            this.markExpanded = builder.markExpanded;
            this.cardPadding = builder.cardPadding;
            this.defaultExpand = builder.defaultExpand;
            this.changePortEvent = builder.changePortEvent;
        }

        public boolean isHideTopBar() {
            return hideTopBar;
        }

        public boolean isHideBottomBar() {
            return hideBottomBar;
        }

        public boolean isMarkExpanded() {
            return markExpanded;
        }


        public int getCardPadding() {
            return cardPadding;
        }

        public EventBuilder getChangePortEvent() {
            return changePortEvent;
        }

        /**
         * All flags start false, the padding at 0 and the event at null.
         */
        public static class TidalViewConfigBuilder {
            private EventBuilder changePortEvent;
            private boolean hideTopBar = false;
            private boolean hideBottomBar = false;
            private boolean markExpanded = false;
            private boolean defaultExpand = false;
            private int cardPadding = 0;

            /**
             * 设置卡片边距
             * */
            public TidalViewConfigBuilder setCardPadding(int padding) {
                this.cardPadding = padding;
                return this;
            }

            public TidalViewConfig build() {
                return new TidalViewConfig(this);
            }

            public TidalViewConfigBuilder hideTopBar() {
                this.hideTopBar = true;
                return this;
            }

            public TidalViewConfigBuilder setChangePortEvent(EventBuilder changePortWlbEventBuilder) {
                this.changePortEvent = changePortWlbEventBuilder;
                return this;
            }

            public TidalViewConfigBuilder setDefaultExpand(boolean isExpand) {
                this.defaultExpand = isExpand;
                return this;
            }
        }
    }



}
