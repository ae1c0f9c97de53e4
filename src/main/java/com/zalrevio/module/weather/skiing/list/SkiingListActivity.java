/*
 * Fills the shared nearby-places list with ski resorts and hides each resort's skiing level unless
 * the skiing member function is enabled. The lock flag is read once from MemberFuncManager, and
 * MemberFuncEnableHelper then updates it and rebinds every row when membership changes. Rows show
 * the name, area, distance and either the level or the member hint with a lock icon. A tap opens
 * the resort's detail page.
 */
package com.zalrevio.module.weather.skiing.list;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.user.member.MemberFuncEnableHelper;
import com.zalrevio.module.user.member.MemberFuncManager;
import com.zalrevio.module.weather.map.NearbyPoiListActivity;
import com.zalrevio.module.weather.map.bean.DTOSkiingNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.skiing.detail.SkiingDetailActivity;
import com.zalrevio.utils.PageRouter;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 附近滑雪场: the ski resorts near the weather map's current location, the nationwide hot
 * places or those of one province, chosen in the province dialog. A resort's skiing level is the
 * skiing member function; without it the rows show the member hint.
 */
public class SkiingListActivity extends NearbyPoiListActivity<DTOSkiingNearbyPois.SkiingInfo> {

    /**
     * True without the skiing member function: the rows then hide the skiing level.
     */
    private boolean locked;
    private MemberFuncEnableHelper enableHelper;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        PageRouter.startActivity(context, new Intent(context, SkiingListActivity.class));
    }

    @Override
    protected void onViewInitialized() {
        // locked is set before super.onViewInitialized, so it already holds its value when the
        // base class's setup runs.
        locked = !MemberFuncManager.getInstance().getFuncStatus(WeatherMapTypeEnum.Skiing.getType()).isEnable();
        enableHelper = new MemberFuncEnableHelper(WeatherMapTypeEnum.Skiing.getType());
        enableHelper.setListener(this::onMemberFuncEnableChanged);
        super.onViewInitialized();
    }

    @Override
    protected String getPageTitle() {
        return "附近滑雪场";
    }

    @Override
    protected WeatherMapTypeEnum getMapType() {
        return WeatherMapTypeEnum.Skiing;
    }

    @Override
    protected Observable<DTOSkiingNearbyPois> requestPois(HashMap<String, Object> params) {
        return RequestApiFactory.createRequestApi().getNearbySkiingList(params);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, DTOSkiingNearbyPois.SkiingInfo item, boolean nearby) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        helper.setText(R.id.tv_name, StringUtil.getOrDefault(item.getName(), "--"));
        helper.setText(R.id.tv_area, StringUtil.getOrDefault(item.getShowAreaName(), ""));
        // The distance is shown only in nearby mode and only when the server sent one.
        helper.setGone(R.id.tv_distance, nearby && StringUtil.isNotEmpty(item.getDistance()));
        helper.setText(R.id.tv_distance, StringUtil.getOrDefault(item.getDistance(), ""));
        // Locked rows show the member hint in place of the level text, whatever the server sent.
        helper.setText(R.id.tv_state, locked ? "开通会员查看滑雪指数" : StringUtil.getOrDefault(item.getSkiLevelDesc(), "--"));
        helper.setText(R.id.tv_best_date, "");
        // The lock icon follows the same flag as the hint.
        helper.setGone(R.id.iv_lock, locked);
    }

    @Override
    protected void onItemClick(DTOSkiingNearbyPois.SkiingInfo item) {
        if (DTOBaseModel.isValidate(item)) {
            // Only the id and name are passed; the detail page requests everything else itself.
            SkiingDetailActivity.start(this, item.getId(), item.getName());
        }
    }

    private void onMemberFuncEnableChanged(boolean enabled) {
        // Every row is rebound, so the level or the hint changes across the whole list at once.
        locked = !enabled;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // enableHelper is null if the activity ends before onViewInitialized has run.
        if (enableHelper != null) {
            enableHelper.release();
        }
        super.onDestroy();
    }
}
