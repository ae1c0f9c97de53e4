/*
 * Builds the common questions list. setData clears the container and adds one QuestionItemView for
 * each question that passes validation and has both question and answer text. The whole view is
 * hidden when the data or its question list fails the checks.
 */
package com.zalrevio.module.member.influenza.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewInfluenzaQuestionBinding;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

import java.util.List;

public class InfluenzaQuestionView extends BaseFrameLayout<ViewInfluenzaQuestionBinding> {

    public InfluenzaQuestionView(Context context) {
        super(context);
    }

    public InfluenzaQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews(View rootView) {

    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_influenza_question;
    }

    @Override
    protected ViewInfluenzaQuestionBinding createBinding() {
        return ViewInfluenzaQuestionBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void setData(DTOInfluenza data) {
        // When this check fails, the view is hidden and any earlier rows stay in the container.
        boolean valid = DTOBaseModel.isValidate(data) && CollectionUtil.isAllNotEmpty(data.getCommonQuestions());
        setVisibility(valid ? VISIBLE : GONE);

        if (valid) {
            List<DTOInfluenza.DTOCommonQuestions> questionList = data.getCommonQuestions();

            // The container is cleared on every valid call, so repeated setData calls replace the
            // rows instead of appending to them.
            ViewUtils.clearChildren(binding.layoutQuestions);

            // The padding is 15dp on the sides, 18dp on top and none at the bottom; the last row's
            // 25dp margin provides the bottom space.
            binding.layoutQuestions.setPadding(DensityUtil.dp(15.0F), DensityUtil.dp(18.0F), DensityUtil.dp(15.0F), 0);

            for (int i = 0; i < questionList.size(); i++) {
                DTOInfluenza.DTOCommonQuestions question = questionList.get(i);
                // Invalid entries, or entries missing either text, are skipped, and they still
                // count in the index used for margins.
                if (!DTOBaseModel.isValidate(question) || StringUtil.isAnyEmpty(question.getQuestion(), question.getAnswer())) {
                    continue;
                }

                QuestionItemView itemView = new QuestionItemView(getContext());
                itemView.setData(question);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The margin follows the index in the full list, not the number of rows added.
                // With three questions, indices 0 and 1 get 10dp and index 2 gets 25dp.
                if (i < questionList.size() - 1) {
                    layoutParams.bottomMargin = DensityUtil.dp(10.0F);
                } else {
                    layoutParams.bottomMargin = DensityUtil.dp(25.0F);
                }

                binding.layoutQuestions.addView(itemView, layoutParams);
            }
        }
    }
}
