/*
 * Shows one day's life-index cards in a three-column grid, with a sunrise/sunset row below, and
 * opens a graph or extension row under the row of a tapped card. setData resets the selection,
 * loads the dismissed-dot bitmask for the date and area from IndexStatusCache, fills the adapter,
 * may open a focus module and reports a show event for each valid module. Taps on square cards go
 * through onIndexItemClick into handleItemClick. handleItemClick records the card's red dot as
 * dismissed, reports a click, removes any open extra row and inserts a new one, unless the same
 * card was tapped again. selectedPosition and graphEndPosition track the open card and its extra
 * row, and both are -1 when nothing is open.
 */
package com.zalrevio.module.weather.fifteendays.view.alldayindex;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.AllDayLifeIndexLayoutBinding;
import com.zalrevio.module.weather.fifteendays.DailyWeatherFragment;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.ArrayList;

public class AllDayLifeIndexView extends BaseFrameLayout<AllDayLifeIndexLayoutBinding> {

    private RecyclerView recyclerView;
    private AllDayLifeIndexAdapter adapter;
    private LinearLayout sunInfoLayout;
    private TextView sunriseText;
    private TextView sunsetText;

    /**
     * The detail's module list as handed to the adapter; its size plus one is passed to the
     * adapter whenever the extra row is inserted or removed.
     */
    private ArrayList<DTODailyDetailModule> moduleList;

    private static final int SPAN_COUNT = 3;

    /**
     * Area and date from the last accepted setData call; a tap builds its cache key from them when
     * it saves abnormalStatus.
     */
    private DBMenuArea area;
    private String date;
    /**
     * Bitmask from IndexStatusCache: a set bit means that index type's red dot was already
     * dismissed for this date and area.
     */
    private int abnormalStatus;

    /**
     * 大气底下的内容的结束位置
     */
    private int graphEndPosition = -1;
    /**
     * 选中的Item的位置
     */
    private int selectedPosition = -1;

    /**
     * Called only for user taps that open a row, never for the automatic focus expansion in
     * setData.
     */
    private DailyWeatherFragment.IDayIndexListener listener;

    public AllDayLifeIndexView(Context context) {
        super(context);
    }

