/*
 * A dialog that collects plant care details into one CareInfo object and hands that object to a
 * listener on confirm. Two tabs set the pot type, which decides the soil-status options. Soil
 * status and environment are single choices, and actions are toggled into a tag collection. Every
 * tap writes to careInfo, redraws the affected list and re-evaluates whether confirm is enabled,
 * based on careInfo.hasContent(). Rows are not stored as selected; each bind reads its selected
 * state back from careInfo. Close dismisses without calling the listener, while confirm calls it
 * and then dismisses.
 */
package com.zalrevio.module.weather.aiflower.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseDialogFragment;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.zalrevio.R;
import com.zalrevio.databinding.DialogAiFlowerInfoFillBinding;
import com.zalrevio.module.weather.aiflower.utils.AiFlowerOptions;

import java.util.List;

public class AiFlowerInfoFillDialog extends BaseDialogFragment<DialogAiFlowerInfoFillBinding> {

    /**
     * The listener receives the dialog's own careInfo instance.
     */
    public interface OnInfoConfirmListener {
        void onConfirm(AiFlowerOptions.CareInfo info);
    }

    private static final String TAG = "AiFlowerInfoFillDialog";

    /**
     * This field is never null: it starts as an empty CareInfo and is replaced only in newInstance
     * by a copy of the seed, so the caller's seed object is not edited while the user taps.
     */
    @NonNull
    private AiFlowerOptions.CareInfo careInfo = new AiFlowerOptions.CareInfo();
    private BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder> soilStatusAdapter;
    private BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder> environmentAdapter;
    private BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder> actionAdapter;
    private OnInfoConfirmListener listener;

    private void setupAdapters() {
        if (viewBinding == null || !AppContextHolder.isActivityValid(getActivity())) return;

        bindTabClicks();

        // The soil list starts with no data; updateTabs at the end of setupAdapters fills it for
        // the current pot type.
        soilStatusAdapter = createOptionAdapter(viewBinding.rvSoilStatus, null, true, (item) -> {
            onSoilStatusSelected(item);
        });

        environmentAdapter = createOptionAdapter(viewBinding.rvEnvironment, AiFlowerOptions.getEnvironmentOptions(), true,
                (item) -> {
                    onEnvironmentSelected(item);
                });

        // Passing false means isOptionSelected skips both single-choice branches, so action rows
        // are judged by careInfo.tags.
        actionAdapter = createOptionAdapter(viewBinding.rvAction, AiFlowerOptions.getActionOptions(), false, (item) -> {
            onActionToggled(item);
        });

        viewBinding.ivClose.setOnClickListener(this::onCloseClicked);
        viewBinding.tvConfirm.setOnClickListener(this::onConfirmClicked);

        // updateTabs must run after the adapters exist, because it pushes the soil options into
        // soilStatusAdapter and would skip that step while the field is still null.
        updateTabs();
        updateConfirmEnabled();
    }

