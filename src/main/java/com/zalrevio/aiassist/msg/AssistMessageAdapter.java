/*
 * Holds the chat's rows in order and builds each row's view in code. Every view is wrapped in a
 * padded FrameLayout, aligned to the end for questions and to the start for everything else. The
 * chat fills rows through addData, setData and updateAnswer, and looks rows up by message id.
 * Answer rows are typed out by AIAssistTypewriterTextView, and progress is saved per message id in
 * typedIndexes, so a recycled or rebound row resumes instead of retyping. The sets cardRequested,
 * voicePlayed and questionsShown enforce the once-per-answer rules, and taps go back to the chat
 * through IMessageListener.
 */
package com.zalrevio.aiassist.msg;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfo;
import com.zalrevio.aiassist.bean.DTOAIAssistChatAnswer;
import com.zalrevio.aiassist.bean.DTOAIAssistMultiple;
import com.zalrevio.aiassist.view.AIAssistMinuteRainCardView;
import com.zalrevio.aiassist.view.AIAssistMultipleCardView;
import com.zalrevio.aiassist.view.AIAssistRecommendQuestionsView;
import com.zalrevio.aiassist.view.AIAssistThinkingView;
import com.zalrevio.aiassist.view.AIAssistTypewriterTextView;
import com.zalrevio.aiassist.view.AIAssistWeatherIndexCardView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The rows of the chat (see AssistMessageItem). Answers are typed out; how far each answer is
 * typed is kept by its id, so a row that is bound again goes on where it was. When an answer is
 * fully typed, its recommended questions are asked for once.
 */
public class AssistMessageAdapter extends RecyclerView.Adapter<AssistMessageAdapter.MessageViewHolder> {

    /**
     * The fail row always shows this fixed text, whatever data the row holds.
     */
    private static final String DEFAULT_FAIL_CONTENT = "网络不给力，请稍后再试";

    /**
     * getData returns this same list, and addData and setData do not notify the RecyclerView, so
     * whoever changes rows must send the notify call.
     */
    private final List<AssistMessageItem> data = new ArrayList<>();
    /** How many characters of each answer are typed. */
    private final Map<String, Integer> typedIndexes = new HashMap<>();
    /** Answers whose card was asked for. */
    private final Set<String> cardRequested = new HashSet<>();
    /** Answers whose voice was played. */
    private final Set<String> voicePlayed = new HashSet<>();
    /** Answers whose recommended questions were asked for. */
    private final Set<String> questionsShown = new HashSet<>();
    /**
     * May be null; every use checks it first.
     */
    private IMessageListener messageListener;

