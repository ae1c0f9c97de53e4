/*
 * A dialog-style screen that takes over from the floating window. It hides and releases the
 * floating window and blocks its data fetching, then allows fetching again when it finishes or is
 * destroyed. It reads a serialized model from the launch intent and steps through guide states
 * held in guideType: a one-time sound prompt, a usage-access prompt, a battery-optimization
 * prompt, and last the weather text with its configured action button. resolveGuideType picks the
 * next state from system permissions and persisted shown flags, and updateGuideView renders that
 * state, saves its flag, may play audio and reports an event. Settings screens started from clicks
 * come back through onActivityResult, and a broadcast receiver reacts to screen-off and
 * system-dialog-close events.
 */
package com.zalrevio.module.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.cache.ImageService;
import com.melvinex.core.cache.ImageRequest;
import com.melvinex.core.cache.RoundedCornersTransformation;
import com.melvinex.core.framework.BaseActivity;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.AnimDrawableUtil;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.databinding.ActivityCommonFloatWindowDialogLayoutBinding;
import com.zalrevio.midware.voiceplay.audio.AudioPlayerListener;
import com.zalrevio.midware.voiceplay.download.VoiceFile;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowSupernatant;
import com.zalrevio.module.floatwindow.data.FloatWindowConfig;
import com.zalrevio.module.floatwindow.usage.TopActivityChecker;
import com.zalrevio.util.BatteryOptimizationsUtil;
import com.zalrevio.utils.PageRouter;

/**
 * Callers open this screen by route path and must put the model under EXTRA_FLOAT_DIALOG_DATA_KEY.
 */
@Route(path = "/ar/activity/commonFloatWindowDialog")
public class CommonFloatWindowDialogActivity extends BaseActivity<ActivityCommonFloatWindowDialogLayoutBinding> {

    /**
     * Extras key for a serializable DTOFloatWindowModel; if it is missing or invalid,
     * parseIntentData finishes the screen at once.
     */
    public static final String EXTRA_FLOAT_DIALOG_DATA_KEY = "launch_float_dialog_extra_data_key";

    /**
     * Preference flag saved when the usage-access guide renders, so needUsagePermissionGuide stops
     * offering that guide even if access is still missing.
     */
    public static final String USAGE_PERMISSION_SHOWED_KEY = "usage_permission_showed_key";

    /**
     * Preference flag saved when the battery guide renders, so needBatteryOptimizationGuide stops
     * offering it afterwards.
     */
    public static final String BATTERY_OPTIMIZATION_SHOWED_KEY = "battery_optimization_showed_key";

    /**
     * Stays null when parsing fails; reportFloatWindowEvent then reports nothing.
     */
    private DTOFloatWindowModel floatWindowModel;
    /**
     * Source of the background image, weather text, answer options and voice file for the weather
     * state.
     */
    private DTOFloatWindowSupernatant supernatant;
    /**
     * First answer option, set only when the weather state renders; the right button jumps with
     * it, and jumpByAnswerOption accepts null.
     */
    private DTOFloatWindowSupernatant.AnswerOption answerOption;
    /**
     * Mirrors the persisted sound setting as of the last refreshVoiceIcon call, not actual
     * playback; guide states read it to decide whether to play audio.
     */
    private boolean audioPlaying;
    /**
     * True only if the sound prompt's flag was already set when the screen opened. On a first
     * visit it stays false even after the prompt renders, which keeps the battery guide out of
     * that run.
     */
    private boolean userGuideShowed;

    /**
     * Guide states in the order they can appear; the weather state is the last one and the
     * fallback.
     */
    private enum FloatWindowGuideType {
        NEW_USER_GUIDE,
        USAGE_PERMISSION_GUIDE,
        BATTERY_OPTIMIZATION_PERMISSION_GUIDE,
        WEATHER_REPORT_GUIDE;
    }

    public static final String TAG = CommonFloatWindowDialogActivity.class.getSimpleName();

    /**
     * Default state; parseIntentData replaces it, either directly or through resolveGuideType.
     */
    private FloatWindowGuideType guideType = FloatWindowGuideType.WEATHER_REPORT_GUIDE;