    /**
     * Builds a chip-style list in which each bind sets the label, shows the check icon and
     * selected state from careInfo, and attaches the click callback. The Flexbox manager lays
     * chips in left-aligned rows that wrap. Calling notifyDataSetChanged is therefore enough to
     * redraw the selection after careInfo changes.
     */
    private BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder> createOptionAdapter(RecyclerView recyclerView,
            List<AiFlowerOptions.OptionItem> data, boolean singleSelect, final OnOptionClickListener listener) {
        BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder> adapter = new BaseQuickAdapter<AiFlowerOptions.OptionItem, BaseViewHolder>(
                R.layout.item_ai_flower_info_option, data) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, final AiFlowerOptions.OptionItem item) {
                if (item == null) return;
                holder.setText(R.id.tv_option, item.optionLabel);

                // The RecyclerView id tells this shared adapter code which careInfo field holds
                // the selection for this list.
                boolean isSelected = isOptionSelected(item, singleSelect, recyclerView.getId());

                ImageView selectedIcon = holder.getView(R.id.iv_option_selected);
                selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                holder.itemView.setSelected(isSelected);

                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onClick(item);
                });
            }
        };

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /**
     * For example, a row in rv_soil_status is selected only if its optionId equals
     * careInfo.soilStatus, and a row in rv_environment only if it equals careInfo.environment. Any
     * other list, or singleSelect false, checks membership in careInfo.tags; a null soilStatus or
     * environment matches nothing.
     */
    private boolean isOptionSelected(AiFlowerOptions.OptionItem item, boolean singleSelect, int recyclerViewId) {
        if (singleSelect && recyclerViewId == R.id.rv_soil_status) {
            return item.optionId.equals(careInfo.soilStatus);
        }
        if (singleSelect && recyclerViewId == R.id.rv_environment) {
            return item.optionId.equals(careInfo.environment);
        }
        return careInfo.tags.contains(item.optionId);
    }

    private void onSoilStatusSelected(AiFlowerOptions.OptionItem item) {
        // Assigning the new id replaces the previous choice, and the full redraw clears the old
        // check mark.
        careInfo.soilStatus = item.optionId;
        Trace.d(TAG, "soil status selected=" + item.optionId);
        refreshSoilStatusAdapter();
    }

    private void onEnvironmentSelected(AiFlowerOptions.OptionItem item) {
        careInfo.environment = item.optionId;
        Trace.d(TAG, "environment selected=" + item.optionId);
        refreshEnvironmentAdapter();
    }

    /**
     * This is a toggle: for example, tags [] becomes [A] after tapping A and goes back to [] after
     * tapping A again. The contains check keeps an id from being added twice.
     */
    private void onActionToggled(AiFlowerOptions.OptionItem item) {
        if (careInfo.tags.contains(item.optionId)) {
            careInfo.tags.remove(item.optionId);
        } else {
            careInfo.tags.add(item.optionId);
        }
        Trace.d(TAG, "action toggle=" + item.optionId + ", selectedCount="
                + careInfo.tags.size());
        refreshActionAdapter();
    }

    private void setupWindow() {
        Dialog dialog = getDialog();
        if (dialog == null) return;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        if (window == null) return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dim shows through the transparent background around the layout, which fills the
        // screen.
        window.setDimAmount(0.65f);

        // 清除 DecorView padding
        if (window.getDecorView() != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
        immersionBar.apply();


    }

    private void updateConfirmEnabled() {
        if (viewBinding == null) return;
        // Confirm is clickable only while careInfo.hasContent() is true, so the button is
        // re-evaluated after every change.
        viewBinding.tvConfirm.setEnabled(careInfo.hasContent());
    }

    private void bindTabClicks() {
        if (viewBinding == null) return;
        viewBinding.tvSoil.setOnClickListener(this::onSoilTabClicked);
        viewBinding.tvWater.setOnClickListener(this::onWaterTabClicked);
    }

    /**
     * Switching the pot type clears soilStatus, because the soil list is reloaded for the new type
     * and the old id may not be among its options; tapping the already-selected tab clears it too.
     */
    private void onSoilTabClicked(View v) {
        careInfo.potType = AiFlowerOptions.SOIL;
        careInfo.soilStatus = "";
        updateTabs();
        updateConfirmEnabled();
    }

    private void onWaterTabClicked(View v) {
        careInfo.potType = AiFlowerOptions.WATER;
        careInfo.soilStatus = "";
        updateTabs();
        updateConfirmEnabled();
    }

    /**
     * Closing never calls the listener, so edits made in this dialog are dropped.
     */
    private void onCloseClicked(View v) {
        dismiss();
        EventReporter.report(new EventBuilder()
                .setType("close")
                .setPosition("plantRegister")
                .setPageName("plantRegisterPage"));
    }

    private void onConfirmClicked(View v) {
        submitSelection();
    }

    private void refreshSoilStatusAdapter() {
        if (soilStatusAdapter != null) {
            soilStatusAdapter.notifyDataSetChanged();
        }
        updateConfirmEnabled();
    }

    private void refreshEnvironmentAdapter() {
        if (environmentAdapter != null) {
            environmentAdapter.notifyDataSetChanged();
        }
        updateConfirmEnabled();
    }

    private void refreshActionAdapter() {
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
        }
        updateConfirmEnabled();
    }

    private void submitSelection() {
        // The listener is called before dismiss, and the "addInformation" event is reported
        // whether or not a listener is set.
        if (listener != null) {
            listener.onConfirm(careInfo);
            Trace.d(TAG, "onClickConfirm, selected any=" + careInfo.hasContent());
        }
        EventReporter.report(new EventBuilder()
                .setType("click")
                .setPosition("addInformation")
                .setPageName("plantRegisterPage"));
        dismiss();
    }

    /**
     * 更新 Tab 选中状态及对应的土壤状态选项
     */
    private void updateTabs() {
        if (viewBinding == null) return;
        // 未设置盆栽类型时默认按土培处理
        boolean isSoil = !StringUtil.isNotEmpty(careInfo.potType)
                || TextUtils.equals(AiFlowerOptions.SOIL, careInfo.potType);
        viewBinding.tvSoil.setSelected(isSoil);
        viewBinding.tvSoil.setTypeface(null, isSoil ? Typeface.BOLD : Typeface.NORMAL);
        viewBinding.tvWater.setSelected(!isSoil);
        viewBinding.tvWater.setTypeface(null, isSoil ? Typeface.NORMAL : Typeface.BOLD);

        // The soil options always follow careInfo.potType, including when it is empty; the adapter
        // is given the new list and then redrawn.
        List<AiFlowerOptions.OptionItem> soilOptions = AiFlowerOptions.getOptionsForPotType(careInfo.potType);
        if (soilStatusAdapter != null) {
            soilStatusAdapter.setNewData(soilOptions);
        }
        refreshSoilStatusAdapter();
    }

    public static AiFlowerInfoFillDialog newInstance(@Nullable AiFlowerOptions.CareInfo seed,
            final OnInfoConfirmListener listener) {
        AiFlowerInfoFillDialog dialog = new AiFlowerInfoFillDialog();
        // With a null seed, the dialog keeps its empty default CareInfo.
        if (seed != null) {
            dialog.careInfo = seed.copy();
        }
        dialog.listener = listener;
        return dialog;
    }

    @Override
    protected DialogAiFlowerInfoFillBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return DialogAiFlowerInfoFillBinding.inflate(inflater, container, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_ai_flower_info_fill;
    }

    @Override
    protected void setupViews() {
        setupWindow();
        // The window is configured first; setupAdapters then binds all lists and tabs and sets the
        // initial tab and confirm state.
        setupAdapters();
        EventReporter.report(new EventBuilder()
                .setType("show")
                .setPosition("plantRegister")
                .setPageName("plantRegisterPage"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The RecyclerViews are detached from their adapters after the view is destroyed;
        // setupAdapters creates new adapters when the views are built again.
        if (viewBinding != null) {
            viewBinding.rvSoilStatus.setAdapter(null);
            viewBinding.rvEnvironment.setAdapter(null);
            viewBinding.rvAction.setAdapter(null);
        }
    }

    /**
     * This callback is used only by createOptionAdapter to route a tapped row to the matching
     * handler for its list.
     */
    private interface OnOptionClickListener {
        void onClick(AiFlowerOptions.OptionItem item);
    }

}
