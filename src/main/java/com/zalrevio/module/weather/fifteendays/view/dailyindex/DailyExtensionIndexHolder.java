/*
 * Fills in the expandable lower part of a daily index row that shows an extension card instead of
 * a graph. The container is shown only while the module is expanded, its background and icon are
 * yellow or blue according to the module's abnormal flag, and the extension supplies a title and a
 * bulleted description. It is bound through the base holder's onBind, which calls bindDetail after
 * binding the shared header.
 */
package com.zalrevio.module.weather.fifteendays.view.dailyindex;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.ResUtils;
import com.zalrevio.R;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;

import java.util.ArrayList;

public class DailyExtensionIndexHolder extends DailyIndexAdapter.BaseDailyIndexViewHolder {

    private RelativeLayout container;
    private ImageView extensionIconView;
    private TextView extensionTitleView;
    private TextView contentView;
    private ImageView backgroundView;

    public DailyExtensionIndexHolder(@NonNull View itemView, DailyIndexClickListener listener) {
        super(itemView, listener);

        container = itemView.findViewById(R.id.rl_daily_index_extension_container);
        extensionIconView = itemView.findViewById(R.id.iv_daily_index_extension_container_icon);
        extensionTitleView = itemView.findViewById(R.id.tv_daily_index_extension_container_title);
        contentView = itemView.findViewById(R.id.tv_daily_index_extension_container_content);
        backgroundView = itemView.findViewById(R.id.iv_daily_index_extension_container_bg);
    }

    /**
     * Puts a middle dot before each entry and a newline between entries, with no trailing newline,
     * so ["A", "B"] becomes "·A" and "·B" on two lines. An empty list yields an empty string, and
     * the list must not be null because size() is called on it.
     */
    private String joinDescription(ArrayList<String> detail) {
        if (detail.size() <= 0) {
            return "";
        }
        StringBuilder description = new StringBuilder();
        for (int i = 0; i < detail.size(); i++) {
            description.append("·").append(detail.get(i));
            if (i < detail.size() - 1) {
                description.append("\n");
            }
        }

        return description.toString();
    }

    /**
     * Only the type "pressure" gets the pressure icon; every other type, null included, gets the
     * ultraviolet icon. isYellow picks the yellow or blue variant of either.
     */
    private static int getExtensionIcon(String type, boolean isYellow) {
        if(TextUtils.equals(type, "pressure")) {
            return isYellow ? R.drawable.ic_daily_index_pressure_yellow_icon : R.drawable.ic_daily_index_pressure_blue_icon;
        } else {
            return isYellow ? R.drawable.ic_daily_index_uv_yellow_icon : R.drawable.ic_daily_index_uv_blue_icon;
        }
    }

    @Override
    protected void bindDetail(DTODailyDetailModule dailyDetailModuel, DTODailyDetailModule.DTODailyDetailGraphModuel dailyDetailGraphModuel, DTODailyDetailModule.DTODailyDetailModuleExtension detailModuleExtension) {
        if (DTOBaseModel.isValidate(dailyDetailModuel)) {
            container.setVisibility(dailyDetailModuel.isExpand() ? View.VISIBLE : View.GONE);
            // One abnormal flag drives both the background and the icon colour, so the two always
            // agree. Both are set even while the card is collapsed, so it is ready when it
            // expands.
            boolean abnormal = dailyDetailModuel.isAbnormal();
            String type = dailyDetailModuel.getType();
            backgroundView.setBackground(ResUtils.getDrawable(abnormal ? R.drawable.background_daily_index_extension_yellow_bg : R.drawable.background_daily_index_extension_blue_bg));
            extensionIconView.setImageResource(getExtensionIcon(type, abnormal));
        } else {
            container.setVisibility(View.GONE);
        }

        // Title and description are set only for a valid extension. Otherwise both are
        // cleared.
        if (DTOBaseModel.isValidate(detailModuleExtension)) {
            extensionTitleView.setText(detailModuleExtension.getTitle());
            contentView.setText(joinDescription(detailModuleExtension.getDesc()));
        } else {
            extensionTitleView.setText("");
            contentView.setText("");
        }
    }
}
