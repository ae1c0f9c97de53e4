package com.zalrevio.aiassist.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.http.HttpConfig;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfoResponse;
import com.zalrevio.aiassist.bean.DTOAIAssistCardListResponse;
import com.zalrevio.aiassist.bean.DTOAIAssistChatAnswer;
import com.zalrevio.aiassist.bean.DTOAIAssistChatResponse;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;
import com.zalrevio.aiassist.view.AIAssistChatMethod;
import com.zalrevio.data.remote.RequestApiFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;

/**
 * The data of the assistant chat, shared by the page's activity. A question is sent to the chat
 * stream, whose answer comes as server-sent events (decrypted event by event by the response
 * interceptor in HttpConfig's SSE mode); each event adds to the answer and is handed on through
 * chatLiveData, from INIT to the end of the text or a failure. Cards of an answer are asked for
 * separately. One answer is received at a time: a new question interrupts the one before, which
 * then fails with "Canceled".
 */
public class AIAssistViewModel extends ViewModel {

    private static final String TAG = "AIAssistViewModel";
    public static final String CHAT_PATH = "/tq-go/api/weather/aiChat";
    private static final String CHAT_METHOD_KEY = "select_ai_assist_chat_method_key";
    private static final long CHAT_TIMEOUT_SECONDS = 60;
    private static final String DATA_PREFIX = "data:";
    private static final String DONE = "[DONE]";

    private final MutableLiveData<DTOAIAssistChatResponse> chatLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOAIAssistCardInfoResponse> cardInfoLiveData = new MutableLiveData<>();
    private final MutableLiveData<DTOAIAssistCardListResponse> cardListLiveData = new MutableLiveData<>();
    private final CompositeDisposable cardDisposables = new CompositeDisposable();
    private final Gson gson = new Gson();

    private OkHttpClient chatClient;
    private Disposable chatDisposable;
    /** The answer being received; null when none is. */
    private String runningAnswerId;
    private boolean runningFromInit;
    private DTOAIAssistChatAnswer runningAnswer;
    /** The conversation the server keeps; sent with each question so it can refer back. */
    private String contextId;

    @Nullable
    public static AIAssistViewModel getInstance(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        return new ViewModelProvider(activity).get(AIAssistViewModel.class);
    }

    public LiveData<DTOAIAssistChatResponse> getChatLiveData() {
        return chatLiveData;
    }

    public LiveData<DTOAIAssistCardInfoResponse> getCardInfoLiveData() {
        return cardInfoLiveData;
    }

    public LiveData<DTOAIAssistCardListResponse> getCardListLiveData() {
        return cardListLiveData;
    }

    /**
     * The input the user chose last time; typing when none was saved.
     */
    public AIAssistChatMethod getChatMethod() {
        AIAssistChatMethod method = AIAssistChatMethod.fromId(PrefsStore.getInstance().getInt(CHAT_METHOD_KEY, 0));
        return method == null ? AIAssistChatMethod.SOFT_KEYBOARD_INPUT : method;
    }

