/*
 * Runs the AI assistant chat screen: a first-visit splash or login gate, a message list fed by the
 * shared AIAssistViewModel, speech input through AssistAsrPresenter and spoken answers through
 * VoicePlayerManager. Questions from speech, the soft keyboard, tapped suggestions and retries all
 * go through sendQuestion, which appends a question row and calls requestAIChatData. Replies come
 * back through the chat LiveData into handleChatMessageResult, which fills the answer row and may
 * start card fetches, voice playback and the retry row. The pendingAction field holds the step
 * that restarts streaming input once playback ends, and onDestroy releases the listeners,
 * subscriptions and chat session.
 */
package com.zalrevio.aiassist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.KeyboardUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.bytedance.speech.speechengine.SpeechEngineGenerator;
import com.zalrevio.aireport.tracker.AIReportTracker;
import com.zalrevio.aiassist.asr.AssistAsrPresenter;
import com.zalrevio.aiassist.asr.IAssistAstListener;
import com.zalrevio.aiassist.asr.IAssistInitListener;
import com.zalrevio.aiassist.bean.DTOAIAssistCardInfoResponse;
import com.zalrevio.aiassist.bean.DTOAIAssistCardListResponse;
import com.zalrevio.aiassist.bean.DTOAIAssistChatAnswer;
import com.zalrevio.aiassist.bean.DTOAIAssistChatResponse;
import com.zalrevio.aiassist.bean.DTOAsrErrorResponse;
import com.zalrevio.aiassist.config.AIAssistConstant.RequestStatus;
import com.zalrevio.aiassist.data.AIAssistViewModel;
import com.zalrevio.aiassist.msg.AssistMessageAdapter;
import com.zalrevio.aiassist.msg.AssistMessageItem;
import com.zalrevio.aiassist.utils.AIAssistPermissionUtils;
import com.zalrevio.aiassist.utils.AIAssistTracker;
import com.zalrevio.aiassist.utils.RecordAudioPermissionCallback;
import com.zalrevio.aiassist.view.AIAssistChatMethod;
import com.zalrevio.aiassist.view.AIAssistSplashView;
import com.zalrevio.aiassist.view.AIStatementDialog;
import com.zalrevio.aiassist.view.actionbar.AIAssistActionBar;
import com.zalrevio.aiassist.view.actionbar.StreamVADState;
import com.zalrevio.databinding.FragmentAiAssistBinding;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.midware.voiceplay.audio.AudioPlayerListener;
import com.zalrevio.midware.voiceplay.download.VoiceFile;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.module.floatwindow.VoicePlayerManager;
import com.zalrevio.module.user.enums.LoginState;
import com.zalrevio.module.user.listener.LoginStateListener;
import com.zalrevio.module.user.onekey.OneKeyDialogType;
import com.zalrevio.utils.KeyboardChangeUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Hosts the AI assistant chat. It connects the speech presenter, the shared AIAssistViewModel
 * LiveData, the message list and answer voice playback. Each answer takes four adjacent rows with
 * the ids answerId, answerId + "_retry", answerId + "_card" and answerId + "_questions". Later
 * handlers find those rows by id, so the suffixes must stay in step with retryQuestion,
 * showRetryItem, fetchCardVoiceInfo and handleRecommendQuestions.
 */
public class AIAssistFragment extends BaseFragment<FragmentAiAssistBinding> {

    private static final String TAG = "AIAssistFragment";
    /**
     * Preference key for a splash that has already been shown. checkSplashGuide writes it as soon
     * as the splash appears, so later visits skip the splash unless login is still required.
     */
    private static final String splashGuideKey = "ai_assist_splash_guide_show";

    // 状态变量
    private DBMenuArea baseArea;
    /**
     * Holds every chat row. Positions are looked up per event through indexOfMessage with a row
     * id, rather than kept in fields, because rows are appended as questions arrive.
     */
    private AssistMessageAdapter messageAdapter;
    /**
     * Used by scrollToBottom for smooth scrolling and by scrollToAnswerPosition for instant jumps.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Created in initAsrPresenter only when the fragment has an activity, so callers check it for
     * null.
     */
    private AssistAsrPresenter asrPresenter;

    // 动画和滚动相关
    private ObjectAnimator scrollAnimator;
    /**
     * Created once and kept so onDestroy can remove the same instance from the RecyclerView.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Kept so onDestroy can unregister its layout listener.
     */
    private KeyboardChangeUtil keyboardChangeUtil;

    // 音量处理
    private final PublishSubject<Float> volumeSubject = PublishSubject.create();
    /**
     * Subscription to the sampled volume stream, disposed in onDestroy.
     */
    private Disposable volumeDisposable;

    // 聊天相关
    private AIAssistViewModel viewModel;
    /**
     * Set only when the splash asks for login, and removed from UserManager in onDestroy.
     */
    private LoginStateListener loginStateListener;

    /**
     * Entry time in milliseconds, passed to trackPageLeave when the fragment is destroyed.
     */
    private long startTime;
    /**
     * Current input mode. restoreChatMethod takes it from the view model and each bar change
     * replaces it. startStreamRecording does nothing unless it is STREAM_VAD.
     */
    private AIAssistChatMethod chatMethod;
    /**
     * Step that resumes streaming input after an answer's voice ends. handleChatMessageResult sets
     * it, and startStreamRecording and sendQuestion clear it. Because the stored step calls
     * startStreamRecording, it empties itself on its first run, and later player events find null.
     */
    private Runnable pendingAction;

