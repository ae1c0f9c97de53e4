/*
 * Shows the national stargazing map image and opens it in a full-screen photo viewer on tap.
 * setData decides whether the view is visible and stores the image URL that the click handler
 * passes to PhotoViewActivity.
 */
package com.zalrevio.module.member.starry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewStarryMapBinding;
import com.zalrevio.module.member.influenza.PhotoViewActivity;
import com.zalrevio.module.member.starry.bean.DTOStarry;

/**
 * 地图
 */

public class StarryMapView extends BaseFrameLayout<ViewStarryMapBinding> {

    /**
     * Written only by setData when a map is present, so hiding the view later keeps the previous
     * URL.
     */
    private String mapUrl;

    public StarryMapView(Context context) {
        super(context);
    }

    public StarryMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View v) {
        binding.ivMap.setOnClickListener(this::onClickMap);
    }

    @Override
    protected ViewStarryMapBinding createBinding() {
        return ViewStarryMapBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    private void onClickMap(View v) {
        openMapPhotoViewer();
    }

    /**
     * Opens the viewer with the stored URL and the source tag "starry".
     */
    void openMapPhotoViewer() {
        PhotoViewActivity.start(getContext(), mapUrl, "starry");
    }

    /**
     * 设置数据
     *
     * @param starry 观星数据
     */
    public void setData(DTOStarry starry) {
        if (!DTOBaseModel.isValidate(starry)) {
            setVisibility(GONE);
            return;
        }

        // A missing or empty map URL hides the module, so the image is never loaded with an empty
        // address.
        if (!StringUtil.isNotEmpty(starry.getNationalMap())) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The URL is stored before loading, so the tap handler opens the same image that is shown.
        mapUrl = starry.getNationalMap();
        ImageService.displayImage(binding.ivMap, mapUrl);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_starry_map;
    }
}