    public void setMessageListener(IMessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public List<AssistMessageItem> getData() {
        return data;
    }

    public void addData(AssistMessageItem item) {
        // A null item is dropped without a notify call.
        if (item != null) {
            data.add(item);
        }
    }

    public void setData(int position, AssistMessageItem item) {
        // A stale or out-of-range position or a null item is ignored rather than throwing.
        if (item != null && position >= 0 && position < data.size()) {
            data.set(position, item);
        }
    }

    public int indexOfMessage(String messageId) {
        // A null id matches nothing. Otherwise the scan returns the first row with an equal id.
        if (messageId == null) {
            return -1;
        }
        for (int i = 0; i < data.size(); i++) {
            if (TextUtils.equals(messageId, data.get(i).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the answer received so far in its row. Returns whether its card is to be asked for and
     * whether its voice is to be played: each is true only the first time the answer has it.
     */
    public Pair<Boolean, Boolean> updateAnswer(int position, DTOAIAssistChatAnswer answer, String messageId, boolean fromWelcome) {
        // On bad input it returns (false, false), so the caller neither requests a card nor plays
        // a voice.
        if (position < 0 || position >= data.size() || answer == null) {
            return new Pair<>(false, false);
        }
        // The row is replaced by a new answer item, turning a thinking row into a typed answer.
        // fromWelcome is carried along so the later questions row can hide its title.
        data.set(position, new AssistMessageItem(answer, AssistMessageItem.TYPE_ANSWER, messageId, fromWelcome));
        // Set.add returns false for an id already present, so only the first update carrying a
        // card says to fetch it. For example, two events both with cardType "single" give true,
        // then false. Because of the && short-circuit, an answer without a card never enters the
        // set, so a later event that first brings the card still gets true.
        boolean needCard = answer.hasCard() && cardRequested.add(messageId);
        // The voice follows the same rule, keyed by voicePlayed.
        boolean needVoice = StringUtil.isNotEmpty(answer.getVoiceMp3()) && voicePlayed.add(messageId);
        return new Pair<>(needCard, needVoice);
    }

    /**
     * Whether the answer in this row still has its read-out to come.
     */
    public boolean hasContent(int position) {
        if (position < 0 || position >= data.size()) {
            return false;
        }
        Object content = data.get(position).getData();
        // Only an answer row that carries a voice file gives true. Question, card and thinking
        // rows give false.
        return content instanceof DTOAIAssistChatAnswer
                && StringUtil.isNotEmpty(((DTOAIAssistChatAnswer) content).getVoiceMp3());
    }

    /**
     * The text of a question or answer row; "" for other rows or an unknown id.
     */
    public String getMessageContent(String messageId) {
        int position = indexOfMessage(messageId);
        if (position < 0) {
            return "";
        }
        Object content = data.get(position).getData();
        // Question rows store their text as a plain String.
        if (content instanceof String) {
            return (String) content;
        }
        if (content instanceof DTOAIAssistChatAnswer) {
            // Answer rows give their text so far, with a null content mapped to "".
            return StringUtil.valueOrDefault(((DTOAIAssistChatAnswer) content).getContent(), "");
        }
        return "";
    }

    /**
     * Empties every retry row.
     */
    public void clearRetryItems() {
        for (int i = 0; i < data.size(); i++) {
            AssistMessageItem item = data.get(i);
            if (item.getType() == AssistMessageItem.TYPE_RETRY) {
                // The retry row is replaced rather than removed, so later positions and the
                // message id stay unchanged.
                data.set(i, new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, item.getMessageId(), item.isFromWelcome()));
                notifyItemChanged(i);
            }
        }
    }

    /**
     * The row of the latest answer (thinking, typed or failed); -1 when there is none.
     */
    public int getLastAnswerPosition() {
        // Scanning from the end makes the newest answer win. Card, retry and question rows after
        // it are passed over.
        for (int i = data.size() - 1; i >= 0; i--) {
            int type = data.get(i).getType();
            if (type == AssistMessageItem.TYPE_ANSWER || type == AssistMessageItem.TYPE_ANSWER_LOADING
                    || type == AssistMessageItem.TYPE_ANSWER_FAIL) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so each type gets its own recycle pool, and
        // onBindViewHolder can cast the content view to the class created here.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        switch (viewType) {
            case AssistMessageItem.TYPE_QUESTION:
                view = bubble(context, new TextView(context), true);
                break;
            case AssistMessageItem.TYPE_ANSWER:
                view = bubble(context, new AIAssistTypewriterTextView(context), false);
                break;
            case AssistMessageItem.TYPE_ANSWER_FAIL:
                view = bubble(context, new TextView(context), false);
                break;
            case AssistMessageItem.TYPE_ANSWER_LOADING:
                view = wrap(context, new AIAssistThinkingView(context), Gravity.START);
                break;
            case AssistMessageItem.TYPE_RETRY:
                TextView retry = new TextView(context);
                retry.setText("重新回答");
                retry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                retry.setTextColor(Color.parseColor("#3D7BFF"));
                int padding = DensityUtil.dp2px(8);
                retry.setPadding(padding, padding, padding, padding);
                view = wrap(context, retry, Gravity.START);
                break;
            case AssistMessageItem.TYPE_CARD_MINUTE_RAIN:
                view = wrap(context, new AIAssistMinuteRainCardView(context), Gravity.START);
                break;
            case AssistMessageItem.TYPE_CARD_WEATHER_INDEX:
                view = wrap(context, new AIAssistWeatherIndexCardView(context), Gravity.START);
                break;
            case AssistMessageItem.TYPE_CARD_LIST:
                view = wrap(context, new AIAssistMultipleCardView(context), Gravity.START);
                break;
            case AssistMessageItem.TYPE_RECOMMEND_QUESTIONS:
                view = wrap(context, new AIAssistRecommendQuestionsView(context), Gravity.START);
                break;
            // Any type without a case gets a full-width, zero-height View, so it takes up no
            // space.
            default:
                view = new View(context);
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                break;
        }
        return new MessageViewHolder(view);
    }

    /**
     * Styles a text bubble with 16dp text, 14dp by 10dp padding and 12dp corners. Questions are
     * white on blue and end-aligned; answers are dark on white and start-aligned.
     */
    private static View bubble(Context context, TextView textView, boolean question) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(question ? Color.WHITE : Color.parseColor("#1A1A1A"));
        int horizontal = DensityUtil.dp2px(14);
        int vertical = DensityUtil.dp2px(10);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtil.dp2px(12));
        background.setColor(question ? Color.parseColor("#3D7BFF") : Color.WHITE);
        textView.setBackground(background);
        return wrap(context, textView, question ? Gravity.END : Gravity.START);
    }

    /**
     * Every row view becomes the only child of a full-width FrameLayout with 16dp by 6dp padding.
     * MessageViewHolder.getContent relies on this to reach the inner view.
     */
    private static View wrap(Context context, View content, int gravity) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int horizontal = DensityUtil.dp2px(16);
        int vertical = DensityUtil.dp2px(6);
        container.setPadding(horizontal, vertical, horizontal, vertical);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        container.addView(content, params);
        return container;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        AssistMessageItem item = data.get(position);
        View content = holder.getContent();
        // Captured for the retry click, so the lambda reports the id of the row being bound now,
        // not one from an earlier bind.
        String messageId = item.getMessageId();
        switch (item.getType()) {
            case AssistMessageItem.TYPE_QUESTION:
                ((TextView) content).setText(String.valueOf(item.getData()));
                break;
            case AssistMessageItem.TYPE_ANSWER:
                bindAnswer((AIAssistTypewriterTextView) content, item);
                break;
            case AssistMessageItem.TYPE_ANSWER_FAIL:
                ((TextView) content).setText(DEFAULT_FAIL_CONTENT);
                break;
            case AssistMessageItem.TYPE_RETRY:
                // The listener is set again on every bind, so a recycled retry view answers for
                // its current row.
                content.setOnClickListener(v -> {
                    if (messageListener != null) {
                        messageListener.onRetryClick(messageId);
                    }
                });
                break;
            case AssistMessageItem.TYPE_CARD_MINUTE_RAIN:
                // Card rows are bound only when their data has the expected class; other data
                // leaves the view untouched.
                if (item.getData() instanceof DTOAIAssistCardInfo) {
                    DTOAIAssistCardInfo cardInfo = (DTOAIAssistCardInfo) item.getData();
                    ((AIAssistMinuteRainCardView) content).bindData(cardInfo.getTitle(), cardInfo.getPrecipitation(),
                            cardInfo.getForecastContent(), cardInfo.getClickEvent());
                }
                break;
            case AssistMessageItem.TYPE_CARD_WEATHER_INDEX:
                if (item.getData() instanceof DTOAIAssistCardInfo) {
                    DTOAIAssistCardInfo cardInfo = (DTOAIAssistCardInfo) item.getData();
                    ((AIAssistWeatherIndexCardView) content).bindCard(cardInfo.getTitle(), cardInfo.getDailyDetailModule());
                }
                break;
            case AssistMessageItem.TYPE_CARD_LIST:
                if (item.getData() instanceof DTOAIAssistMultiple) {
                    AIAssistMultipleCardView cardView = (AIAssistMultipleCardView) content;
                    // The click listener is set before setData, so cards built by setData already
                    // have it.
                    cardView.setOnMultipleItemClickListener(question -> {
                        if (messageListener != null) {
                            messageListener.onPreQuestionsClick(question);
                        }
                    });
                    cardView.setData((DTOAIAssistMultiple) item.getData());
                }
                break;
            case AssistMessageItem.TYPE_RECOMMEND_QUESTIONS:
                AIAssistRecommendQuestionsView questionsView = (AIAssistRecommendQuestionsView) content;
                questionsView.setOnQuestionClickListener(question -> {
                    if (messageListener != null) {
                        messageListener.onRecommendQuestionsClick(question);
                    }
                });
                // The welcome answer's questions stand without the title.
                questionsView.setTitleVisibility(item.isFromWelcome() ? View.GONE : View.VISIBLE);
                // The row data goes through toQuestions, so a null or mistyped value shows no
                // questions instead of failing on a cast.
                questionsView.setQuestions(toQuestions(item.getData()));
                break;
            default:
                break;
        }
    }

    /**
     * Keeps only the String elements of a list. Any other data gives an empty list, never null.
     */
    private static List<String> toQuestions(Object content) {
        List<String> questions = new ArrayList<>();
        if (content instanceof List) {
            for (Object question : (List<?>) content) {
                if (question instanceof String) {
                    questions.add((String) question);
                }
            }
        }
        return questions;
    }

    private void bindAnswer(AIAssistTypewriterTextView textView, AssistMessageItem item) {
        if (!(item.getData() instanceof DTOAIAssistChatAnswer)) {
            return;
        }
        DTOAIAssistChatAnswer answer = (DTOAIAssistChatAnswer) item.getData();
        String messageId = item.getMessageId();
        // A null text becomes "", so the length and the clamping below always work on a string.
        String content = StringUtil.valueOrDefault(answer.getContent(), "");
        Integer typed = typedIndexes.get(messageId);
        // Typing resumes from the saved index, clamped to the current length. For example, a saved
        // 40 with a 30-character text starts at 30, and an id seen for the first time starts at 0.
        int startIndex = Math.min(typed == null ? 0 : typed, content.length());
        textView.setTypingListener(new AIAssistTypewriterTextView.OnTypingListener() {
            @Override
            public void onIndexChange(int currentIndex) {
                // The index is stored by message id, not by view, so it survives recycling and the
                // next bind of this answer picks it up.
                typedIndexes.put(messageId, currentIndex);
            }

            @Override
            public void onLineCountChange(int lineCount) {
                if (messageListener != null) {
                    // Lets the chat react each time the answer gains a line while typing.
                    messageListener.onMessageLineCountChanged();
                }
            }

            @Override
            public void onTypingEnd() {
                // Only a finished answer has its questions, and they are shown once.
                if (answer.isFinish() && questionsShown.add(messageId) && messageListener != null) {
                    messageListener.showRecommendQuestions(messageId, answer, item.isFromWelcome());
                }
            }
        });
        // Called after the listener is set, so the progress of this typing run reaches the entry
        // for this message id.
        textView.setTypingText(content, startIndex, answer.isFinish());
    }

    /**
     * Holds no view fields of its own; getContent finds the inner view on each bind.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The view of the row inside its padding container.
         */
        View getContent() {
            // A bare View, such as the zero-height placeholder, has no container, so itemView
            // itself is returned.
            if (itemView instanceof FrameLayout && ((FrameLayout) itemView).getChildCount() > 0) {
                return ((FrameLayout) itemView).getChildAt(0);
            }
            return itemView;
        }
    }

    /**
     * What the rows ask the chat to do.
     */
    public interface IMessageListener {
        /** An answer's text grew by a line. */
        void onMessageLineCountChanged();

        /** A card's preset question was tapped. */
        void onPreQuestionsClick(String question);

        /** A recommended question was tapped. */
        void onRecommendQuestionsClick(String question);

        /** The retry row of this id was tapped. */
        void onRetryClick(String messageId);

        /** An answer is fully typed: its recommended questions may be shown. */
        void showRecommendQuestions(String msgId, DTOAIAssistChatAnswer answer, boolean fromInit);
    }
}