    @Override
    protected int provideContentView() {
        return R.layout.activity_common_float_window_dialog_layout;
    }

    @Override
    protected ActivityCommonFloatWindowDialogLayoutBinding inflateBinding() {
        return ActivityCommonFloatWindowDialogLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onViewInitialized() {
        // Light status bar text over the dialog background.
        mStatusBarBuilder.statusBarDarkFont(false).apply();
        // Releases, blocks and hides the floating window so it stays hidden while this screen is
        // up; onStop, onDestroy and the receiver allow fetching again.
        FloatWindowManager.getInstance().release();
        FloatWindowManager.getInstance().setAllowGetData(false);
        FloatWindowManager.getInstance().dismissFloatWindow();
        bindClickListeners();
    }

    @Override
    protected void performDataRequest() {
        // Registered first so that playback started by the first guide render already updates the
        // icon.
        registerAudioStateListener();
        // Must run before the guide is shown, which reads audioPlaying to decide whether to play
        // guide or weather audio.
        refreshVoiceIcon();
        // If this finishes the screen, guideType stays the weather state with a null supernatant,
        // so updateGuideView below only calls finish again.
        parseIntentData();
        // A returning user's guide was already shown by resolveGuideType in parseIntentData.
        if (!userGuideShowed) {
            updateGuideView();
        }
        // Registered last, after the guide has been chosen.
        registerScreenReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 comes from the usage-access settings screen started in onViewClicked. If access
        // is now granted, the home timer restarts and an open event is reported. Either way the
        // guide audio stops and the next guide is resolved.
        if (requestCode == 1) {
            if (TopActivityChecker.hasUsagePermission(this)) {
                // 重新启动计时器
                FloatWindowManager.getInstance().refreshHomeTimer();
                reportClickEvent("open", "desktopOnlyGuidance");
            }
            VoicePlayerManager.getInstance().stop();
            resolveGuideType();
        } else if (requestCode == 2) {
            VoicePlayerManager.getInstance().stop();
            guideType = FloatWindowGuideType.WEATHER_REPORT_GUIDE;
            updateGuideView();
            if (BatteryOptimizationsUtil.isIgnoringBatteryOptimizations(this)) {
                reportClickEvent("open", "batteryGuidance");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Allows floating-window fetching again, reports finish (skipped without a valid model),
        // then shuts down the shared voice player before the receiver is removed.
        FloatWindowManager.getInstance().setAllowGetData(true);
        reportFloatWindowEvent("finish");
        VoicePlayerManager.getInstance().pause();
        VoicePlayerManager.getInstance().stop();
        VoicePlayerManager.getInstance().release();
        unregisterScreenReceiver();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            // 页面即将结束时提前允许获取数据
            FloatWindowManager.getInstance().setAllowGetData(true);
        }
    }

    /**
     * Single click handler for all six bound views. The left button and the root area share the
     * primary action of the current state, and the right button is the secondary one. The next
     * button is shown only in the battery state and simply finishes. For example, on a first visit
     * a left tap saves sound on and resolves the next state: usage access if it is missing and was
     * never shown, otherwise the weather state.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_common_float_dialog_next_button) {
            finish();
        } else if (id == R.id.tv_common_float_dialog_left_button || id == R.id.fl_common_float_dialog_root) {
            if (guideType == FloatWindowGuideType.NEW_USER_GUIDE) {
                // 新用户引导：开启语音播报
                reportClickEvent("click", "openVoiceGuidance");
                setSoundEnabled(true);
                resolveGuideType();
            } else if (guideType == FloatWindowGuideType.USAGE_PERMISSION_GUIDE) {
                // 权限引导：启动权限设置
                reportClickEvent("click", "desktopOnlyGuidance");
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 1);
                // With sound enabled, the usage guide audio restarts from the config's asset while
                // the settings screen opens.
                if (audioPlaying) {
                    VoicePlayerManager.getInstance().stop();
                    VoicePlayerManager.getInstance().playAsset(FloatWindowConfig.getUsagePermissionAudio(), true);
                }
            } else if (guideType == FloatWindowGuideType.BATTERY_OPTIMIZATION_PERMISSION_GUIDE) {
                // 权限引导：启动权限设置
                reportClickEvent("click", "batteryGuidance");
                // The ignore-battery-optimizations request exists from API 23. Below that, or when
                // starting it throws, the flow moves on to the next guide.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        Intent openIntent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        // The package URI names this app as the target of the exemption request.
                        openIntent.setData(Uri.parse("package:" + AppContextHolder.getContext().getPackageName()));
                        startActivityForResult(openIntent, 2);
                    } catch (Exception error) {
                        resolveGuideType();
                    }
                } else {
                    resolveGuideType();
                }
            } else {
                // 天气话术条：关闭
                finish();
            }
        } else if (id == R.id.tv_common_float_dialog_right_button) {
            // 右键
            if (guideType == FloatWindowGuideType.NEW_USER_GUIDE) {
                // 新用户引导：不开启语音播报
                setSoundEnabled(false);
                // Saves sound off, then moves to the next state the same way the left button does.
                resolveGuideType();
            } else if (guideType == FloatWindowGuideType.USAGE_PERMISSION_GUIDE) {
                // 权限引导：不启动权限设置
                resolveGuideType();
            } else if (guideType == FloatWindowGuideType.WEATHER_REPORT_GUIDE) {
                // 天气话术条：对应配置的跳转
                reportFloatWindowEvent("click");
                // Finishes even when jumpByAnswerOption returns without navigating.
                jumpByAnswerOption(answerOption);
                finish();
            }
        } else if (id == R.id.iv_common_float_dialog_voice_icon) {
            // 语音
            toggleVoice();
            // On the sound prompt, tapping the icon counts as the answer: the toggled setting
            // stays and the flow moves on.
            if (guideType == FloatWindowGuideType.NEW_USER_GUIDE) {
                // 新用户引导：点击过语音图标，进入下一步引导
                resolveGuideType();
            }
        } else if (id == R.id.iv_common_float_dialog_setting) {
            // 设置：跳转到悬浮窗设置页
            reportClickEvent("click", "setting");
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setData(Uri.parse("app://" + AppContextHolder.getContext().getPackageName()
                    + "/ar/activity/floatWindowSetting"));
            PageRouter.startIntent(this, intent);
            // Finishing here lets onStop and onDestroy allow floating-window fetching again.
            finish();
        }
    }

    private void registerAudioStateListener() {
        // onStart shows the playing background and starts its drawable animation. Every other
        // callback calls refreshVoiceIcon, which resets the icon from the sound setting.
        VoicePlayerManager.getInstance().setAudioStateListener(new AudioPlayerListener() {
            @Override
            public void onError(String error) {
                // 更改语音图标
                refreshVoiceIcon();
            }

            @Override
            public void onStart(int mills) {
                ViewUtils.setViewBackground(binding.ivCommonFloatDialogVoiceIcon, R.drawable.float_window_audio_playing_bg);
                AnimDrawableUtil.start(binding.ivCommonFloatDialogVoiceIcon);
            }

            @Override
            public void onStop() {
                refreshVoiceIcon();
            }

            @Override
            public void onComplete() {
                refreshVoiceIcon();
            }

            @Override
            public void onPause() {
                refreshVoiceIcon();
            }

            @Override
            public void onResume() {
                refreshVoiceIcon();
            }
        });
    }

    /**
     * True only when usage access is missing and the guide has never rendered. Missing access with
     * the flag false gives true; once the guide renders it gives false from then on.
     */
    private boolean needUsagePermissionGuide() {
        return !TopActivityChecker.hasUsagePermission(this) &&
                !PrefsStore.getInstance().getBoolean(USAGE_PERMISSION_SHOWED_KEY, false);
    }

    /**
     * True only when the app is not exempt from battery optimization and this guide has never
     * rendered.
     */
    private boolean needBatteryOptimizationGuide() {
        return !BatteryOptimizationsUtil.isIgnoringBatteryOptimizations(this)
                && !PrefsStore.getInstance().getBoolean(BATTERY_OPTIMIZATION_SHOWED_KEY, false);
    }

    /**
     * Chooses a target by ad type. Webview passes the link as an extra with a webview action.
     * Deeplink sets the URI as intent data. Any other type opens NewMainActivity with the default
     * city's ids, or else the located city's ids, or no city extras if neither exists. An empty
     * link or deeplink returns without navigating.
     */
    private void jumpByAnswerOption(DTOFloatWindowSupernatant.AnswerOption option) {
        if (option == null || !option.isAvailable()) {
            Trace.w(TAG, "dealIntentJump() fail, because answerOption is not validate");
            return;
        }
        if (TextUtils.equals(option.getAdType(), "webview")) {
            if (!StringUtil.isNotEmpty(option.getLink())) {
                return;
            }
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setAction("action_webview");
            intent.putExtra("redirect_webview_content", option.getLink());
            PageRouter.startIntent(this, intent);
        } else if (TextUtils.equals(option.getAdType(), "deeplink")) {
            String deeplink = option.getDeeplink();
            if (!StringUtil.isNotEmpty(option.getDeeplink())) {
                return;
            }
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.setData(Uri.parse(deeplink));
            PageRouter.startIntent(this, intent);
        } else {
            Intent intent = new Intent(this, NewMainActivity.class);
            DBMenuArea cityInfoBean = UserAreaRepository.getInstance().getDefaultCity();
            if (cityInfoBean == null) {
                cityInfoBean = UserAreaRepository.getInstance().getLocationCity();
            }
            if (cityInfoBean != null) {
                intent.putExtra("redirect_city_id", cityInfoBean.getAreaId());
                intent.putExtra("redirect_city_aoi_id", cityInfoBean.getAoiId());
            }
            PageRouter.startIntent(this, intent);
        }
    }

    private void parseIntentData() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            reportError("intent data is not available");
            finish();
            return;
        }
        // The cast needs the extra to be a DTOFloatWindowModel; any other serializable type would
        // throw here.
        floatWindowModel = (DTOFloatWindowModel) getIntent().getExtras().getSerializable(EXTRA_FLOAT_DIALOG_DATA_KEY);
        if (floatWindowModel == null || !floatWindowModel.isAvailable()) {
            reportError("floatWindowModel data is not available");
            finish();
            return;
        }
        supernatant = floatWindowModel.getSupernatant();
        // 是否已展示过新用户引导
        userGuideShowed = PrefsStore.getInstance().getBoolean("tttq_float_dialog_user_guide_showed_key", false);
        // Only the first-visit path leaves rendering to performDataRequest. The else branch
        // renders at once through resolveGuideType, which is why performDataRequest skips
        // updateGuideView then.
        if (!userGuideShowed) {
            guideType = FloatWindowGuideType.NEW_USER_GUIDE;
        } else {
            // 用户指南判断
            resolveGuideType();
        }
        // The background loads only for a valid supernatant with a non-empty URL, using a 29dp
        // rounded-corner transformation.
        if (supernatant.isAvailable() && StringUtil.isNotEmpty(supernatant.getBackgroundUrl())) {
            ImageRequest builder = new ImageRequest();
            builder.into(binding.ivCommonFloatDialogBackground)
                    .url(supernatant.getBackgroundUrl())
                    .transformation(new RoundedCornersTransformation(DensityUtil.dp2px(29.0F), false, false, true, true));
            ImageService.load(builder);
        }
    }

