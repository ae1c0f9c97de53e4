/*
 * Shows a port tide card for one day of the fifteen-day weather page by configuring and feeding
 * the TidalView held in the view binding. bindData stores the area, port date and fish detail. The
 * tap handler later uses them to open the tide table with the area and date attached. On the Bf
 * platform the card loses its rounded corners and side margins.
 */
package com.zalrevio.module.weather.fifteendays.view.tidal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFifteenPortTidalBinding;
import com.zalrevio.module.member.fish.bean.DTOFishDailyDetail;
import com.zalrevio.module.member.fish.view.TidalView;
import com.zalrevio.utils.PageRouter;

/**
 * 15天视图 港口潮汐卡片
 */
public class FifteenPortTidalView extends BaseFrameLayout<ViewFifteenPortTidalBinding> {
    /**
     * These fields are set only by a valid bindData call and are read by onPortClicked.
     */
    private DTOFishDailyDetail fishDailyDetail;
    private DBMenuArea menuArea;
    private String date;
    public FifteenPortTidalView(Context context) {
        super(context);
    }

    public FifteenPortTidalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_fifteen_port_tidal;
    }

    @Override
    protected void onViewCreated(View view) {
        if (TQPlatform.isBf()) {
            // 去掉卡片圆角与左右边距
            binding.cardLayout.setCornerRadius(0);
            // Margins are zeroed only when the card already has margin-capable params; setting the
            // params back makes the layout take up the change.
            if (binding.cardLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) binding.cardLayout.getLayoutParams();
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
                binding.cardLayout.setLayoutParams(marginLayoutParams);
            }
        }

        binding.clickView.setOnClickListener(this::onPortClicked);
    }

    @Override
    protected ViewFifteenPortTidalBinding createBinding() {
        // With attachToRoot set to true, the inflated layout is added as a child of this view.
        return ViewFifteenPortTidalBinding.inflate(getLayoutInflater(), this, true);
    }

    /**
     * 查看潮汐表
     */
    private void onPortClicked(View view){
        ClickUtil.debounce(view);
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setModule("portTides")
                .setPage("dailyWeatherPage")
                .setAction("showMore")
        );
        // The report is sent either way. Navigation needs a valid click event, and the area
        // parameters are appended before the date is set on the result.
        if(DTOBaseModel.isValidate(fishDailyDetail.getClickEvent())) {
            PageRouter.setDateParam(PageRouter.appendAreaParams(fishDailyDetail.getClickEvent(), Boolean.FALSE, menuArea), date).handleClick();
        }
    }

    /**
     * weatherTime goes straight to the tidal view, while portDate is used both for binding the
     * seaports and for the tide table link.
     */
    public void bindData(DBMenuArea menuArea ,String portDate,long weatherTime, DTOFishDailyDetail dtoFishDailyDetail) {
        if (!DTOBaseModel.isValidate(dtoFishDailyDetail)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        fishDailyDetail = dtoFishDailyDetail;
        this.menuArea = menuArea;
        this.date = portDate;
        // This event is not reported here; it is handed to the tidal view as the report for its
        // change-port action.
        EventBuilder eventBuilder = new EventBuilder()
                .setEventType("click")
                .setModule("portTides")
                .setPage("dailyWeatherPage")
                .setAction("changePort");
        TidalView.TidalViewConfig.TidalViewConfigBuilder configBuilder = TidalView.newConfigBuilder()
                .setCardPadding(DensityUtil.dpToPx(10f))
                .setChangePortEvent(eventBuilder);
        // Qxb and Bf hide the tidal view's top bar. The config is rebuilt on every bind and
        // applied before the seaports are bound.
        if (TQPlatform.isQxb() || TQPlatform.isBf()) {
            configBuilder.hideTopBar();
        }
        binding.tidalView.applyConfig(configBuilder.build());
        binding.tidalView.bindSeaports(dtoFishDailyDetail.getSeaportList(),portDate, weatherTime);
    }
}
