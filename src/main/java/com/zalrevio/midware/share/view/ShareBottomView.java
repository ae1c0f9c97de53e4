/*
 * Shows a bottom panel of share platforms and carries out the share when one is tapped. Callers
 * configure it through setters: area, weatherInfo, weather, shareType, position, warningIndex,
 * shareFrom, and either an image path or a view to capture. They then call setShareStyle, which
 * builds the adapter and layout manager from the cached views that initView sets. A tap checks the
 * data and the network and captures an image if none is set yet. It then tries the WeChat
 * mini-program route and otherwise shares through the SDK. Either way it closes through
 * OnCancelListener and reports a click event.
 */
package com.zalrevio.midware.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTOWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewShareBottomBinding;
import com.zalrevio.midware.share.ShareContentBuilder;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.midware.share.ShareParamsFactory;
import com.zalrevio.midware.share.ShareWechatMiniProgramParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 分享控件
 */

public class ShareBottomView extends BaseFrameLayout<ViewShareBottomBinding> {

    private TextView desText;
    private RecyclerView recyclerView;

    /**
     * 如果初始化传入参数是0,则显示平台右键文字，传入1,则不显示
     */
    private LinearLayout platformLayout;

    /**
     * 用于生成图片的分享视图
     */
    private View targetShareView;

    /**
     * warningIndex, shareType and position are handed unchanged to ShareHelper.buildDayText.
     * shareType also selects the share URL and content text.
     */
    private int warningIndex;
    private int shareType;
    /**
     * Required together with weatherInfo; a tap without both shows a toast and shares nothing.
     */
    private DBMenuArea area;
    private int position;
    /**
     * 封装分享信息 weatherInfo, shareType, position, warningIndex
     */
    private AreaWeatherInfo weatherInfo;

    /**
     * Read only when building mini-program params.
     */
    private DTOWeather weather;

    /**
     * 分享图片路径
     **/
    private String shareImgPath;

    /**
     * 为 true 时只分享图片，不带链接和内容
     **/
    private boolean shareWithPicture;

    public ShareBottomView(Context context) {
        super(context);
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Application context set in initView; it is used for the network check, the view capture and
     * the SDK share.
     */
    private Context appContext;

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_share_bottom;
    }

    public DBMenuArea getArea() {
        return area;
    }

    public OnCancelListener getOnCancelListener() {
        return onCancelListener;
    }

    public int getPosition() {
        return position;
    }

    public String getShareImgPath() {
        return shareImgPath;
    }

    public int getWarningIndex() {
        return warningIndex;
    }

    public void setArea(DBMenuArea area) {
        this.area = area;
    }

    public void setDesText(String des) {
        desText.setText(des);
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A non-empty path here means taps skip capturing targetShareView.
     */
    public void setShareImgPath(String shareImgPath) {
        this.shareImgPath = shareImgPath;
    }

    /**
     * Each call builds a new adapter, so the platform list is recomputed. Style 0 gives a
     * horizontal list with platformLayout shown; any other value gives a 4-column grid with it
     * hidden. Only style 1 enables the mini-program route. Call this after initView, because
     * recyclerView and platformLayout are assigned there.
     */
    public void setShareStyle(int shareStyle) {
        this.shareStyle = shareStyle;
        recyclerView.setAdapter(new ShareRcvAdapter(shareStyle));
        if (shareStyle == 0) {
            platformLayout.setVisibility(VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView
                    .HORIZONTAL, false));
        } else {
            platformLayout.setVisibility(GONE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                    4));
        }
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Captured only when a tap finds no image path; the resulting path is stored in shareImgPath
     * and reused on later taps.
     */
    public void setTargetShareView(View targetShareView) {
        this.targetShareView = targetShareView;
    }

    public void setWarningIndex(int warningIndex) {
        this.warningIndex = warningIndex;
    }

    private void onCancelClicked(View view) {
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
    }

    private OnCancelListener onCancelListener;

    /**
     * shareStyle: 分享样式 0:横向列表 其他:网格
     */
    private int shareStyle;

    /**
     * Even when this is false, WeChat, Moments and QQ still get an empty URL and empty content in
     * onPlatformClick.
     */
    public void setShareWithPicture(boolean shareWithPicture) {
        this.shareWithPicture = shareWithPicture;
    }

    public DTOWeather getWeather() {
        return weather;
    }