    public AllDayLifeIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AllDayLifeIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.all_day_life_index_layout;
    }

    private void bindViews() {
        recyclerView = mViewBinding.recyclerView;
        sunInfoLayout = mViewBinding.sunInfoLayout;
        sunriseText = mViewBinding.sunriseText;
        sunsetText = mViewBinding.sunsetText;
    }

    @Override
    protected void initView(View contentView) {
        bindViews();
        adapter = new AllDayLifeIndexAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Only square cards (TYPE_SQUARE) share a row. The inserted extra item spans all three
        // cells, so it always sits on its own row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 方块指数类型占一格
                return adapter.getItem(position).getItemType() == AllDayLifeIndexAdapter.TYPE_SQUARE ?
                        1 : SPAN_COUNT;
            }
        });

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The adapter reports every tapped item, but onIndexItemClick acts only on square cards,
        // so taps on the extra row do nothing.
        adapter.setOnItemClickListener((item, position) -> {
            onIndexItemClick(item, position);
        });
        // Margins change only when the RecyclerView sits in a LinearLayout and the isQxb platform
        // check holds; in any other case the layout's own margins stay.
        if (recyclerView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            if (layoutParams == null) {
                return;
            }
            if (TQPlatform.isQxb()) {
                layoutParams.topMargin = DensityUtil.dpToPx(5.0F);
                layoutParams.bottomMargin = DensityUtil.dpToPx(5.0F);
            }
        }
    }

    @Override
    protected AllDayLifeIndexLayoutBinding inflateBinding() {
        // Passing true attaches the inflated layout to this view, which is what puts its views
        // inside the frame.
        return AllDayLifeIndexLayoutBinding.inflate(getLayoutInflater(), this, true);
    }

    private void onIndexItemClick(BaseIndexModel item, int position) {
        if (item == null) {
            return;
        }
        if (item.getItemType() == AllDayLifeIndexAdapter.TYPE_SQUARE) {
            handleItemClick(item, position, true);
        }
    }

    /**
     * 处理指数模块点击事件
     *
     * @param item     数据源
     * @param position 点击的位置
     * @param isManual true表示是用户点击的，false表示程序自动处理的
     */
    private void handleItemClick(BaseIndexModel item, int position, boolean isManual) {
        if (item instanceof DTODailyDetailModule) {
            DTODailyDetailModule module = (DTODailyDetailModule) item;
            // Modules that fail DTOBaseModel.isValidate are ignored: no event is sent and the
            // selection does not change.
            if (!DTOBaseModel.isValidate(module)) {
                return;
            }
            if (module.isAbnormal()) {
                // 判断有没有展示红点
                boolean withoutDot = IndexStatusCache.hasStatus(abnormalStatus, module.getType());
                // withoutDot is read before the bit is added, so the click event reports a red dot
                // only on the first tap of this type for this date and area. The new mask is then
                // saved and pushed to the adapter so the dot disappears.
                abnormalStatus = IndexStatusCache.addStatus(abnormalStatus, module.getType());
                String cacheKey = date + area.getRealNetAreaId();
                IndexStatusCache.saveStatus(cacheKey, abnormalStatus);
                adapter.updateAbnormalStatus(abnormalStatus);
                reportIndexEvent("click", module.getTypeName(), withoutDot, true);
            } else {
                reportIndexEvent("click", module.getTypeName(), false, false);
            }
            // Any open extra row is removed first, because the insert position for the new row
            // depends on the tapped card.
            if (graphEndPosition != -1) {
                adapter.setSelectedPosition(-1);
                adapter.removeExtraItem(graphEndPosition, moduleList.size() + 1);
                // Example: card 1 is open with its extra row at 3; tapping the card shown at 4
                // leaves position 3 once the row is gone.
                if (graphEndPosition < position) {
                    // 说明点击的是后面的Item，移除了上面的大气曲线，所以点击的position要减一
                    position -= 1;
                }
            }

            // Tapping the open card again only closes it. After the removal the positions match,
            // and the else branch resets both markers.
            if (selectedPosition != position) {
                // The extra row goes right after the last cell of the tapped card's row: position
                // 4 gives 4 + (3 - 1) = 6, and position 3 also gives 6. The value is clamped to
                // the item count so a short last row works, e.g. 7 cards and position 6 give
                // min(9, 7) = 7.
                int tempEndPosition = position + (SPAN_COUNT - position % SPAN_COUNT);
                tempEndPosition = Math.min(tempEndPosition, adapter.getItemCount());
                selectedPosition = position;
                graphEndPosition = tempEndPosition;
                DTODailyDetailModule.DTODailyDetailGraphModuel graphModuel = module.getGraph();
                DTODailyDetailModule.DTODailyDetailModuleExtension moduleExtension = module.getExtension();
                // A graph is used over an extension when both are valid. If neither is valid the
                // card is not highlighted and nothing stays open.
                if (DTOBaseModel.isValidate(graphModuel)) {
                    adapter.setSelectedPosition(selectedPosition);
                    adapter.insertExtraItem(tempEndPosition, graphModuel, moduleList.size() + 1);
                } else if (DTOBaseModel.isValidate(moduleExtension)) {
                    adapter.setSelectedPosition(selectedPosition);
                    adapter.insertExtraItem(tempEndPosition, moduleExtension, moduleList.size() + 1);
                } else {
                    selectedPosition = graphEndPosition = -1;
                    return;
                }

                // The listener gets 0 whichever card was tapped.
                if (isManual && listener != null) {
                    // 用户主动点击时回调
                    listener.onItemClick(0);
                }

            } else {
                selectedPosition = graphEndPosition = -1;
            }
        }
    }

    /**
     * 指数模块的埋点
     *
     * @param event          事件，click，show
     * @param name           指数的名字，比如温度，紫外线
     * @param isReportClick  是否已点击过（红点已消除）
     * @param isAbnormalData 是否是异常数据
     */
    private void reportIndexEvent(String event, String name, boolean isReportClick, boolean isAbnormalData) {
        // The red-dot flag is 1 only for abnormal data whose dot has not yet been dismissed; the
        // abnormal flag follows isAbnormalData alone.
        EventReporter.report(new EventBuilder()
                .setEventType(event)
                .setModuleName("dailyIndex")
                .setPageName("dailyWeatherPage")
                .setItemName(name)
                .setRedDotFlag(isAbnormalData && !isReportClick ? "1" : "0")
                .setAbnormalFlag(isAbnormalData ? "1" : "0")
        );
    }


    public static boolean isSpecialPlatform() {
        // True when any one of the listed platform checks holds.
        return TQPlatform.isFifteen() || TQPlatform.isTqPlus() || TQPlatform.isZwtq()
                || TQPlatform.isMain() || TQPlatform.isBf() || TQPlatform.isQxb() || TQPlatform.isYbx();
    }

    /**
     * 设置数据
     *
     * @param dailyDetail 某一天的详情页数据
     * @param area        地区信息
     * @param date        日期
     */
    public void setData(DBMenuArea area, String date, DTODailyDetail dailyDetail) {
        // Returns without touching the view when the area, detail, module list or date is missing,
        // so the previous content stays shown.
        if (area == null || dailyDetail == null || !CollectionUtil.isNotEmpty(dailyDetail.getModuleList())
                || !StringUtil.isNotEmpty(date)) {
            return;
        }
        // adapter is created in initView; before that there is nothing to bind to.
        if (adapter == null) {
            return;
        }
        this.area = area;
        this.date = date;
        // The selection markers are reset before the adapter gets the new list, since an extra row
        // from the previous data has no place in it.
        selectedPosition = -1;
        graphEndPosition = -1;
        // 缓存key：日期 + 地区id
        String cacheKey = date + this.area.getRealNetAreaId();
        moduleList = dailyDetail.getModuleList();
        abnormalStatus = IndexStatusCache.getStatus(cacheKey);
        adapter.setAbnormalStatus(abnormalStatus);
        adapter.setModuleList(moduleList);
        // Auto-expansion passes isManual false, so the listener is not called. It also marks an
        // abnormal focus module as dismissed before the show events below, so that module's show
        // event carries red-dot flag 0.
        if (TQPlatform.isMain() && StringUtil.isNotEmpty(dailyDetail.getFocusModuleType())) {
            // 进来以后，直接展开需要聚焦的模块
            for (int i = 0; i < moduleList.size(); i++) {
                if (DTOBaseModel.isValidate(moduleList.get(i)) && TextUtils.equals(moduleList.get(i).getType(), dailyDetail.getFocusModuleType())) {
                    handleItemClick(moduleList.get(i), i, false);
                    break;
                }
            }
        }
        // One show event per valid module, using the mask as it stands after any auto-expansion.
        for (int i = 0; i < moduleList.size(); i++) {
            if (DTOBaseModel.isValidate(moduleList.get(i))) {
                DTODailyDetailModule module = moduleList.get(i);
                boolean withoutDot = IndexStatusCache.hasStatus(abnormalStatus, module.getType());
                reportIndexEvent("show", module.getTypeName(), withoutDot, module.isAbnormal());
            }
        }
        // 日出日落
        if (!TQPlatform.isQxb() && DTOBaseModel.isValidate(dailyDetail.getWeatherDetail()) &&
                StringUtil.isNotEmpty(dailyDetail.getWeatherDetail().getSunrise(), dailyDetail.getWeatherDetail().getSunset())) {
            // Sunrise and sunset must both be non-empty. Otherwise, or under the isQxb platform
            // check, the whole row is hidden.
            sunriseText.setText("日出:" + dailyDetail.getWeatherDetail().getSunrise());
            sunsetText.setText("日落:" + dailyDetail.getWeatherDetail().getSunset());
            sunInfoLayout.setVisibility(View.VISIBLE);
        } else {
            sunInfoLayout.setVisibility(View.GONE);
        }
    }

    public void setListener(DailyWeatherFragment.IDayIndexListener listener) {
        this.listener = listener;
    }

}
