/*
 * Lists widget styles in a RecyclerView followed by one empty footer row. getItemCount adds one to
 * the list size, getItemViewType marks the position equal to the size as the footer, and
 * onCreateViewHolder inflates the matching layout. Item rows take their image and title from
 * WidgetConfig and switch the button's look and text on whether WidgetInstallHelper reports the
 * type installed. Button clicks reach the listener given to setOnItemClickListener.
 */
package com.zalrevio.widget.remote;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrevio.widget.R;
import com.zalrevio.widget.helper.WidgetConfig;
import com.zalrevio.widget.helper.WidgetInstallHelper;

import java.util.List;

/**
 * 天气添加小组件adapter
 */
public class WidgetStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnItemClickListener itemClickListener;
    private List<String> widgetTypes;
    private Context context;
    private static final int VIEW_TYPE_FOOTER = 2;
    private static final int VIEW_TYPE_ITEM = 1;

    public WidgetStyleAdapter(@NonNull Context context, List<String> widgetTypeList) {
        this.context = context;
        widgetTypes = widgetTypeList;
    }

    private void dispatchItemClick(int position, String widgetType, View view) {
        // With no listener set, clicks are ignored; the view argument is not forwarded.
        if (itemClickListener != null) {
            itemClickListener.OnItemClick(position, widgetType);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows and no footer; a list of three gives four rows, with the
        // footer at position 3.
        return widgetTypes != null ? widgetTypes.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Called only for positions under getItemCount, so the list is non-null here and only the
        // last position is the footer.
        if (position == widgetTypes.size()) {
            return VIEW_TYPE_FOOTER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and bind nothing.
        if (holder instanceof WidgetViewHolder) {
            WidgetViewHolder viewHolder = (WidgetViewHolder) holder;
            String widgetType = widgetTypes.get(position);
            int styleDrawable= WidgetConfig.getWidgetStyleDrawable(widgetType);
            // A zero resource id leaves the image untouched, so the view keeps whatever image it
            // already had.
            if (styleDrawable!=0){
                viewHolder.bgImage.setImageResource(styleDrawable);
            }

            String title = WidgetConfig.getWidgetTitle(widgetType);
            if (!TextUtils.isEmpty(title)) {
                viewHolder.titleText.setText(title);
            }

            // Installed shows the icon, an orange background and "设置小组件"; not installed hides the
            // icon and shows a blue background and "立即添加". Both branches set all three, so a
            // recycled row never keeps the other state.
            if (WidgetInstallHelper.isWidgetInstalled(widgetType)) {
                viewHolder.addIcon.setVisibility(View.VISIBLE);
                viewHolder.addButton.setBackgroundResource(R.drawable.common_widget_add_orange_bg);
                viewHolder.addButton.setText("设置小组件");
            } else {
                viewHolder.addIcon.setVisibility(View.GONE);
                viewHolder.addButton.setBackgroundResource(R.drawable.common_widget_add_blue_bg);
                viewHolder.addButton.setText("立即添加");
            }

            // The lambda captures the position and type of this bind, and they are passed to the
            // listener when the button is clicked.
            viewHolder.addButton.setOnClickListener(v -> dispatchItemClick(position, widgetType, v));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.common_widget_bottom_empty, parent, false);
            viewHolder = new BottomEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.common_view_item_rcv_widget_style, parent, false);
            viewHolder = new WidgetViewHolder(view);
        }
        return viewHolder;
    }

    class WidgetViewHolder extends RecyclerView.ViewHolder {
        ImageView bgImage;
        TextView titleText;
        TextView addButton;
        ImageView addIcon;
        public WidgetViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.iv_widget_bg);
            titleText = itemView.findViewById(R.id.tv_widget_title);
            addButton = itemView.findViewById(R.id.tv_widget_add);
            addIcon = itemView.findViewById(R.id.widget_add_icon);
        }
    }

    class BottomEmptyViewHolder extends RecyclerView.ViewHolder {
        public BottomEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param position   点击的postion
         * @param widgetType 小组件类型
         */
        void OnItemClick(int position, String widgetType);
    }
}