    public void setWeather(DTOWeather weather) {
        this.weather = weather;
    }

    public AreaWeatherInfo getWeatherInfo() {
        return weatherInfo;
    }

    public void setWeatherInfo(AreaWeatherInfo weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

    public void setOnHandleListener(OnHandleListener onHandleListener) {
        this.onHandleListener = onHandleListener;
    }

    private OnHandleListener onHandleListener;


    /**
     * 分享来源，用于统计上报
     */
    private String shareFrom;

    /**
     * A non-empty source is also required both for the mini-program route and for reportShareClick
     * to send anything.
     */
    public void setShareFrom(String from) {
        this.shareFrom = from;
    }

    @Override
    protected ViewShareBottomBinding createBinding() {
        return ViewShareBottomBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View rootView) {
        recyclerView = binding.shareRecyclerView;
        platformLayout = binding.platformLayout;
        desText = binding.desText;
        appContext = getContext().getApplicationContext();
        // Tapping the cancel view only notifies onCancelListener; this view does not hide itself.
        binding.cancelView.setOnClickListener(view -> onCancelClicked(view));
    }

    public class ShareRcvAdapter extends RecyclerView.Adapter<ShareRcvAdapter.PlatformViewHolder> {

        private List<PlatformItem> items = new ArrayList<>();
        private int shareStyle;

        /**
         * Platforms appear in the fixed order WeChat, Moments, QQ, QZone, Weibo, and only those
         * that ShareHelper reports as supported are included. When CollectionUtil.isAllNotEmpty
         * rejects the filtered list, the adapter has no items.
         */
        public ShareRcvAdapter(int shareStyle) {
            this.shareStyle = shareStyle;
            List<String> platformNames = Arrays.asList(Wechat.NAME,
                    WechatMoments.NAME, QQ.NAME,
                    QZone.NAME, SinaWeibo.NAME
            );
            List<String> supportTypes = ShareHelper.filterSupportedPlatforms(platformNames);
            if (!CollectionUtil.isAllNotEmpty(supportTypes)) {
                return;
            }
            if (supportTypes.contains(Wechat.NAME)) {
                items.add(new PlatformItem(Wechat.NAME, ResUtils.getString(R.string
                        .share_platform_wechat), R.drawable.share_ic_wechat));
            }
            if (supportTypes.contains(WechatMoments.NAME)) {
                items.add(new PlatformItem(WechatMoments.NAME, ResUtils.getString(R.string
                        .share_platform_wechat_moments), R.drawable.share_ic_moments));
            }
            if (supportTypes.contains(QQ.NAME)) {
                items.add(new PlatformItem(QQ.NAME, ResUtils.getString(R.string
                        .share_platform_qq), R.drawable.share_ic_qq));
            }
            if (supportTypes.contains(QZone.NAME)) {
                items.add(new PlatformItem(QZone.NAME, ResUtils.getString(R.string
                        .share_platform_qzone), R.drawable.share_ic_qzone));
            }
            if (supportTypes.contains(SinaWeibo.NAME)) {
                items.add(new PlatformItem(SinaWeibo.NAME,
                        ResUtils.getString(R.string.share_platform_sinaweibo),
                        R.drawable.share_ic_sina));
            }
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        @NonNull
        @Override
        public PlatformViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (shareStyle == 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                                .item_rcv_share_bottom,
                        null);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                                .item_rcv_share_bottom_mutilate,
                        null);
            }
            return new PlatformViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PlatformViewHolder holder, int position) {
            PlatformItem model = items.get(position);
            holder.iconView.setImageResource(model.iconRes);
            holder.nameView.setText(model.platformText);
            // The click handler captures this position's item, so a recycled holder gets the
            // current item's handler on each bind.
            holder.layoutItem.setOnClickListener(view -> {
                onPlatformClick(model, view);
            });
        }