    @Override
    protected FragmentAiAssistBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment container adds the returned root itself.
        return FragmentAiAssistBinding.inflate(inflater, container, false);
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle arguments) {
        super.onHandleArguments(arguments);
        // The area is read only when the value is a DBMenuArea. Otherwise baseArea stays null, and
        // requestAIChatData logs a warning and sends nothing.
        if (arguments.containsKey("area") && arguments.getSerializable("area") != null
                && arguments.getSerializable("area") instanceof DBMenuArea) {
            baseArea = (DBMenuArea) arguments.getSerializable("area");
        }
    }

    /**
     * Stores the area under the key "area", the same key that onHandleArguments reads back.
     */
    public static AIAssistFragment newInstance(DBMenuArea baseArea) {
        AIAssistFragment fragment = new AIAssistFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("area", baseArea);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int provideContentView() {
        // Returns 0 because the view is built by createViewBinding.
        return 0;
    }

    @Override
    protected void onInitializeView(View view) {
        // Pads for the status bar on statusBarView and uses dark status bar text.
        statusBarHelper.setTitleBar(binding.statusBarView).setDarkFont(true).apply();
        startTime = System.currentTimeMillis();

        // initMessageList also runs restoreChatMethod, so chatMethod is set before
        // initAsrPresenter hands it to the presenter. It also runs checkSplashGuide, which may
        // already send the welcome request.
        initMessageList();
        setupClickListeners();

        // 准备语音引擎环境
        SpeechEngineGenerator.PrepareEnvironment(AppContextHolder.getAppContext(), AppContextHolder.getAppContext());
        // Needs an activity. Without one no presenter is made and speech input stays off.
        initAsrPresenter();

        startVolumeSubscription(); // 订阅音量变化
        // Registers the chat, single card and card list observers, each tied to this fragment's
        // lifecycle.
        observeViewModel();
        // 数据统计：进入页面统计
        AIAssistTracker.trackPageView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses answer playback when the page leaves the foreground.
        VoicePlayerManager.getInstance().pause();
    }

    /**
     * 初始化消息列表RecyclerView
     */
    private void initMessageList() {
        // 设置消息适配器
        messageAdapter = new AssistMessageAdapter();
        // Routes row events back into this fragment. Line count changes keep the newest answer in
        // view, suggested questions are sent with the tag "card", recommended ones with
        // "aiQuestion", and retry taps resend the original text through retryQuestion.
        messageAdapter.setMessageListener(new AssistMessageAdapter.IMessageListener() {
            @Override
            public void onMessageLineCountChanged() {
                scrollToAnswerPosition();
            }

            @Override
            public void onPreQuestionsClick(String question) {
                sendQuestion(question, "card", false, "");
            }

            @Override
            public void onRecommendQuestionsClick(String question) {
                sendQuestion(question, "aiQuestion", false, "");
            }

            @Override
            public void onRetryClick(String messageId) {
                retryQuestion(messageId);
            }

            @Override
            public void showRecommendQuestions(String msgId, DTOAIAssistChatAnswer answer, boolean fromInit) {
                handleRecommendQuestions(msgId, answer, fromInit);
            }
        });
        binding.messageRecyclerView.setAdapter(messageAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        binding.messageRecyclerView.setLayoutManager(layoutManager);

        // Change animations are off, so the repeated notifyItemChanged calls during a streamed
        // answer redraw the row in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        binding.messageRecyclerView.setItemAnimator(itemAnimator);
        // Tapping the init error view sends the welcome request again.
        binding.initErrorView.setClickListener(this::requestInitialChat);
        restoreChatMethod();
        setupScrollListener();
        setupActionBarListener();
        setupKeyboardListener();
        // Runs after restoreChatMethod has fetched the view model, which requestInitialChat uses
        // when the splash is dismissed at once.
        checkSplashGuide();
    }

    private void checkSplashGuide() {
        // Missing app config counts as login not required.
        boolean mustLogin = AppConfigManager.getInstance() != null && AppConfigManager.getInstance().getAppConfig() != null
                ? AppConfigManager.getInstance().getAppConfig().isAiChatMustLogin() : false;
        boolean hasShownSplash = PrefsStore.getInstance().getBoolean(splashGuideKey, false);
        // 开关打开 & 未登录 才需要先登录
        boolean needLogin = mustLogin && !UserManager.getInstance().isLoggedIn();

        // There are three outcomes. If the splash was seen before and no login is needed, the user
        // goes straight to chat. If login is needed, a login button shows and the page waits for
        // the login listener. A first visit without a login rule shows a chat-now button. Example:
        // a logged-out user under a login-only config sees the login splash on every visit, even
        // though the key is already saved.
        if (hasShownSplash && !needLogin) {
            dismissSplash();
        } else {
            if (needLogin) {
                // 设置未登录对应的按钮的选项
                registerLoginStateListener();
                binding.splashView.setButtonType(AIAssistSplashView.ButtonType.TO_LOGIN);
            } else {
                binding.splashView.setButtonType(AIAssistSplashView.ButtonType.CHAT_RIGHT_NOW);
            }
            binding.splashView.setVisibility(View.VISIBLE);
            binding.splashView.startRotation();
            binding.chatContainer.setVisibility(View.GONE);
            // Saved when the splash shows, not when its button is tapped, so leaving the page from
            // the splash still counts as seen.
            PrefsStore.getInstance().saveBoolean(splashGuideKey, true);
            // 欢迎页显示
            AIReportTracker.trackSplash("show", needLogin);
        }
    }

    /**
     * 初始化语音识别presenter
     */
    private void initAsrPresenter() {
        if (getActivity() == null) {
            return;
        }
        // The presenter receives the chat mode restored earlier and learns of later changes
        // through setChatMethod.
        asrPresenter = new AssistAsrPresenter(getActivity(), chatMethod);
        try {
            asrPresenter.init(new IAssistInitListener() {

                @Override
                public void onInitializeSuccess() {
                    // The speech listener is attached only after a successful init. Callbacks that
                    // touch views go through runOnUiThreadSafely, and volume goes through
                    // volumeSubject, which startVolumeSubscription moves to the main thread.
                    asrPresenter.setAstListener(new IAssistAstListener() {

                        @Override
                        public void onConnected() {
                            runOnUiThreadSafely(AIAssistFragment.this::setPreparedState);
                        }

                        @Override
                        public void onError(DTOAsrErrorResponse errorResponse) {
                            runOnUiThreadSafely(() -> handleError(errorResponse));
                        }

                        private void handleError(DTOAsrErrorResponse errorResponse) {
                            setActionBarStreamState(StreamVADState.ERROR);
                            // Every error shows the error state and a toast. Error code 1001 also
                            // moves the bar to keyboard input.
                            if (DTOBaseModel.isValidate(errorResponse)
                                    && errorResponse.getErrCode() == 1001) {
                                binding.actionBar.switchToKeyboardInput();
                            }
                            ToastUtils.showToast("暂时无法使用");
                        }

                        @Override
                        public void onVolumeChange(float volume) {
                            // Each level is pushed into the subject, and sampling downstream keeps
                            // the bar from redrawing for every value.
                            if (volumeSubject != null) {
                                volumeSubject.onNext(volume);
                            }
                        }

                        @Override
                        public void onPartialResult() {
                            // Partial speech stops the current answer voice, and the bar shows the
                            // asking state.
                            interruptVoicePlayer();
                            runOnUiThreadSafely(AIAssistFragment.this::setAskingState);
                        }

                        @Override
                        public void onResult(String text) {
                            // Final recognized text is sent the same way as a typed question.
                            sendQuestion(text, "question", false, "");
                        }
                    });
                    // Registers the presenter for this fragment's lifecycle events, only once init
                    // has succeeded.
                    getLifecycle().addObserver(asrPresenter);
                }

                @Override
                public void onInitializeFail() {
                    // A failed init leaves the bar in the error state.
                    runOnUiThreadSafely(AIAssistFragment.this::setErrorState);
                }
            });
        } catch (Exception e) {
            // An exception from init is only printed, and no state change follows.
            e.printStackTrace();
        }
    }

    private void setErrorState() {
        setActionBarStreamState(StreamVADState.ERROR);
    }

    private void setPreparedState() {
        setActionBarStreamState(StreamVADState.PREPARED);
    }

    private void setAskingState() {
        setActionBarStreamState(StreamVADState.ASKING);
    }

    /**
     * 设置底部操作栏的流状态
     *
     * @param state 流的状态
     */
    private void setActionBarStreamState(StreamVADState state) {
        // Mute overrides any requested state. While the presenter is muted, a call with ANSWERING
        // or THINKING still shows MUTE.
        if (asrPresenter != null && asrPresenter.isMuted()) {
            state = StreamVADState.MUTE;
        }
        Trace.info(TAG, "setActionBarStreamState state: " + state);
        binding.actionBar.setStreamState(state);
    }

    /**
     * 设置滚动监听器
     */
    private void setupScrollListener() {
        // Guarded so repeated setup reuses one listener instance.
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // The scroll button is updated only when scrolling stops, not on every frame.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateScrollButton();
                    }
                }
            };
        }
        binding.messageRecyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 设置底部操作栏监听器
     */
    private void setupActionBarListener() {
        binding.actionBar.setBarListener(new AIAssistActionBar.IBarListener() {
            @Override
            public void onChatMethodChange(AIAssistChatMethod oldChatMethod, AIAssistChatMethod newChatMethod) {
                // Changes where either side is null are ignored.
                if (oldChatMethod == null || newChatMethod == null) {
                    return;
                }
                // Stored before the restart below, because startStreamRecording returns early
                // unless chatMethod is already STREAM_VAD.
                AIAssistFragment.this.chatMethod = newChatMethod;
                if (asrPresenter != null) {
                    asrPresenter.setChatMethod(chatMethod);
                    // The old input mode is stopped first and the new one started after, so the
                    // previous capture ends before the next begins.
                    if (oldChatMethod == AIAssistChatMethod.STREAM_VAD) {
                        // 流式方法需要先停止流输入
                        asrPresenter.stopStream();
                    } else if (oldChatMethod == AIAssistChatMethod.SENTENCE_VAD) {
                        // 断句方法需要先停止断句输入
                        asrPresenter.stopSentenceRecording();
                    }
                    if (newChatMethod == AIAssistChatMethod.STREAM_VAD) {
                        // 流式方法需要重新开启流输入 - 必须重新启动流输入
                        asrPresenter.startRecording();
                        startStreamRecording();
                    } else if (newChatMethod == AIAssistChatMethod.SENTENCE_VAD) {
                        // 发言方式需要启动
                        asrPresenter.startRecording();
                    }
                }
                // The keyboard is hidden for any mode other than soft keyboard input.
                if (getActivity() != null && newChatMethod != AIAssistChatMethod.SOFT_KEYBOARD_INPUT) {
                    KeyboardUtil.hideKeyboard(getActivity());
                }
            }

            @Override
            public void onCloseAssist() {
                finishPage();
            }

            @Override
            public void onSentenceCancel() {
                if (asrPresenter != null) {
                    asrPresenter.cancelRecording();
                }
            }

            @Override
            public void onSentenceDown() {
                // 发言按钮按压, 自动停止播放
                interruptVoicePlayer();
                if (asrPresenter != null) {
                    asrPresenter.startSentenceRecording();
                }
                // 数据统计：按住说话
                AIAssistTracker.trackAction("holdToTalk");
            }

            @Override
            public void onSentencePermission() {
                if (getActivity() == null) {
                    return;
                }
                AIAssistPermissionUtils.requestPermission(AIAssistFragment.this, new RecordAudioPermissionCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied(boolean isPermanentlyDenied) {
                        // A permanent denial shows no toast here. The same rule applies in
                        // onStreamPermission.
                        if (!isPermanentlyDenied) {
                            ToastUtils.showToast("未获取到麦克风权限");
                        }
                    }
                });
            }

            @Override
            public void onSentenceUp() {
                if (asrPresenter != null) {
                    asrPresenter.stopSentenceRecording();
                }
            }

            @Override
            public void onSoftKeyboardResult(String text) {
                // 软键盘发送内容
                sendQuestion(text, "question", false, "");
            }

            @Override
            public void onStreamBlock() {
                startStreamRecording();
                // 数据统计：多轮对话打断
                AIAssistTracker.trackAction("interruptChat");
            }

            @Override
            public void onStreamMute() {
                if (asrPresenter != null) {
                    asrPresenter.mute();
                }
                // 数据统计：流式录音静音
                AIAssistTracker.trackMute(true);
            }

            @Override
            public void onStreamPermission() {
                if (getActivity() == null) {
                    return;
                }
                AIAssistPermissionUtils.requestPermission(AIAssistFragment.this, new RecordAudioPermissionCallback() {
                    @Override
                    public void onGranted() {
                        // Once the permission is granted, the bar returns to its default mode.
                        binding.actionBar.switchToDefaultMode();
                        // 数据统计：流式录音开始
                        AIAssistTracker.trackAction("call");
                    }

                    @Override
                    public void onDenied(boolean isPermanentlyDenied) {
                        if (!isPermanentlyDenied) {
                            ToastUtils.showToast("未获取到麦克风权限");
                        }
                    }
                });
            }

            @Override
            public void onStreamRetry() {
                startStreamRecording();
            }

            @Override
            public void onStreamUnmute() {
                // Unmute restarts the recorder and then the stream, in the same order as a switch
                // into STREAM_VAD.
                if (asrPresenter != null) {
                    asrPresenter.startRecording();
                }
                startStreamRecording();
                // 数据统计：流式录音解静音
                AIAssistTracker.trackMute(false);
            }
        });
    }

    private void startStreamRecording() {
        // Cleared first so that a queued resume runs only once. When pendingAction itself calls
        // this method, the field is emptied before any later player event can run it again.
        pendingAction = null;
        if (getActivity() == null) {
            return;
        }
        // Only the streaming mode restarts here. Sentence and keyboard modes return at once.
        if (chatMethod != AIAssistChatMethod.STREAM_VAD) {
            return;
        }
        // Stops answer playback before listening again.
        interruptVoicePlayer();

        // If the view model reports that the stream started, no permission request is made.
        if (viewModel != null && viewModel.startStreamIfAvailable(true)) {
            return;
        }
        // Otherwise the stream starts only after the record permission is granted. On denial,
        // permanent or not, the bar shows an error and falls back to keyboard input.
        AIAssistPermissionUtils.requestPermission(AIAssistFragment.this, new RecordAudioPermissionCallback() {
            @Override
            public void onGranted() {
                if (asrPresenter != null) {
                    asrPresenter.startStream();
                }
            }

            @Override
            public void onDenied(boolean isPermanentlyDenied) {
                setActionBarStreamState(StreamVADState.ERROR);
                binding.actionBar.switchToKeyboardInput();
            }
        });
    }

    /**
     * 设置键盘监听器
     */
    private void setupKeyboardListener() {
        if (getActivity() != null) {
            // Needs an activity. Without one, keyboard changes are not tracked and no bottom
            // padding is applied.
            keyboardChangeUtil = KeyboardChangeUtil.fromActivity(getActivity());
            keyboardChangeUtil.setKeyboardListener((show, height) -> onKeyboardChanged(show, height));
        }
    }

    /**
     * 观察ViewModel数据变化
     */
    private void observeViewModel() {
        // Reuses the view model fetched in restoreChatMethod when it is already set.
        if (viewModel == null) {
            viewModel = AIAssistViewModel.getInstance(getActivity());
        }
        if (viewModel == null) {
            return;
        }
        if (viewModel.getChatLiveData() != null) {
            // Each observer is bound to this fragment as lifecycle owner, so updates stop when its
            // lifecycle ends.
            viewModel.getChatLiveData().observe(this, dtoAIAssistChatResponse -> onChatResponse(dtoAIAssistChatResponse));
        }
        if (viewModel.getCardInfoLiveData() != null) {
            viewModel.getCardInfoLiveData().observe(this, (res) -> handleCardInfoResult(res));
        }
        if (viewModel.getCardListLiveData() != null) {
            viewModel.getCardListLiveData().observe(this, (res) -> handleCardListResult(res));
        }
    }

    /**
     * 聊天回调
     *
     * @param dtoAIAssistChatResponse 回调结果
     */
    private void onChatResponse(DTOAIAssistChatResponse dtoAIAssistChatResponse) {
        // Every LiveData update is handled with isRetry false. A non-INIT update for an id without
        // placeholder rows is therefore dropped there.
        handleChatMessageResult(dtoAIAssistChatResponse, false);
    }

    /**
     * 设置音量变化监听
     */
    private void startVolumeSubscription() {
        // sample emits at most the newest value in each 100 ms window. For example, 25 volume
        // updates inside one window reach the bar as one value. observeOn then moves that value to
        // the main thread for the view call.
        volumeDisposable = volumeSubject.sample(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(volume -> onVolumeChanged(volume));
    }

    /**
     * 音量变化回调
     *
     * @param volume 音量值
     */
    private void onVolumeChanged(Float volume) throws Exception {
        Trace.info(TAG, "volumeDisposable subscribe value: " + volume);
        binding.actionBar.setInputVolume(volume);
    }

    private void setupClickListeners() {
        // 点击关闭
        binding.closeView.setOnClickListener(this::onCloseClick);
        // 点击滚动到底
        binding.scrollToBottomView.setOnClickListener(this::onScrollToBottomClick);
        // 点击声明
        binding.statementView.setOnClickListener(this::onStatementClick);
        // 点击返回
        binding.backView.setOnClickListener(this::onBackClick);
        // 点击引导页按钮
        binding.splashView.setClickListener(buttonType -> onSplashButtonClick(buttonType));
    }
    /**
     * 返回按钮点击
     *
     * @param view 返回按钮
     */
    private void onBackClick(View view) {
        if (getActivity() != null) {
            // Delegates to the activity's back handling.
            getActivity().onBackPressed();
        }
    }
    /**
     * 引导页按钮点击
     *
     * @param buttonType 按钮类型
     */
    private void onSplashButtonClick(AIAssistSplashView.ButtonType buttonType) {
        // 数据统计：引导页按钮点击统计
        if (buttonType == AIAssistSplashView.ButtonType.TO_LOGIN) {
            // Login starts here while the splash stays up. The login listener dismisses the splash
            // on success.
            UserManager.getInstance().performLogin(getActivity(), OneKeyDialogType.COMMON);
        } else {
            dismissSplash();
        }
        // The click is reported together with whether it was the login button.
        AIReportTracker.trackSplash("click", buttonType == AIAssistSplashView.ButtonType.TO_LOGIN);
    }

    /**
     * 取消引导页
     */
    private void dismissSplash() {
        // Shows the chat area and starts the welcome request. Called on first-visit entry from
        // checkSplashGuide, from the chat-now button and from the login listener.
        binding.splashView.setVisibility(View.GONE);
        binding.chatContainer.setVisibility(View.VISIBLE);
        // 关闭遮罩展示后，需要进行首次拉取接口
        requestInitialChat();
    }

    /**
     * 注册登录状态监听
     */
    private void registerLoginStateListener() {
        loginStateListener = new LoginStateListener() {

            @Override
            public void onLoginStateChange(LoginState loginState) {
                super.onLoginStateChange(loginState);
                // Only a change to LOGIN dismisses the splash. Other states leave it in place.
                if (loginState == LoginState.LOGIN) {
                    // 取消蒙层
                    dismissSplash();
                }
            }
        };
        // Registered on the user manager and removed again in onDestroy.
        UserManager.getInstance().addUserStateListener(loginStateListener);
    }

    /**
     * 请求初始聊天数据
     */
    private void requestInitialChat() {
        // Empty question and id. requestAIChatData makes a fresh id, and fromInit true marks the
        // reply as the welcome message.
        String question = "";
        String messageId = "";
        requestAIChatData(question, messageId, true);
    }

    /**
     * 恢复对话方式
     */
    private void restoreChatMethod() {
        if (viewModel == null) {
            viewModel = AIAssistViewModel.getInstance(getActivity());
        }
        if (viewModel != null) {
            // Without a view model, chatMethod keeps its current value, possibly null, and that
            // value is passed to the bar.
            chatMethod = viewModel.getChatMethod();
        }
        binding.actionBar.setChatMethod(chatMethod);
    }

    /**
     * 键盘状态变化回调
     *
     * @param show   是否显示
     * @param height 键盘高度
     */
    private void onKeyboardChanged(boolean show, int height) {
        if (show) { // 键盘展开
            // 适配全面屏和虚拟导航栏
            boolean fullScreen = ScreenUtil.isFullScreen(getActivity());
            boolean hasNavigationBar = ScreenUtil.hasNavigationBar(getActivity());
            // Example: a 900 px keyboard with a 120 px navigation bar, not full screen, gives 780
            // px of padding. In full screen or without a navigation bar the whole 900 px is used.
            // The scroll and button update below run 200 ms later, after this padding change.
            int bottom = (hasNavigationBar && !fullScreen) ? (height - ScreenUtil.getNavigationBarHeight(getActivity())) : height;
            binding.contentContainer.setPadding(0, 0, 0, bottom);
            // 键盘展开后滚动到底
            binding.contentContainer.postDelayed(() -> scrollToBottom(), 200);
        } else { // 键盘收起
            binding.contentContainer.setPadding(0, 0, 0, 0);
            // 键盘收起后更新滚动按钮
            binding.contentContainer.postDelayed(() -> updateScrollButton(), 200);
        }
    }

    /**
     * 停止播放
     */
    static void interruptVoicePlayer() {
        // Static so it can be called without an instance. It stops and then pauses the shared
        // player.
        AIAssistFragment.stopVoicePlayer();
    }

    /**
     * 关闭按钮点击
     *
     * @param view 关闭按钮
     */
    private void onCloseClick(View view) {
        finishPage();
    }

    /**
     * 滚动到底部按钮点击
     *
     * @param view 滚动按钮
     */
    private void onScrollToBottomClick(View view) {
        scrollToBottom();
    }

    /**
     * 声明按钮点击
     *
     * @param view 声明按钮
     */
    private void onStatementClick(View view) {
        DialogUtil.showDialog(getActivity(), new AIStatementDialog());
    }

    /**
     * 请求AI聊天数据
     *
     * @param question   用户问题
     */
    private void requestAIChatData(String question, String messageId, boolean fromInit) {
        // An empty id gets a new random UUID, as happens for the welcome request.
        if (!StringUtil.isNotEmpty(messageId)) {
            messageId = generateMessageId();
        }
        // Without an area, nothing is requested for this id.
        if (baseArea == null) {
            Trace.warn(TAG, "fetchAIChatData mBaseArea is null");
            return;
        }
        if (viewModel == null) {
            viewModel = AIAssistViewModel.getInstance(getActivity());
        }
        Trace.info(TAG, "requestAIChatData question: " + question + " fromInit: " + fromInit);
        if (viewModel != null) {
            // The answer id is messageId plus "_answer". For example, question id "q1" gives the
            // rows "q1_answer", "q1_answer_retry", "q1_answer_card" and "q1_answer_questions".
            // retryQuestion strips "_retry" and "_answer" to get back "q1".
            viewModel.requestChat(baseArea.getRealNetAreaId(), baseArea.getRealNetAreaType(), baseArea.getDisplayedFullAreaName(), question, messageId + "_answer", fromInit);
        }
    }

    /**
     * Drives the answer rows from each chat status. INIT creates or resets the placeholders.
     * REQUESTING keeps the answer row empty. The two success states fill the answer, fetch its
     * card and voice and may restart listening. REQUEST_FAIL chooses between resuming, the welcome
     * error page and a retry row. Non-INIT updates that reach a row end by refreshing it and
     * scrolling to the newest answer.
     */
    private void handleChatMessageResult(DTOAIAssistChatResponse response, boolean isRetry) {
        if (!DTOBaseModel.isValidate(response)) {
            return;
        }
        if (messageAdapter == null) {
            return;
        }
        String messageId = response.getAnswerId();
        RequestStatus status = response.getStatus();
        boolean isFromWelcome = response.isFromInit();
        // The result is -1 when no row has this answer id yet.
        int answerPosition = messageAdapter.indexOfMessage(messageId);
        // 加载中状态
        if (status == RequestStatus.INIT) {
            // 情况1： 在接口请求前，进行占位创建，以防止回填时没有占位
            // 共4个占位：回答、重试、卡片、推荐问题
            if (answerPosition < 0) {
                // 第一个占位： 回答
                int firstStatus = response.isFromInit() ? AssistMessageItem.TYPE_EMPTY : AssistMessageItem.TYPE_ANSWER_LOADING;
                // The welcome answer row starts empty, since initLoadingView shows its loading.
                // Other answers show the in-row loading item.
                messageAdapter.addData(new AssistMessageItem(null, firstStatus, messageId, isFromWelcome));
                // 第二个占位： 重试
                messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_retry", isFromWelcome));
                // 第三个占位： 卡片
                messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_card", isFromWelcome));
                // 第四个占位： 推荐问题
                messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_questions", isFromWelcome));
                // Refreshes the four rows just appended at the end of the list.
                messageAdapter.notifyItemRangeChanged(messageAdapter.getItemCount() - 4, 4);
            } else { // 情况2： 已有回填占位, 只需进行位置上的加载中定位即可
                // A known id is reset to its loading state in place, which keeps its retry, card
                // and question rows.
                messageAdapter.setData(answerPosition, new AssistMessageItem(null, !isFromWelcome ? AssistMessageItem.TYPE_ANSWER_LOADING : AssistMessageItem.TYPE_EMPTY, messageId, isFromWelcome));
                messageAdapter.notifyItemChanged(answerPosition);
            }
            scrollToBottom();
            // For the welcome request, the init error view hides and the full page loader shows.
            if (isFromWelcome) {
                binding.initErrorView.setVisibility(View.GONE);
                binding.initLoadingView.setVisibility(View.VISIBLE);
            }
            return;
        }
        // 情况3：无占位时，补建占位
        if (answerPosition < 0) {
            // 只有 isRetry 为 true 时才补齐占位
            if (!isRetry) {
                // Without a row, only a retry may rebuild the placeholders. Other updates for an
                // unknown id are dropped.
                return;
            }
            // 第一个占位： 回答
            messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId, true));
            // 第二个占位： 重试
            messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_retry", true));
            // 第三个占位： 卡片
            messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_card", true));
            // 第四个占位： 推荐问题
            messageAdapter.addData(new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId + "_questions", true));
            messageAdapter.notifyItemRangeChanged(messageAdapter.getItemCount() - 4, 4);
            scrollToBottom();
            // Looked up again after appending. If the row is still absent, nothing more is done.
            answerPosition = messageAdapter.indexOfMessage(messageId);
            // 没有加到适配面板中，直接返回
            if (answerPosition < 0) {
                return;
            }
            binding.initErrorView.setVisibility(View.GONE);
            binding.initLoadingView.setVisibility(View.VISIBLE);
            setActionBarStreamState(StreamVADState.ANSWERING);
        }
        boolean needShowRetry = false;
        // REQUESTING resets the answer row to empty while the bar shows answering. Answer text is
        // only written in the success states.
        if (status == RequestStatus.REQUESTING) {
            // 请求中，一直在生成回复，所以一直展示的是说话状态
            setActionBarStreamState(StreamVADState.ANSWERING);
            // 情况4：直接监听消息dto
            messageAdapter.setData(answerPosition, new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId, isFromWelcome));
        } else if (status == RequestStatus.REQUEST_SUCCESS_RESPONSE_ING
                || status == RequestStatus.REQUEST_SUCCESS_RESPONSE_TXT_END) { // 请求成功
            // The pair holds (request a card, play the voice), as fetchCardVoiceInfo reads it.
            Pair<Boolean, Boolean> cardVoicePair = messageAdapter.updateAnswer(answerPosition, response.getAnswer(), messageId, isFromWelcome);

            // 语音播放结束、暂停、停止或出错后重新开启流式录音
            pendingAction = () -> {
                startStreamRecording();
            };
            // pendingAction was set just above, so fetchCardVoiceInfo can run it at once when the
            // presenter reports isSpeaking.
            fetchCardVoiceInfo(cardVoicePair, messageId, response.getAnswer());
            if (isFromWelcome) {
                // 隐藏落地页
                binding.initErrorView.setVisibility(View.GONE);
                binding.initLoadingView.setVisibility(View.GONE);
            }
            // 文本结束且该条无后续内容时，直接重新开启流式录音
            if (status == RequestStatus.REQUEST_SUCCESS_RESPONSE_TXT_END && !messageAdapter.hasContent(answerPosition)) {
                startStreamRecording();
            }
        } else if (status == RequestStatus.REQUEST_FAIL) { // 请求失败
            String errorMsg = response.getErrorMsg();
            String messageContent = messageAdapter.getMessageContent(messageId);
            Trace.warn(TAG, "handleChatMessageResult: response error message: " + errorMsg + ", msgContent: " + messageContent);
            // Only the exact messages "Canceled" and "Socket closed" count as an interruption. Any
            // other text is treated as a real failure.
            boolean isInterrupt = TextUtils.equals("Canceled", errorMsg) || TextUtils.equals("Socket closed", errorMsg);

            // Any failure stops playback first.
            interruptVoicePlayer();
            // 欢迎语请求失败
            if (isFromWelcome) {
                // 请求被取消导致的失败，直接重新进入流式录音
                if (isInterrupt) {
                    startStreamRecording();
                } else {// 其他原因导致且无内容时，显示落地页
                    // A welcome failure with no text shows the full page error, whose click sends
                    // the welcome request again. If partial text exists, the text stays and
                    // listening resumes.
                    if (!StringUtil.isNotEmpty(messageContent)) {
                        messageAdapter.setData(answerPosition, new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId, true));
                        binding.initErrorView.setVisibility(View.VISIBLE);
                        binding.initLoadingView.setVisibility(View.GONE);
                    } else {
                        startStreamRecording();
                    }
                }
            } else {// 对话过程请求的，无内容时显示缺省占位或重试按钮
                // In a normal turn, partial text is kept as it is. An empty answer becomes an
                // empty row on interruption, or a fail row with a retry otherwise. Listening
                // resumes in every normal-turn case.
                if (!StringUtil.isNotEmpty(messageContent)) {
                    // 是打断这样, 不用展示重试按钮，直接展示问题这个占位就可以
                    if (isInterrupt) {
                        messageAdapter.setData(answerPosition, new AssistMessageItem(null, AssistMessageItem.TYPE_EMPTY, messageId, false));
                    } else { // 非取消导致的失败，内容设置缺省内容，并展示重试
                        messageAdapter.setData(answerPosition, new AssistMessageItem(null, AssistMessageItem.TYPE_ANSWER_FAIL, messageId, false));
                        needShowRetry = true;
                    }
                }
                startStreamRecording();
            }
        }
        // The answer row is refreshed for every non-INIT status that got this far, then the newest
        // answer is brought into view.
        messageAdapter.notifyItemChanged(answerPosition);
        scrollToAnswerPosition();
        // 设置重试
        if (needShowRetry) {
            // Runs after the answer row refresh, so showRetryItem's scroll to bottom comes last.
            showRetryItem(messageId);
        }
    }

    /**
     * 显示重试item
     */
    private void showRetryItem(String messageId) {
        if (messageAdapter == null) {
            return;
        }
        String retryId = messageId + "_retry";
        // Relies on the "_retry" row created with the answer placeholders. If it is missing, no
        // retry button shows.
        int retryPosition = messageAdapter.indexOfMessage(retryId);
        if (retryPosition < 0) {
            return;
        }
        messageAdapter.setData(retryPosition, new AssistMessageItem(null, AssistMessageItem.TYPE_RETRY, retryId, false));
        messageAdapter.notifyItemChanged(retryPosition);
        scrollToBottom();
    }


    /**
     * 按需请求卡片数据并播放回答语音
     *
     * @param cardVoicePair 是否需要请求卡片、是否需要播放语音
     * @param answerId      回答的消息ID, 用来作为卡片的id
     * @param answer        当前回填的消息内容dto
     */
    private void fetchCardVoiceInfo(Pair<Boolean, Boolean> cardVoicePair, String answerId, DTOAIAssistChatAnswer answer) {
        // Needs both the pair and a valid answer.
        if (cardVoicePair == null || !DTOBaseModel.isValidate(answer)) {
            return;
        }
        Trace.info(TAG, "fetchCardVoiceInfo() card: " + cardVoicePair.first + ", voice: " + cardVoicePair.second + ", messageId: " + answerId);
        // The card goes into the answer's "_card" row, which handleCardInfoResult and
        // handleCardListResult find by this id.
        if (cardVoicePair.first && StringUtil.isNotEmpty(answerId)) {
            String cardId = answerId + "_card";
            fetchCardData(answer, cardId);
        }
        if (cardVoicePair.second) {
            // While the presenter reports isSpeaking, playback is skipped and pendingAction runs
            // at once instead.
            if (asrPresenter != null && asrPresenter.isSpeaking()) {
                if (pendingAction != null) {
                    pendingAction.run();
                }
                return;
            }
            // The listener is added before play, so stop, pause, completion or error each run
            // pendingAction. Because pendingAction clears itself, the first of these resumes
            // streaming, and later events find null unless a newer answer set it again.
            VoicePlayerManager.getInstance().addListener(new AudioPlayerListener() {
                @Override
                public void onError(String reason) {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }

                @Override
                public void onStop() {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }

                @Override
                public void onComplete() {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }

                @Override
                public void onPause() {
                    if (pendingAction != null) {
                        pendingAction.run();
                    }
                }
            });
            // 播放回答语音
            VoicePlayerManager.getInstance().play(new VoiceFile(answer.getVoiceMp3(), answer.getVoiceMd5(), true));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to AIAssistPermissionUtils, the same helper that the
        // requestPermission calls above go through.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理录音权限请求结果
        AIAssistPermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 向AI发送提问
     *
     * @param question     提问文本
     * @param questionTag  问题的分类
     * @param isRetry      是否是重试启动的请求
     * @param postedMsgId  如果是重试，这个参数要传入被重试的消息的ID
     */
    private void sendQuestion(String question, String questionTag, boolean isRetry, String postedMsgId) {
        // The call is dropped when the page is unavailable or detached, or when the text is empty.
        if (!isPageAvailable() || !isAdded() || !StringUtil.isNotEmpty(question)) {
            return;
        }
        // 清除待执行的续播动作
        pendingAction = null;
        // In streaming mode, capture stops here. It resumes through startStreamRecording once the
        // answer finishes or fails.
        if (chatMethod == AIAssistChatMethod.STREAM_VAD) {
            if (asrPresenter != null) {
                asrPresenter.stopStream();
            }
        }
        // The bar shows the thinking state while the reply is awaited.
        runOnUiThreadSafely(this::setThinkingState);
        // 既然是重新提问了，就停止播报，因为播报是旧数据
        stopVoicePlayer();
        if (getActivity() != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
        // A retry keeps the posted id, so the reply reuses the existing answer rows. A new
        // question gets a fresh UUID and its own question row.
        String messageId = postedMsgId;
        if (messageAdapter != null) {
            // Earlier retry rows are cleared before any new request.
            messageAdapter.clearRetryItems();
            if (!isRetry) {
                messageId = generateMessageId();

                // 如果不是重新提问，在message列表尾部添加一条提问
                messageAdapter.addData(new AssistMessageItem(question, AssistMessageItem.TYPE_QUESTION, messageId, false));
                messageAdapter.notifyItemInserted(messageAdapter.getItemCount() - 1);
            }
        }
        scrollToBottom();
        // Passes the question row id. requestAIChatData appends "_answer" for the reply.
        requestAIChatData(question, messageId, false);
        // 数据统计：提问动作
        AIAssistTracker.trackQuestion(questionTag);
    }

    /**
     * 生成消息ID
     */
    private String generateMessageId() {
        return UUID.randomUUID().toString();
    }

    private void setThinkingState() {
        setActionBarStreamState(StreamVADState.THINKING);
    }

    /**
     * 滚动到底部
     */
    private void scrollToBottom() {
        if (getActivity() == null || messageAdapter == null) {
            return;
        }
        // Scrolls only when there are at least two rows. An empty or single-row list stays put.
        if (messageAdapter.getItemCount() - 1 > 0) {
            // 平滑滚动到最后一项，底部对齐
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                @Override
                protected int getVerticalSnapPreference() {
                    // SNAP_TO_END lines up the last row's bottom with the list's bottom.
                    return SNAP_TO_END;
                }
            };
            smoothScroller.setTargetPosition(messageAdapter.getItemCount() - 1);
            layoutManager.startSmoothScroll(smoothScroller);

            // 滚动到底部后更新按钮状态
            binding.messageRecyclerView.postDelayed(() -> updateScrollButton(), 200);
        }
    }

    /**
     * 滚动到当前回答位置
     */
    private void scrollToAnswerPosition() {
        if (messageAdapter == null) {
            return;
        }
        // Jumps without animation so the newest answer's top sits at the top of the list. An
        // out-of-range position is skipped, but the button still updates.
        int lastAnswerPosition = messageAdapter.getLastAnswerPosition();
        if (lastAnswerPosition >= 0 && lastAnswerPosition < messageAdapter.getItemCount()) {
            layoutManager.scrollToPositionWithOffset(lastAnswerPosition, 0);
        }
        binding.messageRecyclerView.postDelayed(() -> updateScrollButton(), 200);
    }

    /**
     * 更新滚动按钮
     */
    private void updateScrollButton() {
        // True while content remains below the visible area.
        boolean canScrollDown = binding.messageRecyclerView.canScrollVertically(1);
        // 根据当前滚动状态显示/隐藏滚动按钮
        // 取消之前的动画
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        float curTranslationY = binding.scrollToBottomView.getTranslationY();
        // The button sits at 0 when more content lies below and moves 55 dp down when the list is
        // at its end. For example, at the end of the list the target is 55 dp and the button
        // slides out of view.
        float newTranslationY = canScrollDown ? 0f : DensityUtil.dpToPx(55f);
        // No animation runs when the button is already at its target.
        if (curTranslationY == newTranslationY) {
            return;
        }
        // Starts from the current translation, so a cancelled animation continues from where it
        // stopped.
        scrollAnimator = ObjectAnimator.ofFloat(binding.scrollToBottomView, View.TRANSLATION_Y, binding.scrollToBottomView.getTranslationY(), newTranslationY);
        scrollAnimator.setInterpolator(new AccelerateInterpolator());
        scrollAnimator.setDuration(300);
        scrollAnimator.start();
    }

    /**
     * 重试按钮点击
     */
    private void retryQuestion(String messageId) {
        if (!StringUtil.isNotEmpty(messageId)) {
            return;
        }
        // Turns a row id back into the question id, for example "q1_answer_retry" becomes "q1".
        // replace removes every occurrence of each suffix.
        String askId = messageId.replace("_retry", "").replace("_answer", "");
        AssistMessageAdapter adapter = messageAdapter;
        if (adapter == null) {
            return;
        }
        // The text is read from the question row. sendQuestion drops the retry if that text is
        // empty.
        String question = adapter.getMessageContent(askId);
        // isRetry true keeps askId, so the reply reuses the "q1_answer" rows already in the list.
        sendQuestion(question, "question", true, askId);
    }

    /**
     * 处理数据中的推荐问题, 更新到面板
     *
     * @param messageId    答案的消息ID
     * @param answer     数据中的推荐问题列表
     * @param isWelcomeMsg 是否为欢迎语
     */
    private void handleRecommendQuestions(String messageId, DTOAIAssistChatAnswer answer, boolean isWelcomeMsg) {
        if (!DTOBaseModel.isValidate(answer)) {
            return;
        }
        if (messageAdapter == null || messageAdapter.getData() == null) {
            return;
        }
        // Targets the answer's "_questions" row.
        String questionMessageId = messageId + "_questions";
        int questionPosition = messageAdapter.indexOfMessage(questionMessageId);
        if (questionPosition < 0) {
            return;
        }
        // 只有是最后一个, 才展示推荐问题
        if (questionPosition != messageAdapter.getData().size() - 1) {
            return;
        }
        List<String> recommendQuestions = answer.getRecommendQuestion();
        // Nothing shows unless the list passes isAllNotEmpty.
        if (!CollectionUtil.isAllNotEmpty(recommendQuestions)) {
            return;
        }
        messageAdapter.setData(questionPosition, new AssistMessageItem(recommendQuestions, AssistMessageItem.TYPE_RECOMMEND_QUESTIONS, questionMessageId, isWelcomeMsg));
        messageAdapter.notifyItemChanged(questionPosition);
        scrollToAnswerPosition();
    }

    /**
     * 处理单卡片数据的请求结果
     *
     * @param dtoCardInfo 卡片数据回调
     */
    private void handleCardInfoResult(DTOAIAssistCardInfoResponse dtoCardInfo) {
        if (!DTOBaseModel.isValidate(dtoCardInfo)) {
            return;
        }
        if (messageAdapter == null) {
            return;
        }
        String cardMessageId = dtoCardInfo.getMessageId();
        RequestStatus status = dtoCardInfo.getStatus();
        int position = messageAdapter.indexOfMessage(cardMessageId);
        if (position < 0) {
            return;
        }
        // Only REQUEST_SUCCESS fills the card row. Other statuses leave the placeholder as it is.
        if (status == RequestStatus.REQUEST_SUCCESS) {
            // The row type comes from the card info, so one placeholder can become any single card
            // layout.
            messageAdapter.setData(position, new AssistMessageItem(dtoCardInfo.getCardInfo(), dtoCardInfo.getCardInfo().getAssistMessageEntityType(), cardMessageId, false));
            messageAdapter.notifyItemChanged(position);
            scrollToAnswerPosition();
        }
    }

    /**
     * 处理列表卡片数据的请求结果
     *
     * @param dtoCardInfo 列表卡片数据回调
     */
    private void handleCardListResult(DTOAIAssistCardListResponse dtoCardInfo) {
        if (!DTOBaseModel.isValidate(dtoCardInfo)) {
            return;
        }

        if (messageAdapter == null) {
            return;
        }

        String cardMessageId = dtoCardInfo.getMessageId();
        RequestStatus status = dtoCardInfo.getStatus();

        int position = messageAdapter.indexOfMessage(cardMessageId);
        if (position < 0) {
            return;
        }

        if (status == RequestStatus.REQUEST_SUCCESS) {
            // List cards use TYPE_CARD_LIST. Single cards take their type from the card info.
            messageAdapter.setData(position, new AssistMessageItem(dtoCardInfo.getCardList(), AssistMessageItem.TYPE_CARD_LIST, cardMessageId, false));
            // 完成了加载, 刷新单条内容
            messageAdapter.notifyItemChanged(position);
            scrollToAnswerPosition();
        }
    }

    /**
     * 请求AI回答对应的卡片数据
     *
     * @param answer AI回答数据
     */
    private void fetchCardData(DTOAIAssistChatAnswer answer, String cardId) {
        if (!DTOBaseModel.isValidate(answer)) {
            Trace.info(TAG, "fetchAICardData fail, answer is null");
            return;
        }
        // Single and list card requests take different fields of the answer. Both pass cardId so
        // the reply lands in the right row.
        if (answer.isSingleCardType()) {
            if (viewModel == null) {
                viewModel = AIAssistViewModel.getInstance(getActivity());
            }

            if (viewModel != null) {
                viewModel.fetchSingleCard(answer.getMetaData(), answer.getContextId(),
                        answer.getCardDataType(),
                        answer.getWeatherIndexType(),
                        cardId);
            }
        } else if (answer.isListCardType()) {

            if (viewModel == null) {
                viewModel = AIAssistViewModel.getInstance(getActivity());
            }

            if (viewModel != null) {
                viewModel.fetchListCard(answer.getMetaData(), answer.getContextId(), answer.getCardListSceneName(), cardId);
            }
        } else {
            // Answers of neither card type are only logged.
            Trace.warn(TAG, "fetchAICardData fail, is not SingleCardType or ListCardType");
        }
    }

    /**
     * 在UI线程中安全执行任务
     */
    public void runOnUiThreadSafely(Runnable r) {
        Activity activity = getActivity();
        // Skips the task once the activity is gone, finishing or destroyed. Otherwise
        // runOnUiThread runs it at once on the main thread, or posts it there from another thread.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(r);
        }
    }

    private static void stopVoicePlayer() {
        VoicePlayerManager.getInstance().stop();
        VoicePlayerManager.getInstance().pause();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and the permission helper and reports time on page from
        // startTime. It then removes listeners, the volume subscription and the animator before
        // clearing the chat session.
        VoicePlayerManager.getInstance().release();
        AIAssistPermissionUtils.release();
        AIReportTracker.trackPageLeave(startTime);
        if (keyboardChangeUtil != null) {
            keyboardChangeUtil.unregisterLayoutListener();
        }
        if (volumeDisposable != null && !volumeDisposable.isDisposed()) {
            volumeDisposable.dispose();
        }
        if (scrollListener != null) {
            binding.messageRecyclerView.removeOnScrollListener(scrollListener);
        }
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        if (viewModel != null) {
            viewModel.clearSession();
        }
        if (loginStateListener != null) {
            UserManager.getInstance().removeUserStateListener(loginStateListener);
        }
        // super.onDestroy runs last, after this fragment's own cleanup.
        super.onDestroy();

    }
}
