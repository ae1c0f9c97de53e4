/*
 * Binds one cell of the stargazing guide. Title and value fall back to "--" and the description to
 * an empty string. The icon image is loaded only when the item carries an icon URL.
 */
package com.zalrevio.module.member.starry.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.module.member.starry.bean.DTOGuideInfoItem;

/**
 * 观星指南的格子
 */
public class GuideInfoAdapter extends BaseQuickAdapter<DTOGuideInfoItem, BaseViewHolder> {

    public GuideInfoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DTOGuideInfoItem item) {
        helper.setText(R.id.tv_guide_title, StringUtil.isNotEmpty(item.getTitle()) ? item.getTitle() : "--");
        helper.setText(R.id.tv_guide_value, StringUtil.isNotEmpty(item.getValue()) ? item.getValue() : "--");
        helper.setText(R.id.tv_guide_desc, StringUtil.isNotEmpty(item.getDesc()) ? item.getDesc() : "");
        ImageView icon = helper.getView(R.id.iv_guide_icon);
        // Visibility is set on every bind because cells are recycled, so a cell reused from one
        // that had an icon must not keep showing it.
        helper.setGone(R.id.iv_guide_icon, StringUtil.isNotEmpty(item.getIcon()));
        if (StringUtil.isNotEmpty(item.getIcon())) {
            ImageService.loadImage(icon, item.getIcon());
        }
    }
}