    /**
     * Turning sound off stops playback and reports offSound before the flag flips. Turning it on
     * does not start playback by itself.
     */
    private void toggleVoice() {
        boolean soundOn = FloatWindowConfig.isSoundEnabled();
        if (soundOn) {
            // 当前是开启声音状态，静音
            VoicePlayerManager.getInstance().stop();
            reportClickEvent("click", "offSound");
        }
        setSoundEnabled(!soundOn);
    }

    private void registerScreenReceiver() {
        if (screenReceiver == null) {
            return;
        }
        try {
            // Screen-off and close-system-dialogs actions are the only two that onReceive handles.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(screenReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClickListeners() {
        binding.tvCommonFloatDialogNextButton.setOnClickListener(this::onViewClicked);
        binding.tvCommonFloatDialogLeftButton.setOnClickListener(this::onViewClicked);
        // The root container is clickable too and acts like the left button.
        binding.flCommonFloatDialogRoot.setOnClickListener(this::onViewClicked);
        binding.tvCommonFloatDialogRightButton.setOnClickListener(this::onViewClicked);
        binding.ivCommonFloatDialogVoiceIcon.setOnClickListener(this::onViewClicked);
        binding.ivCommonFloatDialogSetting.setOnClickListener(this::onViewClicked);
    }

    /**
     * Refreshes audioPlaying together with the icon so the next guide render sees the new setting.
     */
    private void setSoundEnabled(boolean enabled) {
        FloatWindowConfig.saveSoundEnabled(enabled);
        refreshVoiceIcon();
    }

    private void reportAdExposure() {
        EventReporter.report(new EventBuilder()
                .action("show")
                .layer("position")
                .module("floatWindow")
                .target("xxlAdUnderFloatWindow"));

    }

    /**
     * Empty messages are not reported.
     */
    private void reportError(String error) {
        if (!StringUtil.isNotEmpty(error)) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .action("error")
                .layer("floatingWindowLayer")
                .extra(error));
    }

