/*
 * Shows a care score card whose colors depend on the score. setData compares the score with 60 and
 * picks orange for lower scores and green otherwise. That choice sets the card's background
 * drawable and the color of the score and its description. It then fills the combined action and
 * level text and the summary. The views come from the inflated layout, and each is null-checked
 * before use.
 */
package com.zalrevio.module.weather.aiflower.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;

/**
 * 养护评分卡片视图
 */
public class AiFlowerScoreCardView extends ConstraintLayout {

    private TextView scoreView;
    private TextView actionView;
    private TextView scoreDescView;
    private TextView summaryView;
    /**
     * Scores strictly below 60 count as low: 59 turns the card orange, while 60 keeps it green.
     */
    private static final int lowScoreThreshold = 60;
    private static final int greenColor = 0xFF00B482;
    private static final int orangeColor = 0xFFF8960C;

    public AiFlowerScoreCardView(Context context) {
        this(context, null);
    }

    public AiFlowerScoreCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors pass null attributes and style 0 here; the layout is inflated
     * straight into this ConstraintLayout.
     */
    public AiFlowerScoreCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ai_flower_score_card, this, true);
        this.scoreView = findViewById(R.id.tv_score);
        this.scoreDescView = findViewById(R.id.tv_score_desc);
        this.actionView = findViewById(R.id.tv_action);
        this.summaryView = findViewById(R.id.tv_summary);
    }

    /**
     * 设置卡片数据
     *
     * @param diagnosisInfo 评分模块信息，不可为空
     */
    public void setData(@NonNull DTOAiFlowerDiagnosis.DTOAiFlowerDiagnosisInfo diagnosisInfo) {
        // diagnosisInfo is marked non-null and is dereferenced without a check.
        final int score = diagnosisInfo.getScore();
        final boolean isLowScore = score < lowScoreThreshold;

        // 根据分数设置整体背景
        setBackgroundResource(isLowScore ? R.drawable.shape_aiflower_score_card_orange_bg : R.drawable.shape_aiflower_score_card_green_bg);

        // 分数文本和分数描述文本跟随背景变化
        if (scoreView != null) {
            scoreView.setText(String.valueOf(score));
            scoreView.setTextColor(isLowScore ? orangeColor : greenColor);
        }

        if (scoreDescView != null) {
            // Only the color of the score description changes; its text comes from the layout.
            scoreDescView.setTextColor(isLowScore ? orangeColor : greenColor);
        }

        if (actionView != null) {
            String action = diagnosisInfo.getAction();
            String levelDesc = diagnosisInfo.getLevelDesc();
            // Action and level description are combined into one line by StringUtil.joinWithDesc.
            actionView.setText(StringUtil.joinWithDesc(action, levelDesc));
        }

        if (summaryView != null) {
            // The summary passes through StringUtil.safeString before it is shown.
            summaryView.setText(StringUtil.safeString(diagnosisInfo.getSummary()));
        }
    }
}
