/*
 * Binds live weather index items into the slide list's rows and routes their taps. convert fills
 * each holder's icon and texts from the item and sets a listener that calls onItemClick.
 * onItemClick forwards the item's key to the callback given to setClickAction only after privacy
 * consent; in tourist mode it opens the tourist guide instead.
 */
package com.zalrevio.homepage.adapter.liveindex;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.privacy.TouristsGuideActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class LiveWeatherItemAdapterV2 extends BaseQuickAdapter<DTOLiveWeatherIndex, LiveWeatherItemAdapterV2.ItemViewHolder> {

    /**
     * Set by the host view after construction; while it is null, taps after privacy consent do
     * nothing.
     */
    private Function1<String, Unit> clickAction;

    public LiveWeatherItemAdapterV2(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull LiveWeatherItemAdapterV2.ItemViewHolder viewHolder, DTOLiveWeatherIndex item) {
        // Only items that pass isValidate get an icon, texts or a listener.
        if (DTOBaseModel.isValidate(item)) {
            //显示给定指数
            viewHolder.iconView.setImageResource(item.getIcon());
            // The texts are filled only when this check passes, otherwise cleared. The icon is set
            // before it and the listener after it.
            if (StringUtil.isNotEmpty(item.getKey(),
                    item.getKey(), item.getValue())) {
                viewHolder.descView.setText(item.getValue());
                viewHolder.titleView.setText(item.getKey());
            } else {
                viewHolder.descView.setText("");
                viewHolder.titleView.setText("");
            }

            // Rebinding a recycled holder replaces its listener, so each tap uses the item
            // currently bound.
            viewHolder.rootView.setOnClickListener(v -> onItemClick(item, v));
        }
    }

    /**
     * With neither privacy consent nor tourist mode, the tap has no effect.
     */
    private void onItemClick(DTOLiveWeatherIndex item,View view){
        if(PrivacyStateManager.isPrivacyAgreed()){
            if (clickAction != null) {
                clickAction.invoke(item.getKey());
            }
        }else if(PrivacyStateManager.isTouristMode()){
            TouristsGuideActivity.start("首页实时天气指数");
        }
    }



    /**
     * Looks up its four views by id once at construction, so convert only sets their content.
     */
    static class ItemViewHolder extends BaseViewHolder {


        View rootView;
        ImageView iconView;
        TextView titleView;
        TextView descView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView.findViewById(R.id.root);
            this.iconView = itemView.findViewById(R.id.iv_icon);
            this.titleView = itemView.findViewById(R.id.tv_title);
            this.descView = itemView.findViewById(R.id.tv_desc);
        }
    }

    public void setClickAction(Function1<String, Unit> action) {
        this.clickAction = action;
    }
}
