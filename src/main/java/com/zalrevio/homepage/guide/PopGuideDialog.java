/*
 * Builds the pop-up guide dialog from a DTOPopInfo: content and button texts, the current area
 * row, and a full-width dimmed window. Confirm runs the pop-type action, which for the four rain
 * widget types starts a widget pin or the widget guide, then reports a click and may show a toast.
 * Cancel dismisses and lets MemberPopManager show. Show and dismiss are reported and forwarded to
 * listeners that HomePopGuide sets after construction. During a widget pin it sets
 * HomePopGuide.isWidgetAddFlow and clears it in the pin callback.
 */
package com.zalrevio.homepage.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvinex.core.cache.FileUtils;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.BrandUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.homepage.bean.DTOHomePopInfo;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.voiceplay.audio.AudioPlayer;
import com.zalrevio.module.MainServiceFacade;
import com.zalrevio.module.user.member.MemberPopManager;
import com.zalrevio.widget.helper.WidgetInstallHelper;
import com.zalrevio.widget.remote.WidgetAddManager;

public class PopGuideDialog extends Dialog {

    /**
     * Holds at most one player; playAudioAsset releases the old one before creating a new one.
     */
    private AudioPlayer mAudioPlayer;
    /**
     * Set after construction through setPopDismissListener and setPopShowListener; the window
     * listeners read these fields when the event fires, so setting them late still works.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;

    public PopGuideDialog(Context context, final String fromPage, DTOHomePopInfo.DTOPopInfo popInfo) {
        super(context, R.style.dialog);
        // An invalid context or popInfo skips all view, listener and window setup;
        // HomePopGuide.showDialog validates popInfo before constructing.
        if (!AppContextHolder.isValidContext(context)) {
            return;
        }

        if (!DTOBaseModel.isValidate(popInfo)) {
            return;
        }

        //初始化视图
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_widget_guide, null);
        View layoutRoot = view.findViewById(R.id.ll_container);
        ImageView guideImage = view.findViewById(R.id.iv_top);
        TextView titleTv = view.findViewById(R.id.tv_home_pop_info_content);
        TextView confirmBtn = view.findViewById(R.id.tv_home_pop_info_big_btn);
        TextView cancelBtn = view.findViewById(R.id.tv_home_pop_info_little_btn);
        ImageView locationIcon = view.findViewById(R.id.iv_locate);
        TextView cityName = view.findViewById(R.id.tv_area);

        // On the listed platforms the card is pushed down 80dp and the top image is set to 146dp
        // tall, only when those views use RelativeLayout params.
        if (TQPlatform.isMain() || TQPlatform.isBf() || TQPlatform.isTqyb() || TQPlatform.isAitq() || TQPlatform.isYbx() || TQPlatform.isQxb() || TQPlatform.isYbw()) {

            if (layoutRoot.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
                layoutParams.topMargin = DensityUtil.dp2px(context, 80f);
                layoutRoot.setLayoutParams(layoutParams);
            }
            if (guideImage.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
                layoutParams.height = DensityUtil.dp2px(context, 146f);
                guideImage.setLayoutParams(layoutParams);
            }
        }

        // The area row is hidden when there is no current area or its display name is empty; the
        // location icon shows only for a located area.
        DBMenuArea city = AreaModel.getInstance().getCurrentArea();
        if (city == null) {
            locationIcon.setVisibility(View.GONE);
            cityName.setVisibility(View.GONE);

        } else {
            String areaName = city.getDisplayedFullAreaName();
            if (TextUtils.isEmpty(areaName)) {
                locationIcon.setVisibility(View.GONE);
                cityName.setVisibility(View.GONE);
            } else {
                locationIcon.setVisibility(city.isLocation() ? View.VISIBLE : View.GONE);
                cityName.setVisibility(View.VISIBLE);
                cityName.setText(areaName);
            }
        }

        if (titleTv != null) {
            titleTv.setText(popInfo.getContent());
        }
        if (confirmBtn != null) {
            confirmBtn.setText(popInfo.getBigBtnTxt());
            // The action runs before dismissing. The cancel button dismisses first and then
            // re-enables MemberPopManager, which confirm does only through the widget path.
            confirmBtn.setOnClickListener(v -> {
                handleConfirm(fromPage, popInfo);
                dismiss();
            });
        }
        if (cancelBtn != null) {
            cancelBtn.setText(popInfo.getSmallBtnTxt());
            cancelBtn.setOnClickListener(v -> {
                dismiss();
                MemberPopManager.getInstance().setCanShow(true);
            });
        }

        setContentView(view);
        // Tapping outside dismisses without the cancel button's MemberPopManager call.
        setCanceledOnTouchOutside(true);

        //初始化回调
        setOnShowListener(dialogInterface -> {
            // On custom ROM brands that support it, the navigation bar color is set with the value
            // -1 while the dialog shows.
            if (BrandUtil.isCustomRomBrand()) {
                if (ScreenUtil.isNavBarColorSupported(context)) {
                    ScreenUtil.setNavBarColor(this, -1);
                }
            }
            // For home shows HomePopGuide has already incremented the count, so the first home
            // show reports 1; other pages report the unchanged home count.
            reportPermissionShow(popInfo.getPopType(), fromPage, HomePopGuide.getShowCount());
            if (showListener != null) {
                showListener.onShow(dialogInterface);
            }
        });
        setOnDismissListener(dialogInterface -> notifyDismissed(dialogInterface));

        //初始化展示样式
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width, centered, with the backdrop dimmed to 0.7.
        params.width = ScreenUtil.getScreenWidth(context);
        params.dimAmount = 0.7f;
        window.setAttributes(params);
    }

    private void handleConfirm(String fromPage, DTOHomePopInfo.DTOPopInfo popInfo) {
        // Without a pop type nothing runs: no widget action, no report and no toast.
        if (getContext() == null || !StringUtil.isNotEmpty(popInfo.getPopType())) {
            return;
        }

        String popType = popInfo.getPopType();
        // Only the four rain widget types trigger an action; any other type just reports and
        // toasts.
        switch (popType) {
            case "hourlyRainWidget":
            case "noRainWidget":
            case "realtimeRainWidget":
            case "dailyRainWidget":
                addWidgetGuide(getContext(), fromPage, popInfo.getWidgetType());
                break;
            default:
                // ignore
                break;
        }

        // Reported after the action for every non-empty pop type.
        reportPermissionConfirm(popInfo.getPopType(), fromPage);
        if (StringUtil.isNotEmpty(popInfo.getToast())) {
            ToastUtils.show(popInfo.getToast());
        }
    }

    private void addWidgetGuide(Context context, String fromPage, String widgetType) {
        // When pinning is supported, an unknown widget type falls back to Widget4x2Clock.
        // isWidgetAddFlow stays true until the pin listener runs, so HomePopGuide.canShowPop does
        // not re-enable MemberPopManager in the meantime.
        if (WidgetAddManager.isPinWidgetSupported(context)) {
            String defWidgetType = widgetType;
            if (!WidgetInstallHelper.isWidgetTypeKnown(defWidgetType)) {
                defWidgetType = "Widget4x2Clock";
            }
            HomePopGuide.isWidgetAddFlow = true;

            WidgetAddManager.addWidgetWithListener(context, defWidgetType, fromPage, true, true, () -> {
                HomePopGuide.isWidgetAddFlow = false;
                MemberPopManager.getInstance().setCanShow(true);
                MainServiceFacade.startWidgetGuide(context);
                playAudioAsset(context, "float_window_add_widget_guide.mp3");
            });
        } else {
            // Without pin support the follow-up runs at once and repeats the pin listener's steps:
            // clear the flag, re-enable MemberPopManager, start the widget guide and play its
            // audio.
            HomePopGuide.isWidgetAddFlow = false;
            MemberPopManager.getInstance().setCanShow(true);
            MainServiceFacade.startWidgetGuide(context);
            playAudioAsset(context, "float_window_add_widget_guide.mp3");
        }
    }

    private void notifyDismissed(DialogInterface dialogInterface) {
        if (null != dismissListener) {
            dismissListener.onDismiss(dialogInterface);
        }
    }


    private void reportFloatingWindowOpen() {
        EventReporter.report(new EventBuilder()
                .setEventType("open")
                .setModule("floatingWindow")
                .setTarget("permission"));
    }

    //浮窗弹窗曝光
    private void reportPermissionShow(String popType, String fromPage, int showCount) {
        EventReporter.report(new EventBuilder()
                .setEventType("show")
                .setModule("permissionDialog")
                .setPageName(fromPage)
                .setContentType(popType)
                .setValue(String.valueOf(showCount))
        );
    }

    //浮窗弹窗确认
    private void reportPermissionConfirm(String popType, String fromPage) {
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setModule("permissionDialog")
                .setPageName(fromPage)
                .setTarget("confirm")
                .setContentType(popType)
        );
    }

    //浮窗播放语音
    private void playAudioAsset(Context context, String audioPath) {
        if (context == null || !StringUtil.isNotEmpty(audioPath)) {
            return;
        }

        // Releases any earlier player, so only one is held.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        mAudioPlayer = new AudioPlayer();
        mAudioPlayer.setDataSource(FileUtils.openAssetFd(context, audioPath));
        mAudioPlayer.play();

    }

    //停止语音播放
    private void stopAudio() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * 外部接收消失回调
     *
     * @param mDismissListener PopGuideDialog dismiss回调
     */
    public void setPopDismissListener(DialogInterface.OnDismissListener listener) {
        // Replaces any earlier listener; only one is kept.
        this.dismissListener = listener;
    }

    public void setPopShowListener(DialogInterface.OnShowListener listener) {
        this.showListener = listener;
    }
}
