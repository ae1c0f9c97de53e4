/*
 * Shows a flower bloom-state card with three parts: a time line, a colored state description, and
 * a horizontal list of dated stages built from the forecast inside a DTOFlowersDetail. setData
 * picks sakura or oilseed styling by funcFlag and shows "--" wherever a level of the detail, POI
 * info and forecast chain is invalid. It then hands the stage list to the adapter and, for sakura
 * only, scrolls toward the full-bloom stage once the server time has reached it. The lock flag is
 * shared by the mask view and the adapter, and setData reapplies the stored flag after new content
 * arrives.
 */
package com.zalrevio.module.weather.flowers.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFlowersDetailStateBinding;
import com.zalrevio.module.flower.common.util.FlowerFuncFlagUtil;
import com.zalrevio.module.weather.flowers.detail.adapter.FlowersDetailStateAdapter;
import com.zalrevio.module.weather.flowers.detail.adapter.FlowersDetailStateDecoration;
import com.zalrevio.module.weather.flowers.detail.bean.DTOFlowersDetailState;
import com.zalrevio.module.weather.map.bean.DTOFlowersDetail;
import com.zalrevio.module.weather.map.bean.DTOForecastInfo;
import com.zalrevio.module.weather.skiing.manager.OnVipMaskClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * 描述：花期状态
 */
public class FlowersDetailStateView extends BaseFrameLayout<ViewFlowersDetailStateBinding> {

    /**
     * Last value passed to setLock; setData reapplies it, so a lock set before data arrives still
     * covers the freshly loaded list.
     */
    private boolean lock;
    /**
     * Created in setupViews and used by setData without a null check, so setupViews must have run
     * before data is set; setLock forwards the lock flag only when it exists.
     */
    private FlowersDetailStateAdapter adapter;
    /**
     * Optional; onMaskClick does nothing while it is null.
     */
    private OnVipMaskClickListener vipMaskClickListener;

    public FlowersDetailStateView(Context context) {
        super(context);
    }

