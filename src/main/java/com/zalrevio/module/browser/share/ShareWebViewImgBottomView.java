/*
 * Bottom share sheet that lists share platforms in a four-column grid and starts a share when one
 * is tapped. The adapter starts with five default platforms; setSupportPlatform can replace them
 * with a subset that keeps a fixed order. A tap first calls the host's OnHandleListener with the
 * platform name, then checks the network, then shares either a WeChat mini program or the image
 * file at shareImgPath through ShareHelper, reporting to actionListener. Image path, mini program
 * params and action listener are read when the item is tapped, not when it is bound, so the host
 * may set them late, even inside the handle callback. The cancel view forwards to
 * OnCancelListener.
 */
package com.zalrevio.module.browser.share;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewShareWebviewImgBottomBinding;
import com.zalrevio.midware.share.ShareDialogItem;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareListener;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareWebViewImgBottomView extends BaseFrameLayout<ViewShareWebviewImgBottomBinding> {
    private int position;
    private int shareType;
    private OnCancelListener onCancelListener;
    private OnHandleListener onHandleListener;
    private ShareRcvAdapter adapter;
    private ShareListener actionListener;
    /**
     * Application context, taken in initView, used for the network check on tap.
     */
    private Context appContext;
    /**
     * Read at tap time; the host can fill it in from the handle callback, which runs just before
     * it is checked.
     */
    private String shareImgPath;
    /**
     * When set and available, a WeChat friends tap shares this mini program instead of the image.
     */
    private ShareWechatMiniProgramParams wechatMiniProgramParams;

    public ShareWebViewImgBottomView(Context context) {
        super(context);
    }

    public ShareWebViewImgBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_share_webview_img_bottom;
    }

    @Override
    protected void initView(View root) {
        // Set before the first tap; onItemClick passes it to the network check.
        appContext = getContext().getApplicationContext();
        initRecyclerView();
        // The cancel view only notifies the listener; closing the sheet or the screen is up to the
        // host.
        binding.cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    @Override
    protected ViewShareWebviewImgBottomBinding inflateBinding() {
        // Inflated with attach set to true, so the layout is added as a child of this view.
        return ViewShareWebviewImgBottomBinding.inflate(getLayoutInflater(),this,true);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    private void onCancelClick(View view) {
        invokeCancel();
    }

    private void initRecyclerView() {
        adapter = new ShareRcvAdapter();
        binding.recyclerView.setAdapter(adapter);
        // Four columns, vertical; for example, five items show as a row of 4 and then a row of 1.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4, RecyclerView.VERTICAL,false));
    }

    private void invokeCancel() {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setShareImgPath(String imgPath) {
        shareImgPath = imgPath;
    }

    public void setWechatMiniProgramParams(ShareWechatMiniProgramParams wechatMiniProgramParams) {
        this.wechatMiniProgramParams = wechatMiniProgramParams;
    }

    public class ShareRcvAdapter extends RecyclerView.Adapter<ShareRcvAdapter.ShareViewHolder> {
        /**
         * Filled with defaults by the constructor; setItems replaces the list reference rather
         * than appending.
         */
        private List<ShareDialogItem> items = new ArrayList<>();

        public ShareRcvAdapter() {
            initItems();
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rcv_share_webview_img_bottom, null);
            return new ShareViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ShareViewHolder holder, int position) {
            final ShareDialogItem item = items.get(position);
            holder.icon.setBackgroundResource(item.getIconRes());
            holder.nameText.setText(item.getTitle());
            // The click lambda keeps the position and item from bind time.
            holder.layout.setOnClickListener(v -> onItemClick(position,item,v));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Swaps in the new list and redraws the whole grid.
         */
        public void setItems(ArrayList<ShareDialogItem> newItems) {
            items = newItems;
            notifyDataSetChanged();
        }

        /**
         * Default order: WeChat, Moments, QQ, QZone, Weibo; each item holds a title, a platform
         * name and an icon.
         */
        private void initItems() {
            items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_wechat), Wechat.NAME, R.drawable.share_ic_wechat));
            items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_wechat_moments), WechatMoments.NAME, R.drawable.share_ic_moments_for_h5));
            items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_qq), QQ.NAME, R.drawable.share_ic_qq));
            items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_qzone), QZone.NAME, R.drawable.share_ic_qzone));
            items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_sinaweibo), SinaWeibo.NAME, R.drawable.share_ic_sina));
        }

        /**
         * Order matters: the handler runs first and may set shareImgPath through the host, then
         * the network check, then the choice of share path.
         */
        private void onItemClick(int position, ShareDialogItem item,View v){
            if(onHandleListener!=null){
                String platform = null;
                // The platform stays null only when position is outside the list; the handler is
                // called either way.
                if(position>=0&&position<items.size()){
                    platform = item.getPlatformName();
                }
                onHandleListener.handle(platform);
            }
            // Without a network only a toast is shown, but the handle callback has already run.
            if(!NetStateUtils.isNetworkAvailable(appContext)){
                ToastUtils.showToast("请连接网络");
            }
            else if (TextUtils.equals(item.getPlatformName(), Wechat.NAME) && wechatMiniProgramParams != null && wechatMiniProgramParams.isAvailable()){
                ShareHelper.shareWechatMiniProgram(wechatMiniProgramParams, actionListener);
            } else if (StringUtil.isNotEmpty(shareImgPath)){
                ShareHelper.shareImageFile(getContext(), new File(shareImgPath),  item.getPlatformName(),
                    actionListener);
            }
        }


        /**
         * Caches the item's container, icon and label so binding skips repeated lookups.
         */
        class ShareViewHolder extends RecyclerView.ViewHolder {
            private View layout;
            private ImageView icon;
            private TextView nameText;

            ShareViewHolder(View itemView) {
                super(itemView);
                layout = itemView.findViewById(R.id.layout_item_rcv_share);
                icon = itemView.findViewById(R.id.iv_item_plat_icon);
                nameText = itemView.findViewById(R.id.tv_item_plat_name);
            }
        }

    }

    public void setOnHandleListener(OnHandleListener listener){
        onHandleListener = listener;
    }

    public void setSupportPlatform(ArrayList<String> supportPlatformType) {
        // A null or empty list leaves the current items unchanged.
        if (supportPlatformType != null && supportPlatformType.size()!=0) {
            ArrayList<ShareDialogItem> items = new ArrayList<>();
            // If CollectionUtil.isAllNotEmpty rejects the list, an empty list is still passed to
            // setItems, which clears the grid.
            if (CollectionUtil.isAllNotEmpty(supportPlatformType)) {
                // Items follow this fixed order whatever the input order, and names not checked
                // here are ignored; for example, input listing QQ.NAME before Wechat.NAME still
                // shows WeChat first.
                if (supportPlatformType.contains(Wechat.NAME)) {
                    items.add(new ShareDialogItem(AppContext.getInstance().getString(R.string.share_platform_wechat), Wechat.NAME, R.drawable.share_ic_wechat));
                }
                if (supportPlatformType.contains(WechatMoments.NAME)) {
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
            }
            adapter.setItems(items);
        }
    }

    /**
     * Passed to ShareHelper on every share, so it receives the result of whichever platform was
     * tapped.
     */
    public void setActionListener(ShareListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * handle gets the tapped platform's name, or null when the position was out of range.
     */
    public interface OnHandleListener{
        void handle(String platform);
    }
}
