/*
 * Lays out a list of small cards two per row and records show and click tracking. setData pairs
 * the items, inflates one row layout per pair and calls fillCardItem for the left and right
 * containers. fillCardItem clears a container, then inflates a placeholder, a weather card or an
 * index card. Each card's click goes to onCardItemClick, which sends the preset question to the
 * listener if there is one, or otherwise runs the item's own click event. The binding is created
 * in the constructor, and setData writes its rows into cardContainer.
 */
package com.zalrevio.aiassist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.cache.ImageService;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ViewUtils;
import com.zalrevio.R;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;
import com.zalrevio.aiassist.utils.AIAssistTracker;
import com.zalrevio.databinding.ViewAiAssistCardMultipleBinding;
import com.zalrevio.utils.WeatherIconUtil;

import java.util.List;

/**
 * 多卡片容器
 */
public class AIAssistMultipleCardView extends FrameLayout {

    /**
     * Inflated and attached to this view by initBinding during construction, so it is never null
     * by the time setData runs.
     */
    private ViewAiAssistCardMultipleBinding binding;

    /**
     * Stays null until setOnMultipleItemClickListener is called; only preset-question clicks use
     * it.
     */
    private OnMultipleItemClickListener itemClickListener;

    public AIAssistMultipleCardView(@NonNull Context context) {
        this(context, null);
    }