    public FlowersDetailStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_flowers_detail_state;
    }

    @Override
    protected ViewFlowersDetailStateBinding createBinding() {
        return ViewFlowersDetailStateBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    @Override
    protected void setupViews(View root) {
        adapter = new FlowersDetailStateAdapter(R.layout.flowers_detail_state_item);
        // Horizontal and not reversed, so stages read left to right in the order the build methods
        // add them.
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.addItemDecoration(new FlowersDetailStateDecoration());
    }

    /**
     * Any funcFlag that FlowerFuncFlagUtil does not report as sakura falls through to the oilseed
     * layout. The mask listener and setLock run after the content is filled, so the adapter's lock
     * state matches the stored flag for the new list.
     */
    public void setData(DTOFlowersDetail dataDetail, String funcFlag) {
        if (FlowerFuncFlagUtil.isSakura(funcFlag)) {
            setSakuraData(dataDetail);
        } else {
            setOilseedData(dataDetail);
        }
        mBinding.maskView.setOnClickListener(this::onMaskClick);
        setLock(lock);
    }

    /**
     * Each text is guarded separately: the time text needs only a valid detail, while the state
     * text needs the detail, POI info and forecast all valid plus a non-empty description;
     * otherwise "--" is shown instead of throwing.
     */
    private void setSakuraData(DTOFlowersDetail dataDetail) {
        mBinding.container.setBackgroundResource(R.drawable.bg_flowers_state_sakura);
        if (DTOBaseModel.isValidate(dataDetail)) {
            mBinding.timeText.setText(dataDetail.getTimeDisplay());
        } else {
            mBinding.timeText.setText("--");
        }
        mBinding.stateText.setTextColor(ColorUtil.parseColor("#E6359C"));
        if (DTOBaseModel.isValidate(dataDetail) && DTOBaseModel.isValidate(dataDetail.getPoiInfo()) && DTOBaseModel.isValidate(dataDetail.getPoiInfo().getForecast()) && StringUtil.isNotEmpty(dataDetail.getPoiInfo().getForecast().getStateDesc())) {
            mBinding.stateText.setText(dataDetail.getPoiInfo().getForecast().getStateDesc());
        } else {
            mBinding.stateText.setText("--");
        }
        // Null when the forecast chain is invalid; it is passed to the adapter as is.
        List<DTOFlowersDetailState> datas = buildSakuraStates(dataDetail);
        adapter.setNewData(datas);
        // Scrolling compares against the detail's server time, so it is only attempted when the
        // detail itself is valid.
        if (DTOBaseModel.isValidate(dataDetail)) {
            scrollToBestDate(datas, dataDetail.getServerTime());
        }
    }

    /**
     * Same flow as setSakuraData with its own background and text color, but this method never
     * calls scrollToBestDate.
     */
    private void setOilseedData(DTOFlowersDetail dataDetail) {
        mBinding.container.setBackgroundResource(R.drawable.bg_flowers_state_oilseed);
        if (DTOBaseModel.isValidate(dataDetail)) {
            mBinding.timeText.setText(dataDetail.getTimeDisplay());
        } else {
            mBinding.timeText.setText("--");
        }
        mBinding.stateText.setTextColor(ColorUtil.parseColor("#FF5C28"));
        if (DTOBaseModel.isValidate(dataDetail) && DTOBaseModel.isValidate(dataDetail.getPoiInfo()) && DTOBaseModel.isValidate(dataDetail.getPoiInfo().getForecast()) && StringUtil.isNotEmpty(dataDetail.getPoiInfo().getForecast().getStateDesc())) {
            mBinding.stateText.setText(dataDetail.getPoiInfo().getForecast().getStateDesc());
        } else {
            mBinding.stateText.setText("--");
        }
        List<DTOFlowersDetailState> datas = buildOilseedStates(dataDetail);
        adapter.setNewData(datas);
    }

    private void onMaskClick(View view) {
        if (vipMaskClickListener != null) {
            vipMaskClickListener.onClick();
        }
    }

    /**
     * Adds up to four stages in a fixed order (first bloom, full bloom, petal fall, end), each
     * only when its raw date string is non-empty; the display date is copied without its own
     * check. Returns null, not an empty list, when the detail, POI info or forecast is invalid.
     * Example: with only the best and end dates set, the list holds two items, full bloom at index
     * 0 and end at index 1.
     */
    private List<DTOFlowersDetailState> buildSakuraStates(DTOFlowersDetail dataDetail) {
        if (!DTOBaseModel.isValidate(dataDetail) || !DTOBaseModel.isValidate(dataDetail.getPoiInfo()) || !DTOBaseModel.isValidate(dataDetail.getPoiInfo().getForecast())) {
            return null;
        }
        DTOForecastInfo forecastInfo = dataDetail.getPoiInfo().getForecast();
        List<DTOFlowersDetailState> states = new ArrayList<>();

        if (StringUtil.isNotEmpty(forecastInfo.getBlossomDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_sakura_state_0);
            state.setDesc("初开日");
            state.setDate(forecastInfo.getBlossomDate());
            state.setShowDate(forecastInfo.getBlossomDateDisplay());
            states.add(state);
        }
        if (StringUtil.isNotEmpty(forecastInfo.getBestDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_sakura_state_1);
            state.setDesc("盛开日");
            state.setDate(forecastInfo.getBestDate());
            state.setShowDate(forecastInfo.getBestDateDisplay());
            states.add(state);
        }
        if (StringUtil.isNotEmpty(forecastInfo.getBlossomFallDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_sakura_state_2);
            state.setDesc("樱花雪");
            state.setDate(forecastInfo.getBlossomFallDate());
            state.setShowDate(forecastInfo.getBlossomFallDateDisplay());
            states.add(state);
        }
        if (StringUtil.isNotEmpty(forecastInfo.getEndDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_sakura_state_3);
            state.setDesc("花期结束");
            state.setDate(forecastInfo.getEndDate());
            state.setShowDate(forecastInfo.getEndDateDisplay());
            states.add(state);
        }
        return states;
    }

    /**
     * Like buildSakuraStates but with at most three stages and no petal-fall entry, so its result
     * can never pass the size check in scrollToBestDate.
     */
    public List<DTOFlowersDetailState> buildOilseedStates(DTOFlowersDetail dataDetail) {
        if (!DTOBaseModel.isValidate(dataDetail) || !DTOBaseModel.isValidate(dataDetail.getPoiInfo()) || !DTOBaseModel.isValidate(dataDetail.getPoiInfo().getForecast())) {
            return null;
        }
        DTOForecastInfo forecastInfo = dataDetail.getPoiInfo().getForecast();
        List<DTOFlowersDetailState> states = new ArrayList<>();

        if (StringUtil.isNotEmpty(forecastInfo.getBlossomDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_oilseed_state_0);
            state.setDesc("初开日");
            state.setDate(forecastInfo.getBlossomDate());
            state.setShowDate(forecastInfo.getBlossomDateDisplay());
            states.add(state);
        }
        if (StringUtil.isNotEmpty(forecastInfo.getBestDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_oilseed_state_1);
            state.setDesc("盛开日");
            state.setDate(forecastInfo.getBestDate());
            state.setShowDate(forecastInfo.getBestDateDisplay());
            states.add(state);
        }
        if (StringUtil.isNotEmpty(forecastInfo.getEndDate())) {
            DTOFlowersDetailState state = new DTOFlowersDetailState();
            state.setImg(R.drawable.flowers_detail_oilseed_state_2);
            state.setDesc("花期结束");
            state.setDate(forecastInfo.getEndDate());
            state.setShowDate(forecastInfo.getEndDateDisplay());
            states.add(state);
        }
        return states;
    }

    /**
     * Acts only on a complete four-stage sakura list, where index 1 is the full-bloom stage; the
     * desc check confirms this. It scrolls to index 1 once the server time has reached the
     * full-bloom date, otherwise to index 0.
     */
    private void scrollToBestDate(List<DTOFlowersDetailState> states, long serverTime) {
        if (CollectionUtil.isAllNotEmpty(states) && states.size() >= 4) {
            DTOFlowersDetailState state = states.get(1);
            if (DTOBaseModel.isValidate(state) && TextUtils.equals(state.getDesc(), "盛开日")) {
                if (mBinding.recyclerView != null) {
                    mBinding.recyclerView.scrollToPosition(isDateReached(state.getDate(), serverTime) ? 1 : 0);
                }
            }
        }
    }

    /**
     * dateTwo 是否大于等于 dateOne
     *
     * @param dateOne yyyy-MM-dd
     * @param dateTwo TimeStamp (秒)
     * @return boolean
     */
    public static boolean isDateReached(String dateOne, long dateTwo) {
        // When parsing yields null, the method returns false, so scrollToBestDate falls back to
        // index 0.
        Date dateOneDate = DateUtil.parseDate(dateOne, "yyyy-MM-dd");
        // The timestamp is in seconds and Date takes milliseconds; the multiplication is done in
        // long, e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms.
        Date dateTwoDate = new Date(dateTwo * 1000);
        if (dateOneDate != null) {
            // Not before means equal or after, so the exact parsed instant already counts as
            // reached.
            return !dateTwoDate.before(dateOneDate);
        }
        return false;
    }

    /**
     * Stores the flag for later setData calls, shows or removes the mask, and passes the flag to
     * the adapter once it exists.
     */
    public void setLock(boolean lock) {
        this.lock = lock;
        mBinding.maskView.setVisibility(lock ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            adapter.setLock(lock);
        }
        // While locked, the mask is pulled up 8 dp by a negative top margin, and unlocking resets
        // it to 0. The margin is only touched when the mask sits in LinearLayout params, and
        // setLayoutParams is called again so the change takes effect.
        if (mBinding.maskView != null && mBinding.maskView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams maskLp = (LinearLayout.LayoutParams) mBinding.maskView.getLayoutParams();
            maskLp.topMargin = DensityUtil.dp2px(lock ? -8f : 0f);
            mBinding.maskView.setLayoutParams(maskLp);
        }
    }

    public void setVipMaskClickListener(OnVipMaskClickListener vipMaskClickListener) {
        this.vipMaskClickListener = vipMaskClickListener;
    }
}
