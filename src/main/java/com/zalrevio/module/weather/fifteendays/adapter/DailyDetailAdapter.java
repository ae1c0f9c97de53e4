/*
 * Builds each row's view from its type in onCreateViewHolder and fills it from the item's
 * DTODailyDetail in onBindViewHolder. Every bound holder is kept in boundHolders, so page-level
 * calls (guide taps, the sun animation, screenshot preparation and restore) reach the matching
 * cards by checking their view class; onDestroy drops them. When items is empty and an empty view
 * is set, the count is one and that single row uses TYPE_EMPTY, a FrameLayout that hosts the empty
 * view. ultravioletAnimPlayed and userVisible carry the sun animation's state between binds.
 */
package com.zalrevio.module.weather.fifteendays.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOHourData;
import com.zalrevio.midware.ad.express.ExpressAdManager;
import com.zalrevio.midware.ad.express.config.ExpressAdConfig;
import com.zalrevio.midware.ad.express.view.BaseExpressAdContainerView;
import com.zalrevio.midware.ad.express.view.HomeItemAdViewConfig;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemView;
import com.zalrevio.module.weather.fifteendays.view.DailyWeatherItemViewTqyb;
import com.zalrevio.module.weather.fifteendays.view.alldayindex.AllDayLifeIndexView;
import com.zalrevio.module.weather.fifteendays.view.calendar.FifteenCalendarView;
import com.zalrevio.module.weather.fifteendays.view.constellation.FifteenConstellationView;
import com.zalrevio.module.weather.fifteendays.view.dailyindex.DailyIndexView;
import com.zalrevio.module.weather.fifteendays.view.hoursweather.DailyHourTrendView;
import com.zalrevio.module.weather.fifteendays.view.starry.FifteenStarryView;
import com.zalrevio.module.weather.fifteendays.view.tidal.FifteenPortTidalView;
import com.zalrevio.module.weather.fifteendays.view.ultraviolet.FifteenUltravioletView;
import com.zalrevio.module.weather.lifeindex.LifeIndexView;
import com.zalrevio.module.weather.lifeindex.NewLifeIndexView;
import com.zalrevio.module.weather.live.view.LiveRainChartView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The rows of one day's page: each DailyDetailMultipleItem type gets its card (top weather, hours,
 * indices, rain, ultraviolet and sun, life indices, calendar, horoscope, starry sky, port tides,
 * data source, ads and bottom space), all drawn from the same day's detail. With no rows, the
 * empty view (loading or error) fills the list. The page that owns the list is passed along but
 * not kept by the rows.
 */
public class DailyDetailAdapter extends RecyclerView.Adapter<DailyDetailAdapter.DailyViewHolder> {

    /**
     * This view type lies outside the item types and is used only for the single row that hosts
     * the empty view.
     */
    private static final int TYPE_EMPTY = -1;

    private final List<DailyDetailMultipleItem> items = new ArrayList<>();
    private final String date;
    private final DBMenuArea area;
    private final DailyWeatherFragment.IDayIndexListener indexListener;
    /**
     * Each holder is added once, on its first bind, and stays until onDestroy; the loops below
     * pick out their cards by view class.
     */
    private final List<DailyViewHolder> boundHolders = new ArrayList<>();
    private View emptyView;
    private View.OnClickListener onVoiceClickListener;
    /**
     * Passed to the ultraviolet card on each bind; it is set to true once playUltravioletAnim has
     * run or through setUltravioletAnimPlayed.
     */
    private boolean ultravioletAnimPlayed;
    private boolean userVisible;

    public DailyDetailAdapter(List<DailyDetailMultipleItem> items, String date, DBMenuArea area,
                              WeakReference<DailyWeatherFragment> fragmentRef,
                              DailyWeatherFragment.IDayIndexListener indexListener) {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not reach it.
        if (items != null) {
            this.items.addAll(items);
        }
        this.date = date;
        this.area = area;
        this.indexListener = indexListener;
    }

    public void setOnVoiceClickListener(View.OnClickListener onVoiceClickListener) {
        this.onVoiceClickListener = onVoiceClickListener;
    }

