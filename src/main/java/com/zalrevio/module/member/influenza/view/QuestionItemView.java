/*
 * Shows one collapsible question-and-answer row. A tap on the header toggles the answer's
 * visibility, the arrow icon and the header's bottom padding. The first expansion of each instance
 * also reports one click event. setData fills the texts with "--" as the fallback, and only valid
 * data resets the row to collapsed, because the invalid branch returns before that reset.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewQuestionItemBinding;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

public class QuestionItemView extends BaseFrameLayout<ViewQuestionItemBinding> {

    /**
     * The single source of truth for the toggle: onToggleClick flips it, and updateExpandState is
     * the only place that writes it.
     */
    private boolean expanded;
    /**
     * Never cleared in this class, so if the view is rebound with a new question through setData,
     * that question's first expansion is not reported.
     */
    private boolean expandTracked;

    public QuestionItemView(Context context) {
        super(context);
    }

    public QuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_question_item;
    }

    @Override
    protected void initView(View root) {
        binding.header.setOnClickListener(this::onToggleClick);
        updateExpandState(false);
    }

    @Override
    protected ViewQuestionItemBinding createBinding() {
        return ViewQuestionItemBinding.inflate(getLayoutInflater(), this, true);
    }

    public void setData(DTOInfluenza.DTOCommonQuestions data) {
        if (!DTOBaseModel.isValidate(data)) {
            // Invalid data only sets placeholders; the early return skips the collapse below, so
            // an expanded row stays expanded.
            binding.questionText.setText("--");
            binding.answerText.setText("--");
            return;
        } else {
            binding.questionText.setText(StringUtil.isNotEmpty(data.getQuestion()) ? data.getQuestion() : "--");
            // The answer is parsed as HTML, so markup in it is rendered rather than shown
            // literally.
            binding.answerText.setText(StringUtil.isNotEmpty(data.getAnswer()) ? Html.fromHtml(data.getAnswer()) : "--");
            binding.answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        updateExpandState(false);
    }

    private void onToggleClick(View v) {
        // This passes the state the row is about to take, before updateExpandState flips the flag,
        // so tracking sees true exactly when the row opens.
        trackExpand(!expanded);
        updateExpandState(!expanded);
    }

    private void updateExpandState(boolean expand) {
        expanded = expand;
        binding.answerText.setVisibility(expand ? VISIBLE : GONE);
        binding.arrowIcon.setImageResource(expanded ? R.drawable.ic_influenza_question_item_up :
                R.drawable.ic_influenza_question_item_down);
        // The bottom padding is 10dp when expanded and 18dp when collapsed, which keeps the header
        // tighter above the visible answer.
        binding.header.setPadding(0, DensityUtil.dpToPx(18), 0, expanded ? DensityUtil.dpToPx(10) : DensityUtil.dpToPx(18));
    }

    // reports only the first expansion of this item
    private void trackExpand(boolean expand) {
        if (!expand) {
            return;
        }
        if (expandTracked) {
            return;
        }
        expandTracked = true;
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setLabel("expandQA")
                .setPage("fluForecastPage")
        );
    }
}