        /**
         * The order of steps matters here. The data check comes first, and then onHandleListener
         * is told. The listener fires before the network check, so it is notified even when the
         * share stops offline. Next the image is captured if needed, the title is built, and the
         * mini-program route is tried. Only after that does the SDK share run, followed by closing
         * and reporting.
         */
        private void onPlatformClick(PlatformItem item, View view) {
            if (area == null || weatherInfo == null) {
                ToastUtils.showToast("数据不全");
                return;
            }

            if (onHandleListener != null) {
                // The listener receives the display text, not the SDK platform name.
                onHandleListener.handle(item.platformText);
            }

            if (!NetStateUtils.isNetworkAvailable(appContext)) {
                ToastUtils.showToast("请连接网络");
                return;
            }

            if (TextUtils.isEmpty(shareImgPath)) {
                shareImgPath = ShareHelper.captureViewToPath(appContext, targetShareView, false, false);
            }

            String title = ShareHelper.buildDayText(weatherInfo, shareType, position, warningIndex);

            // On the mini-program route, shareWechatMiniProgram reports its own click, so this
            // early return skips reportShareClick below.
            if (shareWechatMiniProgram(item.platformName, title)) {
                if (onCancelListener != null)
                    onCancelListener.onCancel();
                return;
            }
            String url = ShareHelper.getShareUrl(weatherInfo, area, shareType);
            String content = ShareContentBuilder.buildShareContent(shareType, area);
            // 去除分享内容和链接 只分享图片
            if (shareWithPicture || Arrays.asList(Wechat.NAME,
                    WechatMoments.NAME, QQ.NAME).contains(item.platformName)) {
                url = "";
                content = "";
            }

            ShareHelper.shareBySdk(appContext, weatherInfo.getCityName(),
                    shareImgPath, title, content, url, item.platformName);

            if (onCancelListener != null) {
                onCancelListener.onCancel();
            }

            // A null or empty shareFrom makes this report do nothing.
            reportShareClick(item.platformName, shareFrom);
        }

        /**
         * platformName is the SDK key used for sharing and the mini-program check; platformText is
         * the label shown and passed to onHandleListener.
         */
        class PlatformItem {
            String platformName;
            String platformText;
            int iconRes;

            public PlatformItem(String platformName, String
                    platformText,
                                int iconRes) {
                this.platformName = platformName;
                this.platformText = platformText;
                this.iconRes = iconRes;
            }
        }

        class PlatformViewHolder extends RecyclerView.ViewHolder {
            private View layoutItem;
            private ImageView iconView;
            private TextView nameView;

            PlatformViewHolder
                    (@NonNull
                             View itemView) {
                super(itemView);
                layoutItem = itemView.findViewById(R.id
                        .layout_item_rcv_share);
                iconView = itemView.findViewById(R.id.iv_item_plat_icon);
                nameView = itemView.findViewById(R.id.tv_item_plat_name);
            }
        }
    }

    /**
     * Fired after a share is handed off and when the cancel view is tapped; the host is expected
     * to close the panel.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Called on every platform tap that passes the area and weatherInfo check, with the platform's
     * display text.
     */
    public interface OnHandleListener {
        void handle(String platformName);
    }

    /**
     * 分享到微信小程序
     */
    private boolean shareWechatMiniProgram(String type, String shareTitle) {
        // Taken only for style 1, WeChat friends and a non-empty shareFrom. Returning false sends
        // the caller down the normal SDK share.
        if (!(shareStyle == 1 && TextUtils.equals(type, Wechat.NAME)
                && !TextUtils.isEmpty(shareFrom))) {
            return false;
        }

        ShareWechatMiniProgramParams params = ShareParamsFactory.createMiniProgramParams(getContext(),
                shareFrom,
                area, weather);
        // When the factory yields no params, the tap falls back to the normal SDK share.
        if (params == null) {
            return false;
        }

        // 未设置图片时使用分享截图
        if (TextUtils.isEmpty(params.getImageUrl()) && TextUtils.isEmpty(params.getImagePath()) && params.getImageBitmap() == null) {
            params.setImagePath(shareImgPath);
        }

        // A title already set by the factory is kept; the day text is only a fallback.
        if (TextUtils.isEmpty(params.getTitle())) {
            params.setTitle(shareTitle);
        }

        ShareHelper.shareWechatMiniProgram(params, null);
        // Reported here because onPlatformClick returns before its own report on this route.
        reportShareClick("Wechat", shareFrom);
        return true;
    }

    /**
     * Static so it can be called without a panel. Nothing is sent unless both arguments are
     * non-empty; otherwise it sends a "share"/"click" event labelled with the source and valued
     * with the platform.
     */
    public static void reportShareClick(String platformName, String label) {
        if (!StringUtil.isAllNotEmpty(platformName, label)) {
            return;
        }

        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setAction("click")
                .setCategory("share")
                .setLabel(label)
                .setValue(platformName);
        EventReporter.report(eventBuilder);
    }

}
