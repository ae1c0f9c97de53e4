/*
 * Fills the header of the stargazing page with tonight's score, level, tips and moon phase, and a
 * light pollution entry that opens a map web page. bindData writes the fields and keeps the area
 * and the entry URL. A click on the light pollution button later reads both to build the map URL.
 * The click path runs through a fast-click guard, then an analytics report, then page routing.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.config.UrlConfig;
import com.zalrevio.databinding.ViewStarryHeaderBinding;
import com.zalrevio.module.member.starry.helper.StarryHelper;
import com.zalrevio.module.member.starry.bean.DTOStarry;
import com.zalrevio.utils.PageRouter;

/**
 * starry-header
 */

public class StarryHeaderView extends BaseFrameLayout<ViewStarryHeaderBinding> {

    /**
     * Set from the light pollution entry in bindData and cleared to null when that entry is
     * invalid; used as the base URL when the map page is built.
     */
    private String lightPollutionUrl;
    /**
     * Stored by bindData so a later click can read the area's ids and coordinates.
     */
    private com.melvinex.repository.db.model.DBMenuArea area;

    public StarryHeaderView(Context context) {
        super(context);
    }

    public StarryHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View v) {
        binding.btnLightPollution.setOnClickListener(this::onClickEntry);
    }

    @Override
    protected ViewStarryHeaderBinding createBinding() {
        return ViewStarryHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void onClickEntry(View v) {
        navigateToLightPollution();
    }

    /**
     * The fast-click guard drops rapid repeat taps. The report is sent before the area check in
     * openPollutionPage, so a click is counted even when no page opens.
     */
    void navigateToLightPollution() {
        if (ClickUtil.isFastClick()) {
            return;
        }
        reportLightPollutionClick();
        openPollutionPage(area);
    }

    private void reportLightPollutionClick() {
        EventBuilder builder = new EventBuilder()
                .action("click")
                .target("lightPollution")
                .page("starForecastPage");
        EventReporter.report(builder);
    }

    /**
     * With no area nothing opens, because the URL needs the area's id and type.
     */
    private void openPollutionPage(com.melvinex.repository.db.model.DBMenuArea area) {
        if (area == null) {
            return;
        }

        // Id and type always come from the area itself.
        int areaId = area.getRealNetAreaId();
        int areaType = area.getRealNetAreaType();
        double longitude = area.getLongitude();
        double latitude = area.getLatitude();
        String aoiName = area.getAoiName();

        // When the area carries location info, its longitude, latitude and aoiName replace the
        // area's own values, while id and type stay from the area.
        com.melvinex.repository.db.model.LocationInfo locationInfo = area.getLocationInfo();
        if (locationInfo != null) {
            longitude = locationInfo.getLongitude();
            latitude = locationInfo.getLatitude();
            aoiName = locationInfo.getAoiName();
        }
        String areaMapUrl = UrlConfig.H5Urls.buildAreaMapUrl(lightPollutionUrl,
                areaId, areaType, longitude, latitude, aoiName);
        PageRouter.openWebPage(getContext(), areaMapUrl);
    }

    /**
     * An invalid starry object hides the header and returns before the area is stored, so an area
     * from an earlier call stays in place.
     */
    public void bindData(DTOStarry starry, com.melvinex.repository.db.model.DBMenuArea area) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        this.area = area;
        DTOStarry.DTOTonight tonight = starry.getTonight();
        // When tonight's data fails the check, the else branch resets each tonight field to a
        // placeholder, so no values are left over from earlier data.
        if (DTOBaseModel.isValidate(tonight)) {
            binding.tvScore.setText(String.valueOf(tonight.getScore()));
            binding.tvLevelName.setText(StringUtil.isNotEmpty(tonight.getLevelName())
                    ? tonight.getLevelName() : "--");
            binding.tvLevelTips.setText(StringUtil.isNotEmpty(tonight.getLevelTips())
                    ? tonight.getLevelTips() : "--");
            // The tips text color and the level background are both derived from the same color
            // value, so the text and its background change together.
            binding.tvLevelTips.setTextColor(StarryHelper.getTextColor(tonight.getLevelTipsColor()));
            binding.layoutLevelTips.setLayoutBackground(StarryHelper.getLevelBackground(tonight
                    .getLevelTipsColor()));
            ImageService.displayImage(binding.ivMoon, tonight.getMoonImage());
            binding.tvMoonName.setText(StringUtil.isNotEmpty(tonight.getMoonName())
                    ? tonight.getMoonName() : "");
        } else {
            binding.tvScore.setText("--");
            binding.tvLevelName.setText("--");
            binding.tvLevelTips.setText("--");
            // Resource id 0 clears the moon image.
            binding.ivMoon.setImageResource(0);
            binding.tvMoonName.setText("");
        }

        DTOStarry.DTOLightPollution lightPollution = starry.getLightPollutionEntrance();
        // The entry URL and the visibility of the pollution layout are updated together, so the
        // layout is hidden exactly when the URL has been cleared.
        if (DTOBaseModel.isValidate(lightPollution)) {
            lightPollutionUrl = lightPollution.getUrl();
            binding.layoutLightPollution.setVisibility(VISIBLE);
            ImageService.displayIcon(binding.ivPollutionLevel,
                    StarryHelper.getPollutionIcon(lightPollution.getPollutionLevel()));
            binding.tvPollutionLevel.setText(String.valueOf(lightPollution.getPollutionLevel()));
            binding.tvInfluence.setText(StringUtil.isNotEmpty(lightPollution.getInfluence())
                    ? lightPollution.getInfluence() : "--");
            // Level 6 and above shows the influence text in #FFA253 at full opacity, and lower
            // levels show it in white at 0.9 opacity; for example, level 7 is highlighted and
            // level 5 is not.
            if (lightPollution.getPollutionLevel() >= 6) {
                binding.tvInfluence.setTextColor(ColorUtil.parseColor("#FFA253"));
                binding.tvInfluence.setAlpha(1.0f);
            } else {
                binding.tvInfluence.setTextColor(ColorUtil.parseColor("#FFFFFF"));
                binding.tvInfluence.setAlpha(0.9f);
            }
        } else {
            binding.layoutLightPollution.setVisibility(GONE);
            lightPollutionUrl = null;
        }
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_header;
    }
}