    /**
     * Display mode is auto when the supernatant is valid and expanded, otherwise normal. Audio
     * state comes from the persisted sound setting. Nothing is reported without a valid model.
     */
    private void reportFloatWindowEvent(String type) {
        if (!StringUtil.isNotEmpty(type) || floatWindowModel == null || !floatWindowModel.isAvailable()) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .action(type)
                .layer("floatingWindowLayer")
                .extra(floatWindowModel.getType())
                .eventName(floatWindowModel.getEventName())
                .displayMode(DTOBaseModel.isValidate(supernatant) && supernatant.isExpanded() ?
                        "auto" : "normal")
                .audioState(FloatWindowConfig.isSoundEnabled() ?
                        "sound" : "offSound"));
    }

    private void reportClickEvent(String action, String target) {
        if (!StringUtil.isNotEmpty(action, target)) {
            return;
        }
        EventReporter.report(new EventBuilder()
                .action(action)
                .layer("floatingWindowLayer")
                .target(target));
    }

    /**
     * Priority is usage access, then battery (for returning users only), then weather; it always
     * renders. Example: a returning user with usage access granted, no battery exemption and the
     * battery flag unset gets the battery guide.
     */
    private void resolveGuideType() {
        if (needUsagePermissionGuide()) {
            guideType = FloatWindowGuideType.USAGE_PERMISSION_GUIDE;
        } else if (needBatteryOptimizationGuide() && userGuideShowed) {
            guideType = FloatWindowGuideType.BATTERY_OPTIMIZATION_PERMISSION_GUIDE;
        } else {
            guideType = FloatWindowGuideType.WEATHER_REPORT_GUIDE;
        }
        updateGuideView();
    }

    private void updateGuideView() {
        switch (guideType) {
            // Each guide state saves its flag when it renders, not when it is answered, so leaving
            // the screen during a guide still stops that guide from showing again.
            case NEW_USER_GUIDE:
                // 新用户引导，只适用第一次新手引导
                binding.tvCommonFloatDialogContent.setText("点击声音按钮，可以随时开关声音哦~");
                binding.tvCommonFloatDialogLeftButton.setText("方便听声音");
                binding.tvCommonFloatDialogRightButton.setText("不方便");
                binding.tvCommonFloatDialogNextButton.setVisibility(View.GONE);
                // Once saved, later launches set userGuideShowed to true and go through
                // resolveGuideType instead.
                PrefsStore.getInstance().saveBoolean("tttq_float_dialog_user_guide_showed_key", true);
                reportClickEvent("show", "openVoiceGuidance");
                break;
            case USAGE_PERMISSION_GUIDE:
                binding.tvCommonFloatDialogContent.setText("欢迎使用天气悬浮窗，将为您设置免打扰模式，更好用哦~");
                binding.tvCommonFloatDialogLeftButton.setText("好的");
                binding.tvCommonFloatDialogRightButton.setText("不用");
                binding.tvCommonFloatDialogNextButton.setVisibility(View.GONE);
                // Audio plays only while the sound setting is on; playAsset's true argument is
                // passed as given.
                if (audioPlaying) {
                    VoicePlayerManager.getInstance().stop();
                    VoicePlayerManager.getInstance().playAsset("float_window_usage_permission_guide.mp3", true);
                }
                PrefsStore.getInstance().saveBoolean(USAGE_PERMISSION_SHOWED_KEY, true);
                reportClickEvent("show", "desktopOnlyGuidance");
                break;
            case BATTERY_OPTIMIZATION_PERMISSION_GUIDE:
                binding.tvCommonFloatDialogContent.setText("欢迎使用天气悬浮窗，开启电量权限，悬浮窗服务更加稳定哦~");
                binding.tvCommonFloatDialogLeftButton.setText("好的");
                binding.tvCommonFloatDialogRightButton.setVisibility(View.GONE);
                binding.tvCommonFloatDialogNextButton.setVisibility(View.VISIBLE);
                if (audioPlaying) {
                    VoicePlayerManager.getInstance().stop();
                    VoicePlayerManager.getInstance().playAsset("float_window_battery_permission_guide.mp3", true);
                }
                PrefsStore.getInstance().saveBoolean(BATTERY_OPTIMIZATION_SHOWED_KEY, true);
                reportClickEvent("show", "batteryGuidance");
                break;
            case WEATHER_REPORT_GUIDE:
                // Without text or usable answer options there is nothing to show, so the screen
                // closes.
                if (supernatant == null || !supernatant.isAvailable() || !StringUtil.isNotEmpty(supernatant.getContent())
                        || !CollectionUtil.isAllNotEmpty(supernatant.getAnswerOptions())) {
                    finish();
                    return;
                }
                binding.tvCommonFloatDialogContent.setText(supernatant.getContent());
                // The left button closes the dialog. The right button stays hidden unless the
                // first option is valid.
                binding.tvCommonFloatDialogLeftButton.setText("知道了");
                binding.tvCommonFloatDialogRightButton.setVisibility(View.GONE);
                binding.tvCommonFloatDialogNextButton.setVisibility(View.GONE);
                // Only the first answer option is ever used.
                if (supernatant.getAnswerOptions().size() >= 1) {
                    answerOption = supernatant.getAnswerOptions().get(0);
                    if (answerOption != null && answerOption.isAvailable()) {
                        binding.tvCommonFloatDialogRightButton.setText(answerOption.getText());
                        binding.tvCommonFloatDialogRightButton.setVisibility(View.VISIBLE);
                    }
                }
                // The voice plays only when sound is on and both the URL and the MD5 are
                // non-empty.
                if (audioPlaying && StringUtil.isNotEmpty(supernatant.getVoiceUrl(), supernatant.getVoiceMd5())) {
                    VoicePlayerManager.getInstance().play(new VoiceFile(supernatant.getVoiceUrl(), supernatant.getVoiceMd5(), true));
                }
                // Only the weather state reports the floating-window show event.
                reportFloatWindowEvent("show");
                break;
        }
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver == null) {
            return;
        }
        unregisterReceiver(screenReceiver);
    }

    /**
     * Screen off pauses and stops audio but keeps the dialog open. Closing system dialogs allows
     * fetching again before finishing, ahead of onDestroy doing the same.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                VoicePlayerManager.getInstance().pause();
                VoicePlayerManager.getInstance().stop();
            } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                FloatWindowManager.getInstance().setAllowGetData(true);
                CommonFloatWindowDialogActivity.this.finish();
            }
        }
    };

    /**
     * Called after each setting change and playback callback; sets both audioPlaying and the icon
     * from the persisted sound setting.
     */
    private void refreshVoiceIcon() {
        audioPlaying = FloatWindowConfig.isSoundEnabled();
        binding.ivCommonFloatDialogVoiceIcon.setImageResource(audioPlaying ? R.drawable.float_dialog_audio_3 : R.drawable.float_dialog_audio_close);
    }
}