    /**
     * The view shown while there are no rows. A list with rows keeps them.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Only an empty list needs a redraw, because the empty row appears only then.
        if (items.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void replaceData(List<DailyDetailMultipleItem> newItems) {
        // Replacing with null or an empty list falls back to the empty row, if an empty view is
        // set.
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Null for a position outside the rows (or the empty view's).
     */
    public DailyDetailMultipleItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * The first row of that type, or -1.
     */
    public int getPositionByType(int type) {
        // A linear scan, so the first matching row wins when a type appears more than once.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItemType() == type) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            // One row for the empty view, or no rows at all when none is set.
            return emptyView != null ? 1 : 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with getItemCount: with no items the only position is 0, and it is the empty
        // row.
        if (items.isEmpty()) {
            return TYPE_EMPTY;
        }
        return items.get(position).getItemType();
    }

    /**
     * Opens the index at index in the index list the way the guide's tap does (not by the user).
     */
    public void updateGuideItem(int index, boolean isManual) {
        // Reaches only DailyIndexView cards, which are created only when
        // AllDayLifeIndexView.isSpecialPlatform() is true.
        for (DailyViewHolder holder : boundHolders) {
            if (holder.itemView instanceof DailyIndexView) {
                ((DailyIndexView) holder.itemView).clickItem(index, isManual);
            }
        }
    }

    /**
     * Runs the sun's path animation once the ultraviolet row is seen on the page shown; played
     * tells that it ran before, so it is skipped to its end.
     */
    public void playUltravioletAnim(boolean played) {
        // While the page is hidden nothing plays and the played flag is left as it was, so a later
        // call can still run the animation.
        if (!userVisible) {
            return;
        }
        for (DailyViewHolder holder : boundHolders) {
            if (holder.itemView instanceof FifteenUltravioletView) {
                FifteenUltravioletView ultravioletView = (FifteenUltravioletView) holder.itemView;
                if (ultravioletView.getSunRiseSetView() != null) {
                    ultravioletView.getSunRiseSetView().playAnimation(played);
                }
            }
        }
        // Set even when no ultraviolet card is bound yet, so a card bound later receives true.
        ultravioletAnimPlayed = true;
    }

