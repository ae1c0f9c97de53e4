/*
 * Adapter for a share dialog grid that turns a list of supported platform keys into tappable
 * icons. The constructor maps known keys to label, key and icon items in a fixed order, including
 * a "MakeShareImage" entry with a download label. Binding shows each item and, on tap, passes its
 * platform key to ItemOnClickListener. The listener can be set after construction; taps are
 * ignored while it is null.
 */
package com.zalrevio.midware.share.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.CollectionUtil;
import com.zalrevio.R;
import com.zalrevio.midware.share.ShareDialogItem;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogRcvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Filled only in the constructor; a later change to the input list does not change it.
     */
    private List<ShareDialogItem> items = new ArrayList<>();
    private ItemOnClickListener itemClickListener;

    /**
     * Each key is checked once with contains, so duplicates in the input still give one item each.
     * Unknown keys are ignored, and an input that isAllNotEmpty rejects leaves the grid empty.
     */
    public ShareDialogRcvAdapter(List<String> supportPlatformType) {
        if (CollectionUtil.isAllNotEmpty(supportPlatformType)) {
            if (supportPlatformType.contains(Wechat.NAME)) {
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_wechat), Wechat.NAME, R.drawable.share_ic_wechat));
            }
            if (supportPlatformType.contains(WechatMoments.NAME)) {
                // Moments here uses the share_ic_moments_for_h5 icon, unlike ShareBottomView.
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_wechat_moments), WechatMoments.NAME, R.drawable.share_ic_moments_for_h5));
            }
            if (supportPlatformType.contains(QQ.NAME)) {
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_qq), QQ.NAME, R.drawable.share_ic_qq));
            }

            if (supportPlatformType.contains(QZone.NAME)) {
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_qzone), QZone.NAME, R.drawable.share_ic_qzone));
            }
            if (supportPlatformType.contains(SinaWeibo.NAME)) {
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_sinaweibo), SinaWeibo.NAME, R.drawable.share_ic_sina));
            }
            // "MakeShareImage" is a plain key passed to the click listener as-is; handling it is
            // left to the listener.
            if (supportPlatformType.contains("MakeShareImage")) {
                items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_download_img), "MakeShareImage", R.drawable.share_ic_download));
            }
        }
    }

    public void setItemOnClickListener(ItemOnClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        DialogViewHolder holder = (DialogViewHolder) viewHolder;
        ShareDialogItem item = items.get(position);
        // The icon is set as the background, not the image source.
        holder.iconView.setBackgroundResource(item.getIconRes());
        holder.nameView.setText(item.getText());
        // Captured per bind, so a recycled holder reports the key of the item it currently shows.
        String name = items.get(position).getPlatformName();
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(name);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // When the parent or its context is missing, no view is inflated and null is returned.
        if (viewGroup != null && viewGroup.getContext() != null) {
            // Inflating against the parent without attaching lets the item root's layout params
            // from XML apply.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rcv_share_dialog, viewGroup, false);
            holder = new DialogViewHolder(itemView);
        }
        return holder;
    }

    class DialogViewHolder extends RecyclerView.ViewHolder {

        View layoutItem;
        ImageView iconView;
        TextView nameView;

        public DialogViewHolder
                (@NonNull
                         View itemView) {
            super(itemView);
            layoutItem = itemView.findViewById(R.id.layout_item_rcv_share_dialog);
            iconView = itemView.findViewById(R.id.iv_platform);
            nameView = itemView.findViewById(R.id.tv_platform);
        }
    }

    public interface ItemOnClickListener {
        /**
         * Receives the platform key, such as Wechat.NAME or "MakeShareImage", not the display
         * label.
         */
        void onClick(String type);
    }

}
