/*
 * Shows a popup whose background image comes from the DTOActivityPop, with a close icon and a
 * clickable body that acts as the primary button. Each lifecycle and click hook from BasePopDialog
 * is overridden to first run the base behaviour and then report a statistics event tagged with
 * pageName and the pop type. The auto-close delay is taken from the model in seconds, and the
 * static helpers create and show the popup without letting exceptions escape.
 */
package com.zalrevio.module.flow.member.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.zalrevio.R;
import com.zalrevio.module.user.bean.DTOActivityPop;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 领取成功弹窗
 *
 */
public class TrialRightsDialog extends BasePopDialog<DTOActivityPop> {

    public TrialRightsDialog(Context context, @NonNull DTOActivityPop info, String pageName) {
        // Seconds become milliseconds: 5 gives 5000 ms, and the 1000L makes the product a long. A
        // value of 0 or less disables auto-close.
        super(context, info, pageName, info.getAutoCloseDelaySeconds() * 1000L, true);
    }

    /**
     * Returns null if construction throws, so callers of this factory must allow for null.
     */
    public static TrialRightsDialog create(Activity ac, DTOActivityPop info, String pageName) {
        try {
            return new TrialRightsDialog(ac, info, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showDialog(Activity ac, DTOActivityPop info, String pageName) {
        try {
            DialogUtil.showDialog(create(ac, info, pageName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCancelled(DTOActivityPop info) {
        super.onCancelled(info);
        //返回埋点
        EventReporter.report(new EventBuilder()
                .setEventType("close")
                .setPosition("successGetVip")
                .setPageName(pageName)
                .setExtra(info.getPopType()));
    }

    @Override
    protected void onShown(DTOActivityPop info) {
        //弹窗显示埋点
        EventReporter.report(new EventBuilder()
                .setEventType("show")
                .setPosition("successGetVip")
                .setPageName(pageName)
                .setExtra(info.getPopType()));
    }

    @Override
    @NonNull
    protected View createContentView(Context context, @NonNull DTOActivityPop info) {
        // The layout is inflated without a parent because it becomes the dialog's whole content
        // view.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_trial_rights, null);
        View vgContent = contentView.findViewById(R.id.vg_content);
        ImageView ivBg = contentView.findViewById(R.id.iv_bg);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);

        //加载背景
        if (null != ivBg) {
            // The image is fetched on the IO scheduler with the application context, and the
            // result is handled on the main thread, where views may be changed.
            ImageService.getBitmap(AppContextHolder.getContext(), info.getImg())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // A missing or zero-sized bitmap falls back to the bundled background
                        // drawable.
                        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
                            ivBg.setImageResource(R.drawable.ic_trial_rights_dialog_bg);
                            return;
                        }
                        ViewGroup.LayoutParams params = ivBg.getLayoutParams();
                        if (params instanceof ConstraintLayout.LayoutParams) {
                            //设置图片比例
                            ((ConstraintLayout.LayoutParams)params).dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                        }
                        // The params are set again so that the changed ratio takes effect in the
                        // next layout.
                        ivBg.setLayoutParams(params);
                        ivBg.setImageBitmap(bitmap);
                    });
        }

        if (null != ivClose) {
            //关闭按钮
            ivClose.setOnClickListener(v -> {
                this.onCloseButtonClick(info, v);
            });
        }

        if (null != vgContent) {
            //弹窗主体按钮
            vgContent.setOnClickListener(v -> {
                this.onConfirmButtonClick(info, v);
            });
        }

        return contentView;
    }

    private void onConfirmButtonClick(DTOActivityPop info, View v) {
        // Runs the model action, the positive callback and the click event, then closes the popup.
        onPrimaryClicked(info);
        DialogUtil.dismissDialog(this);
    }

    private void onCloseButtonClick(DTOActivityPop info, View v) {
        // Runs the close callback and the close event, then closes the popup.
        onCloseClicked(info);
        DialogUtil.dismissDialog(this);
    }

    @Override
    protected void onPrimaryClicked(DTOActivityPop info) {
        super.onPrimaryClicked(info);
        //主按钮点击埋点
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setPosition("successGetVip")
                .setPageName(pageName)
                .setExtra(info.getPopType()));
    }

    @Override
    protected void onSecondaryClicked(DTOActivityPop info) {
        // Unlike the other events, this one reports the secondary button text as extra and the pop
        // type as second extra.
        super.onSecondaryClicked(info);
        //副按钮点击埋点
        EventReporter.report(new EventBuilder()
                .setEventType("click")
                .setPosition("button")
                .setPageName(pageName)
                .setElement("giftVip")
                .setExtra(info.getBtn2Txt())
                .setSecondExtra(info.getPopType()));
    }

    @Override
    protected void onCloseClicked(DTOActivityPop info) {
        super.onCloseClicked(info);
        //关闭按钮点击埋点
        EventReporter.report(new EventBuilder()
                .setEventType("close")
                .setPosition("successGetVip")
                .setPageName(pageName)
                .setExtra(info.getPopType()));
    }
}
