/*
 * Shows one row per string as a title, the string itself, and a bar sized from that string read as
 * a percentage. In convert, the title and bar colour come from the adapter position, not from the
 * value. A platform flag picks whether the bar grows in width or in height, and sets its full
 * length.
 */
package com.zalrevio.module.weather.fifteendays.view.fortune;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NumberUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.view.SafeShadowLayout;

public class FifteenFortuneAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FifteenFortuneAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Colour is keyed by adapter position only: positions 1 to 3 get their own colours, and every
     * other position, including 0, shares the default colour.
     */
    private int getBarColor(int pos) {
        switch (pos) {
            case 1:
                return ColorUtil.parseColor("#32DABE");
            case 2:
                return ColorUtil.parseColor("#3EC4FF");
            case 3:
                return ColorUtil.parseColor("#FFAD54");
            default:
                return ColorUtil.parseColor("#AF78FF");
        }
    }

    /**
     * Full length is 85 dp, or 62 dp on the isYbw platform. For example, a value of 60 gives 0.6 ×
     * 85 = 51 dp before conversion to pixels.
     */
    private int toBarSize(float percent) {
        float size = 85;
        if (TQPlatform.isYbw()) {
            size = 62;
        }
        return DensityUtil.dpToPx(size * percent);
    }

    private void updateBarView(SafeShadowLayout barView, int value) {
        if (barView == null) {
            return;
        }
        float percent = 1f * value / 100;
        // Only FrameLayout params are resized; otherwise the bar keeps its layout size. On isYbw
        // the height changes, elsewhere the width, and the other dimension is left as it is.
        if (! (barView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams newParams = (FrameLayout.LayoutParams) barView.getLayoutParams();
        if (TQPlatform.isYbw()) {
            newParams.height = toBarSize(percent);
        } else {
            newParams.width = toBarSize(percent);
        }
        barView.setLayoutParams(newParams);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_title, getCategoryName(helper.getAdapterPosition()));
        helper.setText(R.id.tv_value, item);
        updateBarView(helper.getView(R.id.ssl_bar), NumberUtil.parseInt(item));
        if (helper.getView(R.id.ssl_bar) instanceof SafeShadowLayout) {
            ((SafeShadowLayout) helper.getView(R.id.ssl_bar))
                    .setLayoutBackground(getBarColor(helper.getAdapterPosition()));
        }
    }

    /**
     * Uses the same position mapping as getBarColor, so each title stays paired with its bar
     * colour.
     */
    private String getCategoryName(int pos) {
        switch (pos){
            case 1:
                return "健康";
            case 2:
                return "事业";
            case 3:
                return "财富";
            default:
                return "爱情";
        }
    }
}
