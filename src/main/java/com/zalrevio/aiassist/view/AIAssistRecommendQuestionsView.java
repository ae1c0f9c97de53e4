/*
 * Shows a title above a vertical list of question chips that are built in code, and passes the
 * text of a tapped chip to a listener. initView caches the title and the list container from the
 * binding. setQuestions returns without effect until that cache exists, then rebuilds one TextView
 * per string. setTitleVisibility relies on the same cached title view.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewAiAssistRecommendQuestionsBinding;

import java.util.List;

/**
 * 推荐问题展示容器
 */
public class AIAssistRecommendQuestionsView extends BaseFrameLayout<ViewAiAssistRecommendQuestionsBinding> {

    private TextView         titleView;
    private LinearLayout     questionContainer;
    /**
     * Null until setOnQuestionClickListener is called; taps are ignored while it is null.
     */
    private OnQuestionClickListener  questionClickListener;

    public AIAssistRecommendQuestionsView(Context context) {
        super(context);
    }

    public AIAssistRecommendQuestionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIAssistRecommendQuestionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewAiAssistRecommendQuestionsBinding createBinding() {
        // The inflated layout is attached to this view, so binding.tvTitle and binding.llQuestions
        // are children of it.
        return ViewAiAssistRecommendQuestionsBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initView(View view) {
        // Until this runs, questionContainer is null and setQuestions does nothing.
        titleView = binding.tvTitle;
        questionContainer = binding.llQuestions;
    }

    /**
     * 问题点击事件
     */
    public void setOnQuestionClickListener(OnQuestionClickListener listener) {
        questionClickListener = listener;
    }

    /**
     * Clears the old chips before checking the input, so an empty or null list leaves the
     * container empty rather than unchanged.
     */
    public void setQuestions(List<String> questions) {
        if (questionContainer == null) {
            return;
        }

        questionContainer.removeAllViews();

        if (!CollectionUtil.isAllNotEmpty(questions)) {
            return;
        }

        //采用addview的方式
        for (String s : questions) {
            TextView textView = new TextView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each chip gets a 12dp top margin, including the first, which sits 12dp below the top
            // of the container.
            params.topMargin = DensityUtil.dpToPx(12f);
            textView.setLayoutParams(params);

            textView.setText(s);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setBackgroundResource(R.drawable.bg_recommend_question);
            // Horizontal padding is 15dp and vertical padding is 8dp, measured inside the
            // bg_recommend_question background.
            textView.setPadding(DensityUtil.dpToPx(15f), DensityUtil.dpToPx(8f),
                    DensityUtil.dpToPx(15f), DensityUtil.dpToPx(8f));

            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setClickable(true);
            // The lambda captures this iteration's string, so each chip reports its own question.
            textView.setOnClickListener(v -> onQuestionItemClick(s, v));

            questionContainer.addView(textView);
        }
    }

    private void onQuestionItemClick(String question, View v) {
        if (this.questionClickListener != null) {
            this.questionClickListener.onQuestionClick(question);
        }
    }

    /**
     * 问题点击事件回调
     */
    public interface OnQuestionClickListener {
        /**
         * 当用户点击某个问题选项时调用
         *
         * @param question 用户点击的‘问题’
         */
        void onQuestionClick(String question);
    }


    @Override
    protected int getInflatedLayout() {
        return R.layout.view_ai_assist_recommend_questions;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }
}