    public void setUltravioletAnimPlayed(boolean played) {
        this.ultravioletAnimPlayed = played;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    /**
     * Prepares the rows for a screenshot: the ad inside the index list is hidden.
     */
    public void refresh() {
        // Only bound DailyIndexView cards take part; each call should be paired with
        // onCaptureFinished so the saved visibility is restored.
        for (DailyViewHolder holder : boundHolders) {
            if (holder.itemView instanceof DailyIndexView) {
                ((DailyIndexView) holder.itemView).saveIndexVisibility();
            }
        }
    }

    /**
     * Undoes refresh once the screenshot is taken.
     */
    public void onCaptureFinished() {
        for (DailyViewHolder holder : boundHolders) {
            if (holder.itemView instanceof DailyIndexView) {
                ((DailyIndexView) holder.itemView).restoreIndexVisibility();
            }
        }
    }

    public void onDestroy() {
        // After this, the page-level calls find no cards until rows are bound again, and the top
        // weather card gets a null voice listener.
        boundHolders.clear();
        onVoiceClickListener = null;
    }

    @NonNull
    @Override
    public DailyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        // One view class per type, except TOP_WEATHER and ALL_DAY_INDEX, which choose their class
        // by platform; the bind switch casts on these same classes, so the two switches must
        // change together.
        switch (viewType) {
            case TYPE_EMPTY:
                view = new FrameLayout(context);
                break;
            case DailyDetailMultipleItem.Type.TOP_WEATHER:
                // On the two platforms checked here this is DailyWeatherItemViewTqyb;
                // onBindViewHolder tells the two classes apart with instanceof.
                view = TQPlatform.isTqyb() || TQPlatform.isAitq()
                        ? new DailyWeatherItemViewTqyb(context) : new DailyWeatherItemView(context);
                break;
            case DailyDetailMultipleItem.Type.ITEM_HOUR:
                view = new DailyHourTrendView(context);
                break;
            case DailyDetailMultipleItem.Type.ITEM_AD:
            case DailyDetailMultipleItem.Type.AD_BELOW_CALENDAR:
                // Inflated against the parent so the layout's own params are kept; the bind then
                // looks up cv_express_ad inside it.
                view = LayoutInflater.from(context).inflate(R.layout.item_express_ad, parent, false);
                break;
            case DailyDetailMultipleItem.Type.ITEM_LIFE_INDEX:
                view = new LifeIndexView(context);
                break;
            case DailyDetailMultipleItem.Type.ALL_DAY_INDEX:
                view = AllDayLifeIndexView.isSpecialPlatform() ? new DailyIndexView(context) : new AllDayLifeIndexView(context);
                break;
            case DailyDetailMultipleItem.Type.PRECIPITATION:
                view = createPrecipitationView(context);
                break;
            case DailyDetailMultipleItem.Type.ULTRAVIOLET_SUN:
                view = new FifteenUltravioletView(context);
                break;
            case DailyDetailMultipleItem.Type.NEW_LIFE_INDEX:
                view = new NewLifeIndexView(context);
                break;
            case DailyDetailMultipleItem.Type.PORT_TIDAL:
                view = new FifteenPortTidalView(context);
                break;
            case DailyDetailMultipleItem.Type.CALENDAR:
                view = new FifteenCalendarView(context);
                break;
            case DailyDetailMultipleItem.Type.CONSTELLATION:
                view = new FifteenConstellationView(context);
                break;
            case DailyDetailMultipleItem.Type.STARRY:
                view = new FifteenStarryView(context);
                break;
            case DailyDetailMultipleItem.Type.DATA_PUBLISH:
                view = createDataSourceView(context);
                break;
            // Both spacer types and any unknown type become a blank view, 80 dp tall for
            // PADDING_BOTTOM and 20 dp otherwise.
            case DailyDetailMultipleItem.Type.PADDING_BOTTOM:
            case DailyDetailMultipleItem.Type.PADDING_BOTTOM_SHORT:
            default:
                view = new View(context);
                int height = viewType == DailyDetailMultipleItem.Type.PADDING_BOTTOM ? DensityUtil.dp2px(80) : DensityUtil.dp2px(20);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                break;
        }
        // Cards built in code have no params yet and get full width with wrap height, while the
        // spacers and the inflated ad keep theirs.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new DailyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DailyViewHolder holder, int position) {
        // A recycled holder bound again at another position is not added a second time.
        if (!boundHolders.contains(holder)) {
            boundHolders.add(holder);
        }
        if (items.isEmpty()) {
            // The cast holds because position 0 of an empty list has TYPE_EMPTY, whose holder
            // wraps a FrameLayout.
            bindEmptyView((FrameLayout) holder.itemView);
            return;
        }
        DailyDetailMultipleItem item = items.get(position);
        // A row whose model is not a DTODailyDetail, a null model included, is left unbound and
        // keeps whatever it showed before.
        if (!(item.getDataModel() instanceof DTODailyDetail)) {
            return;
        }
        DTODailyDetail detail = (DTODailyDetail) item.getDataModel();
        View view = holder.itemView;
        switch (item.getItemType()) {
            case DailyDetailMultipleItem.Type.TOP_WEATHER:
                if (view instanceof DailyWeatherItemViewTqyb) {
                    ((DailyWeatherItemViewTqyb) view).setDailyDetail(detail, date);
                } else {
                    ((DailyWeatherItemView) view).bind(detail, date, area, onVoiceClickListener);
                }
                break;
            case DailyDetailMultipleItem.Type.ITEM_HOUR:
                ((DailyHourTrendView) view).setData(detail.getHourly() == null ? null : new ArrayList<DTOHourData>(detail.getHourly()));
                break;
            case DailyDetailMultipleItem.Type.ITEM_AD:
            case DailyDetailMultipleItem.Type.AD_BELOW_CALENDAR:
                BaseExpressAdContainerView adContainer = view.findViewById(R.id.cv_express_ad);
                if (adContainer != null) {
                    // A new manager loads an ad on every bind, including each time this row is
                    // bound again.
                    new ExpressAdManager(new HomeItemAdViewConfig(), new ExpressAdConfig()).loadAd(adContainer, adContainer.getContext());
                }
                break;
            case DailyDetailMultipleItem.Type.ITEM_LIFE_INDEX:
                ((LifeIndexView) view).setData(area, null, detail.getLifeIndex(), null);
                break;
            case DailyDetailMultipleItem.Type.ALL_DAY_INDEX:
                if (view instanceof DailyIndexView) {
                    ((DailyIndexView) view).bindData(detail, indexListener);
                } else {
                    AllDayLifeIndexView allDayLifeIndexView = (AllDayLifeIndexView) view;
                    allDayLifeIndexView.setListener(indexListener);
                    allDayLifeIndexView.setData(area, date, detail);
                }
                break;
            case DailyDetailMultipleItem.Type.PRECIPITATION:
                bindPrecipitation(view, detail);
                break;
            case DailyDetailMultipleItem.Type.ULTRAVIOLET_SUN:
                ((FifteenUltravioletView) view).bindData(detail.getUltravioletInfo(), detail.getWeatherDetail(), ultravioletAnimPlayed);
                break;
            case DailyDetailMultipleItem.Type.NEW_LIFE_INDEX:
                ((NewLifeIndexView) view).setData(detail.getLifeServices(), false, area, date);
                break;
            case DailyDetailMultipleItem.Type.PORT_TIDAL:
                // The page's date is read as yyyyMMdd and passed on in epoch seconds; a date that
                // does not parse gives 0.
                Date day = DateUtil.parseDate(date, "yyyyMMdd");
                ((FifteenPortTidalView) view).bindData(area, date, day == null ? 0 : day.getTime() / 1000L, detail.getSeaports());
                break;
            case DailyDetailMultipleItem.Type.CALENDAR:
                ((FifteenCalendarView) view).setDailyCalendar(detail.getPerpetualCalendar());
                break;
            case DailyDetailMultipleItem.Type.CONSTELLATION:
                ((FifteenConstellationView) view).setZodiac(detail.getZodiac());
                break;
            case DailyDetailMultipleItem.Type.STARRY:
                ((FifteenStarryView) view).bindData(detail.getTonightStarrySkyInfo(), area);
                break;
            case DailyDetailMultipleItem.Type.DATA_PUBLISH:
                ((TextView) view).setText(detail.getDataSource());
                break;
            default:
                break;
        }
    }

