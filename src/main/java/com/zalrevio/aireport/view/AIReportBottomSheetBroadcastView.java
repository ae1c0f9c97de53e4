/*
 * Shows an AI report's broadcast entries as a two-column grid. Each cell holds a background image,
 * a title and a half-scale AIReportContentView preview of the report for that entry's scene.
 * setData hands the report model to the adapter, which copies the broadcast list and rebinds every
 * row. A tap on a cell goes from the holder's click listener through the adapter's
 * OnItemClickListener to this view's OnBroadcastClickListener, carrying the entry and the adapter
 * position at click time.
 */
package com.zalrevio.aireport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.aireport.bean.DTOAIReportBroadcastInfo;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.databinding.ViewAiReportBottomSheetBroadcastBinding;

import java.util.ArrayList;
import java.util.List;

public class AIReportBottomSheetBroadcastView extends BaseFrameLayout<ViewAiReportBottomSheetBroadcastBinding> {
    private static final int SPAN_COUNT = 2; // 每行显示2个Item

    private RecyclerView recyclerView;
    private BroadcastRVAdapter adapter;
    private OnBroadcastClickListener broadcastClickListener;

    public AIReportBottomSheetBroadcastView(Context context) {
        super(context);
    }

    public AIReportBottomSheetBroadcastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIReportBottomSheetBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View view) {
        recyclerView = binding.rvBroadcast;

        // 设置GridLayoutManager
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        // 禁用RecyclerView的嵌套滚动
        recyclerView.setNestedScrollingEnabled(false);

        // 禁用RecyclerView的过度滚动
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The adapter exists only after bindViews, so setData calls made before that are dropped,
        // not queued.
        adapter = new BroadcastRVAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::notifyBroadcastClick);
    }

    @Override
    protected int getInflatedLayout() {
        return 0;
    }

    @Override
    protected ViewAiReportBottomSheetBroadcastBinding createBinding() {
        return ViewAiReportBottomSheetBroadcastBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(DTOAIReportModel reportModel) {
        if (adapter != null) {
            adapter.updateData(reportModel);
        }
    }

    /**
     * Bridges adapter clicks to the outer listener; when no listener is set, the click is ignored.
     */
    private void notifyBroadcastClick(DTOAIReportBroadcastInfo info, int position) {
        if (broadcastClickListener != null) {
            broadcastClickListener.onBroadcastClick(info, position);
        }
    }

    public void setOnBroadcastClickListener(OnBroadcastClickListener onBroadcastClickListener) {
        this.broadcastClickListener = onBroadcastClickListener;
    }

    public interface OnBroadcastClickListener {
        void onBroadcastClick(DTOAIReportBroadcastInfo info, int position);
    }

    public static class BroadcastRVAdapter extends RecyclerView.Adapter<BroadcastRVAdapter.BroadcastViewHolder> {
        private List<DTOAIReportBroadcastInfo> broadcastList;
        /**
         * Kept even when updateData rejects the model's list, so rows still showing old entries
         * bind their previews with the newer model.
         */
        private DTOAIReportModel reportModel;
        private OnItemClickListener itemClickListener;
        private Context context;

        public BroadcastRVAdapter(Context context) {
            this.broadcastList = new ArrayList<>();
            this.context = context;
        }

        @NonNull
        @Override
        public BroadcastViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_ai_report_broadcast, parent, false);
            return new BroadcastViewHolder(view, context);
        }

        @Override
        public void onBindViewHolder(@NonNull BroadcastViewHolder holder, int position) {
            // Positions outside the list give null, and the holder then keeps whatever it was last
            // bound with, including its click listener.
            DTOAIReportBroadcastInfo broadcastInfo = getBroadcastInfo(position);
            if (broadcastInfo != null) {
                holder.bind(reportModel, broadcastInfo);
                // The position is read with getAdapterPosition when the click happens, not taken
                // from this bind, so it follows moved items; it can be RecyclerView.NO_POSITION
                // (-1) once the item is gone.
                holder.itemView.setOnClickListener(v -> dispatchItemClick(broadcastInfo, holder, v));
            }
        }

        @Override
        public int getItemCount() {
            return broadcastList != null ? broadcastList.size() : 0;
        }

        public void updateData(DTOAIReportModel model) {
            this.reportModel = model;
            // The list is replaced only when the model passes isValidate and isAllNotEmpty accepts
            // its broadcast list; otherwise the previous entries stay on screen.
            // notifyDataSetChanged then rebinds every visible row.
            if (DTOBaseModel.isValidate(model) && CollectionUtil.isAllNotEmpty(model.getBroadcastList())) {
                broadcastList.clear();
                // addAll copies the element references into the adapter's own list, so later adds
                // or removals on the model's list aren't seen until the next updateData.
                broadcastList.addAll(model.getBroadcastList());
                notifyDataSetChanged();
            }
        }

        public DTOAIReportBroadcastInfo getBroadcastInfo(int position) {
            if (broadcastList != null && position >= 0 && position < broadcastList.size()) {
                return broadcastList.get(position);
            }
            return null;
        }

        private void dispatchItemClick(DTOAIReportBroadcastInfo broadcastInfo, BroadcastViewHolder holder, View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(broadcastInfo, holder.getAdapterPosition());
            }
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        static class BroadcastViewHolder extends RecyclerView.ViewHolder {
            ImageView bgImage;
            TextView titleText;
            FrameLayout contentContainer;
            Context context;

            BroadcastViewHolder(@NonNull View itemView, Context context) {
                super(itemView);
                bgImage = itemView.findViewById(R.id.iv_broadcast_bg);
                titleText = itemView.findViewById(R.id.tv_broadcast_title);
                contentContainer = itemView.findViewById(R.id.cv_content_container);
                this.context = context;
            }

            /**
             * Every branch below sets the image, the title and the preview again, because a
             * recycled holder still carries the previous entry's content.
             */
            void bind(DTOAIReportModel reportModel, DTOAIReportBroadcastInfo info) {
                // 加载背景图片
                if (info.getBgImage() != null && !info.getBgImage().isEmpty()) {
                    ImageService.loadImage(bgImage, info.getBgImage());
                } else {
                    bgImage.setImageDrawable(null);
                }

                // 设置标题文本
                if (info.getFullTxt() != null && !info.getFullTxt().isEmpty()) {
                    titleText.setText(info.getFullTxt());
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }

                // Each bind builds a fresh AIReportContentView and removes the one added before,
                // so a container never holds more than one preview.
                if (context != null) {
                    // 创建AIReportContentView
                    AIReportContentView contentView = new AIReportContentView(context);
                    contentView.setData(reportModel);
                    contentView.setSceneInfo(info.getScenesType(), info.getSubScenesType(), true, info.getHourlyTime(), info.getScenesTitle(), false);

                    // 添加到容器
                    contentContainer.removeAllViews();
                    // 根据屏幕宽度按178:237的比例计算宽高
                    int screenWidth = ScreenUtil.getScreenWidth(context);
                    // The height is screenWidth × 237 / 178, truncated. For example, a 1080 px
                    // screen gives 1080 / 178 × 237 ≈ 1437.98, so the height is 1437.
                    int height = (int) (screenWidth / 178.0f * 237.0f);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            screenWidth,
                            height
                    );
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.topMargin = DensityUtil.dp2px(25.0f);

                    // The preview is laid out at full screen width and then scaled to half around
                    // its default centre pivot. On a 1080 px screen it appears about 540 × 719 px,
                    // while its layout size stays full.
                    contentContainer.addView(contentView, layoutParams);
                    contentView.setScaleX(0.5f);
                    contentView.setScaleY(0.5f);
                }
            }
        }

        public interface OnItemClickListener {
            void onItemClick(DTOAIReportBroadcastInfo broadcastInfo, int position);
        }
    }
}