    /**
     * Asks the question of the area. An empty question is refused unless it asks for the welcome
     * answer (fromInit).
     */
    public void requestChat(int areaId, int areaType, String areaName, String question, String answerId, boolean fromInit) {
        if (!fromInit && !StringUtil.isNotEmpty(question)) {
            Trace.warn(TAG, "requestChat refused: empty question");
            return;
        }
        if (!StringUtil.isNotEmpty(answerId)) {
            return;
        }
        interruptRunningChat();
        runningAnswerId = answerId;
        runningFromInit = fromInit;
        runningAnswer = new DTOAIAssistChatAnswer();
        publishChat(answerId, RequestStatus.INIT, fromInit, null, null);
        publishChat(answerId, RequestStatus.REQUESTING, fromInit, null, null);

        HttpUrl baseUrl = HttpUrl.parse(RequestApiFactory.defaultConfig.getBaseUrl());
        if (baseUrl == null) {
            onChatFailed(answerId, "base url");
            return;
        }
        HttpUrl.Builder url = baseUrl.newBuilder().encodedPath(CHAT_PATH)
                .addQueryParameter("areaId", String.valueOf(areaId))
                .addQueryParameter("areaType", String.valueOf(areaType))
                .addQueryParameter("areaName", StringUtil.valueOrDefault(areaName, ""))
                .addQueryParameter("question", StringUtil.valueOrDefault(question, ""))
                .addQueryParameter("messageId", answerId)
                .addQueryParameter("isInit", fromInit ? "1" : "0");
        if (StringUtil.isNotEmpty(contextId)) {
            url.addQueryParameter("contextId", contextId);
        }
        Request request = new Request.Builder().url(url.build()).header("Accept", "text/event-stream").build();
        chatDisposable = Observable.<DTOAIAssistChatAnswer>create(emitter -> {
                    Call call = getChatClient().newCall(request);
                    emitter.setCancellable(call::cancel);
                    try (Response response = call.execute()) {
                        ResponseBody body = response.body();
                        if (body == null) {
                            throw new IOException("empty answer");
                        }
                        readEvents(body.source(), emitter);
                        emitter.onComplete();
                    } catch (Exception e) {
                        // After an interruption nobody listens any more.
                        emitter.tryOnError(e);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> onChatEvent(answerId, event),
                        error -> onChatFailed(answerId, error == null ? null : error.getMessage()),
                        () -> onChatComplete(answerId));
    }

    /**
     * Reads the events until the stream ends. An event whose data is no answer (e.g. an error the
     * interceptor could not unwrap) fails the answer.
     */
    private void readEvents(BufferedSource source, ObservableEmitter<DTOAIAssistChatAnswer> emitter) throws IOException {
        String line;
        while (!emitter.isDisposed() && (line = source.readUtf8Line()) != null) {
            if (!line.startsWith(DATA_PREFIX)) {
                continue;
            }
            String data = line.substring(DATA_PREFIX.length()).trim();
            if (data.isEmpty() || TextUtils.equals(DONE, data)) {
                continue;
            }
            if (!data.startsWith("{")) {
                throw new IOException("invalid answer event");
            }
            DTOAIAssistChatAnswer event = gson.fromJson(data, DTOAIAssistChatAnswer.class);
            if (event != null) {
                emitter.onNext(event);
            }
        }
    }

    private void onChatEvent(String answerId, DTOAIAssistChatAnswer event) {
        if (!TextUtils.equals(answerId, runningAnswerId) || runningAnswer == null) {
            return;
        }
        runningAnswer.append(event);
        if (StringUtil.isNotEmpty(runningAnswer.getContextId())) {
            contextId = runningAnswer.getContextId();
        }
        RequestStatus status = runningAnswer.isFinish() ? RequestStatus.REQUEST_SUCCESS_RESPONSE_TXT_END
                : RequestStatus.REQUEST_SUCCESS_RESPONSE_ING;
        publishChat(answerId, status, runningFromInit, new DTOAIAssistChatAnswer(runningAnswer), null);
        if (runningAnswer.isFinish()) {
            finishRunning();
        }
    }

    /**
     * A stream that ends without its last event ends the answer as it is; one with no text fails.
     */
    private void onChatComplete(String answerId) {
        if (!TextUtils.equals(answerId, runningAnswerId) || runningAnswer == null) {
            return;
        }
        boolean fromInit = runningFromInit;
        DTOAIAssistChatAnswer answer = runningAnswer;
        finishRunning();
        if (StringUtil.isNotEmpty(answer.getContent())) {
            publishChat(answerId, RequestStatus.REQUEST_SUCCESS_RESPONSE_TXT_END, fromInit, new DTOAIAssistChatAnswer(answer), null);
        } else {
            publishChat(answerId, RequestStatus.REQUEST_FAIL, fromInit, null, "empty answer");
        }
    }

    private void onChatFailed(String answerId, String message) {
        if (!TextUtils.equals(answerId, runningAnswerId)) {
            return;
        }
        boolean fromInit = runningFromInit;
        finishRunning();
        publishChat(answerId, RequestStatus.REQUEST_FAIL, fromInit, null, message);
    }

    private void finishRunning() {
        runningAnswerId = null;
        runningAnswer = null;
        if (chatDisposable != null) {
            chatDisposable.dispose();
            chatDisposable = null;
        }
    }

    /**
     * Stops receiving the running answer, which fails with "Canceled".
     */
    private boolean interruptRunningChat() {
        if (runningAnswerId == null) {
            return false;
        }
        String answerId = runningAnswerId;
        boolean fromInit = runningFromInit;
        finishRunning();
        publishChat(answerId, RequestStatus.REQUEST_FAIL, fromInit, null, "Canceled");
        return true;
    }

    /**
     * Before listening starts again: with interruptAnswer, an answer still coming in is
     * interrupted. Its failure ("Canceled") restarts the listening through the chat, so true means
     * that has been taken care of.
     */
    public boolean startStreamIfAvailable(boolean interruptAnswer) {
        return interruptAnswer && interruptRunningChat();
    }

    private void publishChat(String answerId, RequestStatus status, boolean fromInit, DTOAIAssistChatAnswer answer, String errorMsg) {
        DTOAIAssistChatResponse response = new DTOAIAssistChatResponse(answerId, status, fromInit, answer, errorMsg);
        // Every state must reach the chat in order, so none is merged by postValue. Each is set in
        // its own main-thread turn, also when asked on the main thread: the page asks for its
        // welcome answer while it is still being built, before it observes the chat.
        AndroidSchedulers.mainThread().scheduleDirect(() -> chatLiveData.setValue(response));
    }

    private synchronized OkHttpClient getChatClient() {
        if (chatClient == null) {
            HttpConfig.RequestOptions2 base = RequestApiFactory.createConfig(CHAT_TIMEOUT_SECONDS);
            chatClient = HttpConfig.createClient(AppContext.getContext(), new HttpConfig.RequestOptions2() {
                @Override
                public long getTimeout() {
                    return base.getTimeout();
                }

                @Override
                public Map<String, String> getParams() {
                    return base.getParams();
                }

                @Override
                public byte[] decryptResponse(String encryptData) {
                    return base.decryptResponse(encryptData);
                }

                @Override
                public Map<String, String> getHeaders() {
                    return base.getHeaders();
                }

                @Override
                public String getBaseUrl() {
                    return base.getBaseUrl();
                }

                @Override
                public boolean isSseMode() {
                    return true;
                }
            });
        }
        return chatClient;
    }

    /**
     * Asks for the single card of an answer; the result goes to the card row cardId.
     */
    public void fetchSingleCard(String metaData, String contextId, String cardDataType, String weatherIndexType, String cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("metaData", StringUtil.valueOrDefault(metaData, ""));
        params.put("contextId", StringUtil.valueOrDefault(contextId, ""));
        params.put("cardType", StringUtil.valueOrDefault(cardDataType, ""));
        params.put("weatherIndexType", StringUtil.valueOrDefault(weatherIndexType, ""));
        cardDisposables.add(RequestApiFactory.createRequestApi().getAIChatCardInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> cardInfoLiveData.setValue(new DTOAIAssistCardInfoResponse(cardId,
                                DTOBaseModel.isValidate(card) ? RequestStatus.REQUEST_SUCCESS : RequestStatus.REQUEST_FAIL, card)),
                        error -> cardInfoLiveData.setValue(new DTOAIAssistCardInfoResponse(cardId, RequestStatus.REQUEST_FAIL, null))));
    }

    /**
     * Asks for the list card of an answer; the result goes to the card row cardId.
     */
    public void fetchListCard(String metaData, String contextId, String sceneName, String cardId) {
        Map<String, Object> params = new HashMap<>();
        params.put("metaData", StringUtil.valueOrDefault(metaData, ""));
        params.put("contextId", StringUtil.valueOrDefault(contextId, ""));
        params.put("sceneName", StringUtil.valueOrDefault(sceneName, ""));
        cardDisposables.add(RequestApiFactory.createRequestApi().getAIChatCardList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> cardListLiveData.setValue(new DTOAIAssistCardListResponse(cardId,
                                DTOBaseModel.isValidate(list) ? RequestStatus.REQUEST_SUCCESS : RequestStatus.REQUEST_FAIL, list)),
                        error -> cardListLiveData.setValue(new DTOAIAssistCardListResponse(cardId, RequestStatus.REQUEST_FAIL, null))));
    }

    /**
     * Ends the conversation: the running answer and card requests stop and the next question
     * starts a new conversation.
     */
    public void clearSession() {
        if (chatDisposable != null) {
            chatDisposable.dispose();
            chatDisposable = null;
        }
        runningAnswerId = null;
        runningAnswer = null;
        contextId = null;
        cardDisposables.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        clearSession();
    }
}