    public AIAssistMultipleCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain to this one, so every instance inflates its binding.
     */
    public AIAssistMultipleCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding();
    }

    /**
     * A null result from findView fails the instanceof check, so a row layout without the
     * container is skipped silently.
     */
    private void fillCardItem(View view, DTOAIAssistMultiple.DTOAIAssistMultipleItem multipleItem) {
        if (!(view instanceof ViewGroup)) {
            return;
        }
        //先清空再填充
        ViewUtils.removeAllViews(view);

        // The right slot of an odd-length list's last row gets a null item, so it takes this
        // placeholder branch; setData then hides that slot.
        if (!DTOBaseModel.isValidate(multipleItem) || !StringUtil.isNotEmpty(multipleItem.getStyleType())) {
            ViewGroup group = (ViewGroup) view;
            group.addView(LayoutInflater.from(getContext()).inflate(R.layout.view_ai_assist_card_multiple_item_no_data,
                    group, false));
            return;
        }

        View cardView;
        // Only weather cards get an icon and a subtitle; any other valid style falls through to
        // the index layout.
        if (multipleItem.isWeatherType()) {
            cardView = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_assist_card_multiple_item_weather,
                    (ViewGroup) view, false);
            //icon
            if (ViewUtils.findView(cardView, R.id.iv_icon) instanceof ImageView) {
                ((ImageView) ViewUtils.findView(cardView, R.id.iv_icon))
                        .setImageResource(WeatherIconUtil.getWeatherIconResId(multipleItem.getWeatherCode(), false));
            }
            //subtitle
            if (ViewUtils.findView(cardView, R.id.tv_content) instanceof TextView
                    && StringUtil.isNotEmpty(multipleItem.getSubTitle())) {
                // Subtitles longer than six characters are cut to their first six, so an
                // eight-character subtitle shows only six; substring counts UTF-16 units, not
                // glyphs.
                String text = multipleItem.getSubTitle().length() > 6 ?
                        multipleItem.getSubTitle().substring(0, 6) : multipleItem.getSubTitle();
                ((TextView) ViewUtils.findView(cardView, R.id.tv_content)).setText(text);
            }
        } else {
            //指数类型
            cardView = LayoutInflater.from(getContext())
                    .inflate(R.layout.view_ai_assist_card_multiple_item_index, (ViewGroup) view, false);
        }
        //title
        if (ViewUtils.findView(cardView, R.id.tv_title) instanceof TextView
                && StringUtil.isNotEmpty(multipleItem.getTitle())) {
            // The title is truncated the same way and applies to both weather and index cards.
            String text = multipleItem.getTitle().length() > 6 ?
                    multipleItem.getTitle().substring(0, 6) : multipleItem.getTitle();
            ((TextView) ViewUtils.findView(cardView, R.id.tv_title)).setText(text);
        }
        //bg image
        if (ViewUtils.findView(cardView, R.id.iv_bg) instanceof ImageView) {
            // The background image is requested only when the inflated layout has an ImageView
            // with id iv_bg.
            ImageService.loadImage(((ImageView) ViewUtils.findView(cardView, R.id.iv_bg)),
                    multipleItem.getBgImage());
        }

        //click
        cardView.setOnClickListener(v -> onCardItemClick(multipleItem, v));

        ((ViewGroup) view).addView(cardView);
    }

    private void initBinding() {
        binding = ViewAiAssistCardMultipleBinding
                .inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Replay-type items skip both callbacks but are still tracked. A non-empty preset question
     * takes priority even when no listener is set, so in that case the item's click event does not
     * run either.
     */
    private void onCardItemClick(DTOAIAssistMultiple.DTOAIAssistMultipleItem item, View view) {
        if (!DTOBaseModel.isValidate(item)) {
            return;
        }
        if (!item.isReplayType()) { //非重播类型的进行点击回调
            //优先预设问题
            if (StringUtil.isNotEmpty(item.getPresetQuestion())) {
                if (itemClickListener != null) {
                    itemClickListener.onPresetQuestionClick(item.getPresetQuestion());
                }
            } else if (DTOBaseModel.isValidate(item.getClickEvent())) {
                item.getClickEvent().handleClick();
            }
        }

        //统计
        AIAssistTracker.track("click", "list", item.getStatisticName());
    }


    /**
     * An invalid model or a card list that fails the emptiness check returns before clearing, so
     * the cards from the previous call stay on screen.
     */
    public void setData(DTOAIAssistMultiple model) {
        if (!DTOBaseModel.isValidate(model)) {
            return;
        }
        List<DTOAIAssistMultiple.DTOAIAssistMultipleItem> cardList = model.getCardList();
        if (!CollectionUtil.isAllNotEmpty(cardList)) {
            return;
        }

        // Rows are cleared before rebuilding, so repeated calls do not stack extra rows.
        ViewUtils.removeAllViews(binding.cardContainer);
        // The loop steps by two. With five items, rows start at i = 0, 2 and 4, and the last row
        // pairs item 4 with null.
        for (int i = 0; i < cardList.size(); i += 2) {
            DTOAIAssistMultiple.DTOAIAssistMultipleItem left = cardList.get(i), right = null;
            if (i + 1 < cardList.size()) {
                right = cardList.get(i + 1);
            }
            // The row is inflated with this view as the parent only for its layout params; it is
            // attached to cardContainer further down.
            View cardView = LayoutInflater.from(getContext()).inflate(R.layout.view_ai_assist_card_multiple_one_line, this, false);
            fillCardItem(ViewUtils.findView(cardView, R.id.card_left_container), left);
            fillCardItem(ViewUtils.findView(cardView, R.id.card_right_container), right);
            //如果是最后一个了，右边小卡片隐藏
            if (i == cardList.size() - 1) {
                // This matches only on an odd count. INVISIBLE keeps the slot's space in the row
                // layout, unlike GONE.
                View rightView = ViewUtils.findView(cardView, R.id.card_right_container);
                if (rightView != null) {
                    rightView.setVisibility(INVISIBLE);
                }
            }
            // Every row after the first gets a -25dp top margin, so it overlaps the row above it.
            if (i > 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dpToPx(-25f);
                cardView.setLayoutParams(params);
            }
            binding.cardContainer.addView(cardView);
        }

        //统计卡片
        String statisticName = "";
        // Builds the statistic names of the valid items joined by "_". For example, valid a, an
        // invalid item and valid c give "a_c".
        for (int i = 0; i < cardList.size(); i++) {
            if (DTOBaseModel.isValidate(cardList.get(i))) {
                if (!statisticName.isEmpty()) {
                    statisticName += "_";
                }
                statisticName += cardList.get(i).getStatisticName();
            }
        }
        AIAssistTracker.track("show", "list", statisticName);
    }


    public void setOnMultipleItemClickListener(OnMultipleItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the preset question text of a tapped card.
     */
    public interface OnMultipleItemClickListener {
        void onPresetQuestionClick(String question);
    }
}
