/*
 * Drives the list of daily weather indexes, where each model's item type selects a holder. Graph
 * rows (wind and common) and extension rows share a header bound by BaseDailyIndexViewHolder, and
 * an ad row loads an express ad. A header tap goes from the holder's click listener to
 * onHeaderClick and then handleItemClick, which reports an expansion, flips the model's expanded
 * flag, refreshes that row and finally tells the view's listener. Each layout comes in two styles,
 * chosen by a platform check when the holder is created.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.widget.recycler.BaseAdapter;
import com.melvinex.core.widget.recycler.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.HomeItemAdViewConfig;
import com.zalrevio.module.weather.fifteendays.UserGuideManager;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.BaseIndexModel;

import java.util.List;

public class DailyIndexAdapter extends BaseAdapter<BaseIndexModel, BaseViewHolder<BaseIndexModel>> {

    /**
     * View type codes returned by each model's getItemType. getItemViewType passes them straight
     * through, so the models and the switch in onCreateViewHolder must use the same values.
     */
    public static final int TYPE_WIND_GRAPH = 201;
    public static final int TYPE_COMMON_GRAPH = 202;
    public static final int TYPE_EXTENSION = 203;
    public static final int TYPE_AD = 204;

    private final DailyIndexView.IDailyIndexViewListener listener;

    public DailyIndexAdapter(DailyIndexView.IDailyIndexViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first position whose view type is TYPE_AD, or -1 when the data fails
     * CollectionUtil.isAllNotEmpty or holds no ad row. DailyIndexView uses it to find the ad row's
     * view.
     */
    public int findAdPosition() {
        List<BaseIndexModel> data = getData();
        if (!CollectionUtil.isAllNotEmpty(data)) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (getItemViewType(i) == TYPE_AD) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position must be a valid index into dataList. Models that are invalid or not
     * DTODailyDetailModule are not toggled, yet the listener still receives the position.
     */
    public void handleItemClick(int position, boolean isManual) {
        BaseIndexModel indexModel = dataList.get(position);
        if (DTOBaseModel.isValidate(indexModel) && indexModel instanceof DTODailyDetailModule) {
            DTODailyDetailModule dailyDetailModule = (DTODailyDetailModule) indexModel;
            // Only report when the item is about to expand
            if (!dailyDetailModule.isExpand()) {
                // The trigger separates header taps (onHeaderClick passes true) from calls made
                // through DailyIndexView.clickItem. The status is "1" for an abnormal module and
                // "0" otherwise.
                EventReporter.report(
                        new EventBuilder()
                                .setAction("click")
                                .setModule("dailyIndex")
                                .setPageName("dailyWeatherPage")
                                .setItemType(dailyDetailModule.getType())
                                .setStatus(dailyDetailModule.isAbnormal() ? "1" : "0")
                                .setTrigger(isManual ? "manual" : "auto")
                );
            }
            // The toggle comes after the report so that the check above sees the state before the
            // tap. notifyItemChanged then rebinds the row, which rotates the arrow and shows or
            // hides the detail.
            dailyDetailModule.setExpand(!dailyDetailModule.isExpand());
            notifyItemChanged(position);
        }

        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Every detail holder is given this method as its click listener, so header taps always count
     * as manual.
     */
    public void onHeaderClick(int position) {
        handleItemClick(position, true);
    }

    @NonNull
    @Override
    public BaseViewHolder<BaseIndexModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // TQPlatform.isBf() selects the _bf layout variants for the graph and extension rows; the
        // ad layout has only one variant.
        boolean isBfStyle = TQPlatform.isBf();
        View rootView;
        switch (viewType) {
            case TYPE_WIND_GRAPH: {
                int layoutId = isBfStyle ? R.layout.item_daily_index_wind_graph_bf : R.layout.item_daily_index_wind_graph;
                rootView = inflater.inflate(layoutId, parent, false);
                // Wind graphs reuse DailyCommonGraphHolder; only the layout differs from
                // TYPE_COMMON_GRAPH.
                return new DailyCommonGraphHolder(rootView, this::onHeaderClick);
            }
            case TYPE_COMMON_GRAPH: {
                int layoutId = isBfStyle
                        ? R.layout.item_daily_index_common_graph_bf
                        : R.layout.item_daily_index_common_graph;
                rootView = inflater.inflate(layoutId, parent, false);
                return new DailyCommonGraphHolder(rootView, this::onHeaderClick);
            }
            case TYPE_AD: {
                rootView = inflater.inflate(R.layout.item_express_ad, parent, false);
                return new AdViewHolder(rootView);
            }
            // Any unknown view type falls through to the extension holder and its layout.
            case TYPE_EXTENSION:
            default: {
                int layoutId = isBfStyle
                        ? R.layout.item_daily_index_extension_bf_b
                        : R.layout.item_daily_index_extension;
                rootView = inflater.inflate(layoutId, parent, false);
                return new DailyExtensionIndexHolder(rootView, this::onHeaderClick);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or an out-of-range position reports TYPE_WIND_GRAPH instead of failing.
        if (dataList == null || position >= dataList.size()) {
            return TYPE_WIND_GRAPH;
        }
        return dataList.get(position).getItemType();
    }

    public static class AdViewHolder extends BaseViewHolder<BaseIndexModel> {

        protected BaseExpressAdContainerView adContainer;

        /**
         * Created lazily on the first bind and kept for the life of this holder, so a recycled
         * holder reuses the same manager.
         */
        private ExpressAdManager adManager;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.cv_express_ad);
        }

        @Override
        public void onBind(BaseIndexModel baseIndexModel, int position) {
            if (adManager == null) {
                adManager = new ExpressAdManager(new HomeItemAdViewConfig(), new ExpressAdConfig());
            }
            if (adContainer != null) {
                // A new ad load is requested on every bind. Nothing is loaded when the layout has
                // no cv_express_ad view.
                adManager.loadAd(adContainer, adContainer.getContext());
            }
        }
    }

    /**
     * Binds the shared header of a detail row (icon, name, value, short description and arrow) and
     * wires its tap. Subclasses fill in the expandable part through bindDetail.
     */
    public abstract static class BaseDailyIndexViewHolder extends BaseViewHolder<BaseIndexModel> {
        protected ImageView iconView;
        protected TextView titleView;
        protected TextView subTitleView;
        protected TextView shortDescView;
        protected ImageView arrowView;
        protected LinearLayout topContainer;

        private DailyIndexClickListener clickListener;

        public BaseDailyIndexViewHolder(@NonNull View itemView, DailyIndexClickListener clickListener) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_daily_index_icon);
            titleView = itemView.findViewById(R.id.tv_daily_index_title);
            subTitleView = itemView.findViewById(R.id.tv_daily_index_sub_title);
            shortDescView = itemView.findViewById(R.id.tv_daily_index_short_desc);
            arrowView = itemView.findViewById(R.id.iv_daily_index_arrow);
            topContainer = itemView.findViewById(R.id.ll_daily_index_top_container);

            this.clickListener = clickListener;
        }

        /**
         * The guide is marked completed only when a listener is set, right after the tap has been
         * forwarded.
         */
        private void notifyIndexClick(int position, View view) {
            if (clickListener != null) {
                clickListener.onIndexItemClick(position);
                UserGuideManager.markGuideCompleted();
            }
        }

        /**
         * Maps the module type to its header icon, and unrecognised types get the wind icon. type
         * must not be null because a switch on a String dereferences it.
         */
        public int getIconRes(String type) {
            int iconResId;
            switch (type) {
                case "humidity":
                    iconResId = R.drawable.ic_daily_index_humidity;
                    break;
                case "pressure":
                    iconResId = R.drawable.ic_daily_index_pressure;
                    break;
                case "feelTemperature":
                    iconResId = R.drawable.ic_daily_index_feel_temp;
                    break;
                case "visibility":
                    iconResId = R.drawable.ic_daily_index_visibility;
                    break;
                case "cloudRate":
                    iconResId = R.drawable.ic_daily_index_cloud;
                    break;
                case "ultraviolet":
                    iconResId = R.drawable.ic_daily_index_ultraviolet;
                    break;
                case "probability":
                    iconResId = R.drawable.ic_daily_index_rain;
                    break;
                default:
                    iconResId = R.drawable.ic_daily_index_wind;
            }

            return iconResId;
        }

        @Override
        public void onBind(BaseIndexModel baseIndexModel, int position) {
            // Models that are invalid or not DTODailyDetailModule leave the holder as it was last
            // bound.
            if (DTOBaseModel.isValidate(baseIndexModel) && baseIndexModel instanceof DTODailyDetailModule) {
                DTODailyDetailModule dailyDetailModule = (DTODailyDetailModule) baseIndexModel;
                if(!DTOBaseModel.isValidate(dailyDetailModule)) return;
                iconView.setImageResource(getIconRes(dailyDetailModule.getType()));
                titleView.setText(dailyDetailModule.getTypeName());
                subTitleView.setText(dailyDetailModule.getValueStr());
                shortDescView.setText(dailyDetailModule.getShortDesc());
                // Abnormal modules get a short-description colour distinct from that of normal
                // ones.
                shortDescView.setTextColor(ColorUtil.parseColor(dailyDetailModule.isAbnormal() ? "#FF5D0F" : "#333333"));

                if (dailyDetailModule.isExpand()) {
                    // The arrow is flipped by 180 degrees while the row is expanded. It is set
                    // back to 0 otherwise because holders are recycled.
                    arrowView.setRotation(180);
                } else {
                    arrowView.setRotation(0);
                }

                // The click listener is replaced on each bind and carries the position just bound.
                topContainer.setOnClickListener(view -> notifyIndexClick(position, view));
                // bindDetail runs after the header is bound. The graph and extension passed to it
                // may each be invalid, and the subclasses check them.
                bindDetail(dailyDetailModule, dailyDetailModule.getGraph(), dailyDetailModule.getExtension());
            }
        }

        /**
         * Called only with a valid DTODailyDetailModule. The graph and extension arguments are
         * passed unchecked.
         */
        protected abstract void bindDetail(DTODailyDetailModule dailyDetailModuel, DTODailyDetailModule.DTODailyDetailGraphModuel dailyDetailGraphModuel, DTODailyDetailModule.DTODailyDetailModuleExtension detailModuleExtension);

        /**
         * Receives the adapter position of the tapped header; the adapter supplies onHeaderClick
         * here.
         */
        public interface DailyIndexClickListener {
            void onIndexItemClick(int position);
        }
    }
}
