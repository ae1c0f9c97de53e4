/*
 * Fills the shared nearby-places list with red-leaf places. The base list activity supplies the
 * screen and calls requestPois with the query parameters it builds. It then hands each row to
 * bindItem and each tap to onItemClick. Rows show the place's name, area, distance and state, and
 * a tap opens the red-leaf detail page with the place's id, coordinates and name.
 */
package com.zalrevio.module.weather.redleaf.list;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.weather.map.NearbyPoiListActivity;
import com.zalrevio.module.weather.map.bean.DTORedLeafNearbyPois;
import com.zalrevio.module.weather.map.bean.WeatherMapTypeEnum;
import com.zalrevio.module.weather.redleaf.detail.RedLeafDetailActivity;
import com.zalrevio.utils.PageRouter;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 附近红叶景区: the red-leaf places near the weather map's current location, the nationwide hot
 * places or those of one province, chosen in the province dialog.
 */
public class RedLeafListActivity extends NearbyPoiListActivity<DTORedLeafNearbyPois.NearbyPois> {

    /**
     * Does nothing for a null context; otherwise the page is opened through PageRouter.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        PageRouter.startActivity(context, new Intent(context, RedLeafListActivity.class));
    }

    @Override
    protected String getPageTitle() {
        return "附近红叶景区";
    }

    @Override
    protected WeatherMapTypeEnum getMapType() {
        return WeatherMapTypeEnum.RedLeaf;
    }

    @Override
    protected Observable<DTORedLeafNearbyPois> requestPois(HashMap<String, Object> params) {
        // Passes the parameters the base class built straight to the nearby-POI request.
        return RequestApiFactory.createRequestApi().getNearbyPoiList(params);
    }

    @Override
    protected void bindItem(BaseViewHolder helper, DTORedLeafNearbyPois.NearbyPois item, boolean nearby) {
        // An invalid item or poi returns before any view is set, so the row keeps whatever it
        // showed before.
        if (!DTOBaseModel.isValidate(item) || !DTOBaseModel.isValidate(item.getPoi())) {
            return;
        }
        helper.setText(R.id.tv_name, StringUtil.getOrDefault(item.getPoi().getName(), "--"));
        helper.setText(R.id.tv_area, StringUtil.getOrDefault(item.getPoi().getShowAreaName(), ""));
        // The distance is shown only in nearby mode and only when the server sent one. For
        // example, a call with nearby false hides it even when a distance is present.
        helper.setGone(R.id.tv_distance, nearby && StringUtil.isNotEmpty(item.getDistance()));
        helper.setText(R.id.tv_distance, StringUtil.getOrDefault(item.getDistance(), ""));
        helper.setText(R.id.tv_state, StringUtil.getOrDefault(item.getStateDesc(), "--"));
        // Red-leaf rows use neither the best-date line nor the lock icon, so both are blanked on
        // every bind.
        helper.setText(R.id.tv_best_date, "");
        helper.setGone(R.id.iv_lock, false);
    }

    @Override
    protected void onItemClick(DTORedLeafNearbyPois.NearbyPois item) {
        if (DTOBaseModel.isValidate(item) && DTOBaseModel.isValidate(item.getPoi())) {
            DTORedLeafNearbyPois.PoiInfo poi = item.getPoi();
            // Only a valid item with a valid poi navigates; the detail page gets the coordinates
            // as well as the id and name.
            RedLeafDetailActivity.start(this, poi.getId(), poi.getLat(), poi.getLng(), poi.getName());
        }
    }
}
