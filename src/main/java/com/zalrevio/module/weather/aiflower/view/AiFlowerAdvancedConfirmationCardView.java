/*
 * Shows a description, an optional "how to do" link and a vertical list of lettered text options,
 * in which the user picks one option or several depending on confirmInfo.isMultiple(). setData
 * stores the info, clears the selection and refills the adapter. Each row click goes through
 * onOptionClicked, which updates selectedIndexes, rebinds every row and reports the method and the
 * chosen strings to the selection listener. selectedIndexes is shared between the row binder,
 * which marks rows selected, and getSelectedOptions, which maps positions back to strings. Clicks
 * do nothing until setData has been called.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;

import java.util.ArrayList;
import java.util.List;

/**
 * 高级型 文字选择卡片
 */
public class AiFlowerAdvancedConfirmationCardView extends LinearLayout {
    private static final String TAG = "AiFlowerAdvConfirmCard";
    /**
     * Letters A to Z cover only the first 26 positions; rows past that show an empty sequence
     * label but can still be selected.
     */
    private static final int MAX_OPTION_COUNT = 26;
    private TextView descView;
    private TextView howToDoView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    @Nullable
    private OnHowToDoClickListener howToDoListener;
    @Nullable
    private OnSelectionChangedListener selectionListener;
    @Nullable
    private DTOAiFlowerDiagnosis.DTOAiFlowerConfirmInfo confirmInfo;
    /**
     * Holds adapter positions in click order, and getSelectedOptions returns strings in that order
     * rather than list order; in single-choice mode it holds at most one entry.
     */
    @NonNull
    private final List<Integer> selectedIndexes = new ArrayList<>();

    public interface OnHowToDoClickListener {
        void onClick(DTOAiFlowerDiagnosis.DTOAiFlowerHowToDo howToDo);
    }

    public interface OnSelectionChangedListener {
        void onChanged(@Nullable String method, @NonNull List<String> selectedOptions);
    }

    public AiFlowerAdvancedConfirmationCardView(Context context) {
        this(context, null);
    }

    public AiFlowerAdvancedConfirmationCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AiFlowerAdvancedConfirmationCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Inflating with attachToRoot true puts the layout's children directly inside this
        // LinearLayout, laid out horizontally.
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_advanced_confirmation_card, this, true);
        descView = findViewById(R.id.tv_desc);
        howToDoView = findViewById(R.id.tv_how_to_do);
        recyclerView = findViewById(R.id.rv_options);
        setupAdapter();
    }

    private void setupAdapter() {
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ai_flower_advanced_option) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_option, StringUtil.toText(item));
                // The position is read at bind time and captured by the click lambda; every
                // selection change calls notifyDataSetChanged, so rows are rebound and the
                // captured position stays current.
                int index = helper.getAdapterPosition();
                helper.setText(R.id.tv_seq, getSeqLabel(index));
                // The int is autoboxed, so contains compares by value.
                boolean selected = selectedIndexes.contains(index);
                helper.itemView.setSelected(selected);
                helper.itemView.setOnClickListener(v -> onItemClick(index, v));
            }

            private void onItemClick(int index, View v) {
                onOptionClicked(index);
            }

        };

        // The adapter is created even if the list view is absent, so setData and selection still
        // work without anything shown.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    @NonNull
    private String getSeqLabel(int index) {
        // Worked example: index 0 gives "A、", index 2 gives "C、", and 26 or -1 gives an empty
        // label.
        if (index < 0 || index >= MAX_OPTION_COUNT) {
            return "";
        }
        return (char) ('A' + index) + "、";
    }

    public void setOnHowToDoClickListener(@Nullable OnHowToDoClickListener listener) {
        this.howToDoListener = listener;
    }

    public void setOnSelectionChangedListener(@Nullable OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    public void setData(@NonNull DTOAiFlowerDiagnosis.DTOAiFlowerConfirmInfo info) {
        confirmInfo = info;

        descView.setText(StringUtil.toText(info.getDesc()));

        List<String> options = info.getOptions();
        // The selection is cleared before new options arrive so old positions can't map onto the
        // new list.
        selectedIndexes.clear();

        Trace.i(TAG, "setData, isMultiple=" + info.isMultiple()
                + ", optionsSize=" + (options == null ? 0 : options.size())
                + ", seqMax=" + MAX_OPTION_COUNT);

        if (adapter != null) {
            if (CollectionUtil.isAllNotEmpty(options)) {
                adapter.setNewData(options);
            } else {
                // When the options check fails, the list is cleared instead of showing partial
                // data.
                adapter.setNewData(null);
            }
            adapter.notifyDataSetChanged();
        }

        boolean hasHowToDo = DTOBaseModel.isValidate(info.getHowToDo());
        if (howToDoView != null) {
            howToDoView.setVisibility(hasHowToDo ? VISIBLE : GONE);
            // The listener is rebound on every setData and captures this call's info and flag, so
            // a later click reports the howToDo of the latest data.
            howToDoView.setOnClickListener(v -> onHowToDoClick(hasHowToDo, info, v));
        }
    }

    private void onHowToDoClick(boolean hasHowToDo, DTOAiFlowerDiagnosis.DTOAiFlowerConfirmInfo info, View v) {
        if (howToDoListener != null && hasHowToDo) {
            howToDoListener.onClick(info.getHowToDo());
        }
    }

    private void onOptionClicked(final int index) {
        // Ignores clicks that arrive before setData or when the current options fail the check.
        if (confirmInfo == null || !CollectionUtil.isAllNotEmpty(confirmInfo.getOptions())) {
            Trace.w(TAG, "updateSelection skip, confirmInfo invalid");
            return;
        }
        // Also rejects RecyclerView.NO_POSITION (-1), which getAdapterPosition returns for a row
        // being removed.
        if (index < 0 || index >= confirmInfo.getOptions().size()) {
            return;
        }

        if (confirmInfo.isMultiple()) {
            toggleSelection(index);
        } else {
            selectSingle(index);
        }

        // The whole list is redrawn so a previously selected row also loses its selected state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        List<String> selectedOptions = getSelectedOptions();
        Trace.i(TAG, "updateSelection, isMultiple=" + confirmInfo.isMultiple()
                + ", index=" + index + ", selectedOptions=" + selectedOptions);

        if (selectionListener != null) {
            selectionListener.onChanged(confirmInfo.getMethod(), selectedOptions);
        }
    }

    private void selectSingle(final int index) {
        // Clicking the already-selected option in single mode keeps it selected, and the listener
        // is still notified with the same single option.
        if (selectedIndexes.size() == 1 && selectedIndexes.get(0) == index) {
            return;
        }
        selectedIndexes.clear();
        selectedIndexes.add(index);
    }

    private void toggleSelection(final int index) {
        // Boxing to Integer is needed: remove(Object) deletes the matching value, whereas
        // remove(int) would delete by list position.
        Integer position = index;
        if (selectedIndexes.contains(position)) {
            selectedIndexes.remove(position);
        } else {
            selectedIndexes.add(position);
        }
    }

    @NonNull
    public List<String> getSelectedOptions() {
        List<String> selected = new ArrayList<>();
        if (confirmInfo == null || !CollectionUtil.isAllNotEmpty(confirmInfo.getOptions())
                || !CollectionUtil.isAllNotEmpty(selectedIndexes)) {
            // Returns a new empty list rather than null, so callers can iterate without checks.
            return selected;
        }

        List<String> options = confirmInfo.getOptions();
        for (Integer index : selectedIndexes) {
            int value = index;
            // Skips stored positions that fall outside the current options list.
            if (value >= 0 && value < options.size()) {
                selected.add(options.get(value));
            }
        }
        return selected;
    }

    @Nullable
    public String getConfirmMethod() {
        return confirmInfo == null ? null : confirmInfo.getMethod();
    }

    public boolean hasSelectedOptions() {
        // Goes through getSelectedOptions, so it applies the same guards and range filtering.
        return CollectionUtil.isAllNotEmpty(getSelectedOptions());
    }
}