    private void bindEmptyView(FrameLayout container) {
        // Clears the container first so it holds at most the current empty view.
        container.removeAllViews();
        if (emptyView != null) {
            // The empty view is detached from any earlier parent first, because addView throws
            // IllegalStateException for a view that already has a parent.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            container.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The rain card: the description of the next two hours over the minute rain chart.
     */
    private static View createPrecipitationView(Context context) {
        // The child order matters: bindPrecipitation reads child 0 as the TextView and child 1 as
        // the chart.
        android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        int padding = DensityUtil.dp2px(15);
        layout.setPadding(padding, padding, padding, padding);
        TextView description = new TextView(context);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        description.setTextColor(ColorUtil.parseColor("#222222"));
        layout.addView(description);
        LiveRainChartView chartView = new LiveRainChartView(context);
        layout.addView(chartView, new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(120)));
        return layout;
    }

    private static void bindPrecipitation(View view, DTODailyDetail detail) {
        // Without valid minute rainfall the card keeps its previous text and chart.
        if (!(view instanceof ViewGroup) || !DTOBaseModel.isValidate(detail.getMinuteRainfall())) {
            return;
        }
        ViewGroup layout = (ViewGroup) view;
        ((TextView) layout.getChildAt(0)).setText(detail.getMinuteRainfall().getDescription());
        ((LiveRainChartView) layout.getChildAt(1)).setRainData(detail.getMinuteRainfall());
    }

    private static View createDataSourceView(Context context) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ColorUtil.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(10);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    public static class DailyViewHolder extends RecyclerView.ViewHolder {

        public DailyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
