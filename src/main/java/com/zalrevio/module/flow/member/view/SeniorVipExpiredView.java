/*
 * Shows a senior VIP expiry popup whose background image is loaded from the pop's image URL, and
 * whose close and content taps both dismiss it. It plugs into BasePopDialog through
 * createContentView and lifecycle callbacks that report analytics events with source
 * "vipDueRemind", the page name and the remaining VIP days. Show and click events also carry the
 * SKU id and pop type, while close and cancel events carry only the pop type, placed in the extra
 * field.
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

public class SeniorVipExpiredView extends BasePopDialog<DTOActivityPop> {
    public SeniorVipExpiredView(Context context, final DTOActivityPop dtoPop, String page) {
        super(context, dtoPop, page);
    }

    /**
     * Returns null instead of propagating the exception when the constructor throws.
     */
    public static SeniorVipExpiredView create(Activity context, DTOActivityPop dtoPop, String page) {
        SeniorVipExpiredView dialog = null;
        try {
            dialog = new SeniorVipExpiredView(context, dtoPop, page);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    public static void showDialog(Activity context, final DTOActivityPop dtoPop, String page) {
        try {
            // Any exception from building or showing is printed and swallowed, so callers get no
            // signal of failure.
            DialogUtil.show(create(context, dtoPop, page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @NonNull
    protected View createContentView(Context mContext, DTOActivityPop dtoPop) {
        // Inflated without a parent; each looked-up child is null-checked, so a layout lacking one
        // simply skips that wiring.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_senior_vip_expired, null);
        View vgContent = rootView.findViewById(R.id.vg_content);
        ImageView ivBg = rootView.findViewById(R.id.iv_bg);
        ImageView ivClose = rootView.findViewById(R.id.iv_close);
        if (ivBg != null) {
            // The bitmap is loaded on an IO thread and applied on the main thread, because views
            // may only be touched there.
            ImageService.loadBitmap(AppContextHolder.getContext(), dtoPop.getImg())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bitmap -> {
                        // A usable bitmap sets the ConstraintLayout dimension ratio to its own
                        // size, so 750x1000 gives "750:1000" and the view keeps the image's
                        // aspect; a null or zero-sized bitmap falls back to the bundled
                        // background.
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            ViewGroup.LayoutParams params = ivBg.getLayoutParams();
                            if (params instanceof ConstraintLayout.LayoutParams) {
                                ((ConstraintLayout.LayoutParams) params).dimensionRatio = bitmap.getWidth() + ":" + bitmap.getHeight();
                            }
                            ivBg.setLayoutParams(params);
                            ivBg.setImageBitmap(bitmap);
                        } else {
                            ivBg.setImageResource(R.drawable.ic_senior_vip_expired_bg);
                        }
                    });
        }
        if (ivClose != null) ivClose.setOnClickListener(v -> onCloseViewClicked(dtoPop, v));
        if (vgContent != null) vgContent.setOnClickListener(v -> onContentClicked(dtoPop, v));
        return rootView;
    }

    private void onCloseViewClicked(DTOActivityPop dtoPop, View view) {
        // The close event is reported through onCloseClicked before the dialog is dismissed.
        onCloseClicked(dtoPop);
        DialogUtil.dismiss(SeniorVipExpiredView.this);
    }

    private void onContentClicked(DTOActivityPop dtoPop, View view) {
        // A tap anywhere on the content counts as the primary action.
        onPrimaryClicked(dtoPop);
        DialogUtil.dismiss(SeniorVipExpiredView.this);
    }

    @Override
    protected void onShown(DTOActivityPop dtoPop) {
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setSource("vipDueRemind")
                .setPage(pageName)
                .setValue(String.valueOf(dtoPop.getVipRemainingDays()))
                .setExtra(dtoPop.getSkuId())
                .setSubExtra(dtoPop.getPopType()));
    }

    @Override
    protected void onCancelled(DTOActivityPop dtoPop) {
        // Reports the same event fields as onCloseClicked, so the two cannot be told apart in the
        // data.
        super.onCancelled(dtoPop);
        EventReporter.report(new EventBuilder()
                .setAction("close")
                .setSource("vipDueRemind")
                .setPage(pageName)
                .setValue(String.valueOf(dtoPop.getVipRemainingDays()))
                .setExtra(dtoPop.getPopType()));
    }

    @Override
    protected void onPrimaryClicked(DTOActivityPop dtoPop) {
        super.onPrimaryClicked(dtoPop);
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setSource("vipDueRemind")
                .setPage(pageName)
                .setValue(String.valueOf(dtoPop.getVipRemainingDays()))
                .setExtra(dtoPop.getSkuId())
                .setSubExtra(dtoPop.getPopType()));
    }

    @Override
    protected void onSecondaryClicked(DTOActivityPop dtoPop) {
        // Adds no event, unlike the other callbacks.
        super.onSecondaryClicked(dtoPop);
    }

    @Override
    protected void onCloseClicked(DTOActivityPop dtoPop) {
        super.onCloseClicked(dtoPop);
        EventReporter.report(new EventBuilder()
                .setAction("close")
                .setSource("vipDueRemind")
                .setPage(pageName)
                .setValue(String.valueOf(dtoPop.getVipRemainingDays()))
                .setExtra(dtoPop.getPopType()));
    }
}
