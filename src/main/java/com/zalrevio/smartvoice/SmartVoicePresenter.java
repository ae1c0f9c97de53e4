package com.zalrevio.smartvoice;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.DialogUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.widget.CannotCancelLoadingDialogToast;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.voiceplay.download.VoiceFileDownloader;
import com.zalrevio.smartvoice.bean.DTOVoicePlayModel;
import com.zalrevio.smartvoice.view.SmartVoiceView;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Starts the smart voice broadcast from a page: asks the server for the broadcast of the area
 * (smartVoice, or nearbyCitiesVoice for the cities around it), downloads its voice and shows it in
 * a SmartVoiceView over the page, which the back key closes.
 */
public class SmartVoicePresenter {

    private static final String TAG = "SmartVoicePresenter";
    private static final long CLICK_INTERVAL_MS = 1000L;
    private static final int MAX_AREA_COUNT = 9;

    private final Fragment fragment;
    private final Callback callback;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CannotCancelLoadingDialogToast loadingDialog;
    private SmartVoiceView voiceView;
    private OnBackPressedCallback backCallback;
    private long lastClickTime;

    public SmartVoicePresenter(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    /**
     * Plays the broadcast of the area for the day (yyyyMMdd; null for today). Taps within a second
     * of the last one are ignored.
     */
    public void start(DBMenuArea area, String date, boolean isAroundArea) {
        long now = System.currentTimeMillis();
        if (area == null || Math.abs(now - lastClickTime) < CLICK_INTERVAL_MS || !isHostAlive()) {
            return;
        }
        lastClickTime = now;
        showLoading();
        Observable<DTOVoicePlayModel> request = isAroundArea
                ? RequestApiFactory.createRequestApi().getAroundAreaSmartVoicePlayData(area.getRealNetAreaId(), area.getRealNetAreaType(), "")
                : RequestApiFactory.createRequestApi().getSmartVoicePlayData(area.getRealNetAreaId(), area.getRealNetAreaType(), areaList(), date);
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVoiceData, error -> {
                    Trace.warn(TAG, "voice data failed: " + error);
                    onLoadFailed();
                }));
    }

    private static String areaList() {
        List<DBMenuArea> areas = AreaModel.getInstance().getAreas();
        StringBuilder list = new StringBuilder();
        if (areas != null) {
            for (int i = 0; i < areas.size() && i < MAX_AREA_COUNT; i++) {
                DBMenuArea item = areas.get(i);
                if (item == null) {
                    continue;
                }
                if (list.length() > 0) {
                    list.append(',');
                }
                list.append(item.getRealNetAreaId()).append('_').append(item.getRealNetAreaType());
            }
        }
        return list.toString();
    }

    private void onVoiceData(DTOVoicePlayModel model) {
        if (!DTOBaseModel.isValidate(model)) {
            onLoadFailed();
            return;
        }
        disposables.add(VoiceFileDownloader.download(AppContextHolder.getContext(), model.getVoiceUrl(), model.getVoiceMd5(),
                new VoiceFileDownloader.Callback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(File file) {
                        dismissLoading();
                        model.setFilePath(file.getAbsolutePath());
                        showVoice(model);
                    }

                    @Override
                    public void onError(String reason) {
                        Trace.warn(TAG, "voice download failed: " + reason);
                        onLoadFailed();
                    }
                }));
    }

    private void onLoadFailed() {
        dismissLoading();
        if (isHostAlive()) {
            ToastUtils.showToast("语音播报加载失败，请稍后重试");
        }
    }

    /**
     * Shows the broadcast over the page, unless the page has gone out of sight meanwhile.
     */
    private void showVoice(DTOVoicePlayModel model) {
        if (!isHostAlive() || (callback != null && !callback.isFragOnShowing())) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        if (callback != null) {
            model.setAreaWeatherInfo(callback.getWeatherInfo());
            model.setUpdateTimestamp(callback.getUpdateTimestamp());
        }
        closeVoice();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        SmartVoiceView view = new SmartVoiceView(fragment.getViewLifecycleOwnerLiveData().getValue() != null
                ? fragment.getViewLifecycleOwner().getLifecycle() : fragment.getLifecycle(), activity);
        view.setVoicePlayCallback(new SmartVoiceView.IVoicePlayCallback() {
            @Override
            public boolean isPageVisible() {
                return callback == null || callback.isFragOnShowing();
            }

            @Override
            public void onVoicePlayViewHidden() {
                closeVoice();
            }
        });
        content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        voiceView = view;
        backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                closeVoice();
            }
        };
        activity.getOnBackPressedDispatcher().addCallback(fragment, backCallback);
        scaleInFrom(view, callback == null ? null : callback.getScaleTargetView());
        view.startVoicePlay(model);
    }

    /**
     * The page grows out of the button that opened it.
     */
    private static void scaleInFrom(View view, View target) {
        if (target == null || !target.isAttachedToWindow()) {
            return;
        }
        int[] location = new int[2];
        target.getLocationInWindow(location);
        view.setPivotX(location[0] + target.getWidth() / 2f);
        view.setPivotY(location[1] + target.getHeight() / 2f);
        view.setScaleX(0.1f);
        view.setScaleY(0.1f);
        view.setAlpha(0f);
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(300).start();
    }

    public boolean isShowing() {
        return voiceView != null && voiceView.getParent() != null;
    }

    public SmartVoiceView getVoiceView() {
        return voiceView;
    }

    /**
     * Stops the broadcast and takes its page away.
     */
    public void closeVoice() {
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (voiceView != null) {
            voiceView.resetVoice();
            if (voiceView.getParent() instanceof ViewGroup) {
                ((ViewGroup) voiceView.getParent()).removeView(voiceView);
            }
            voiceView = null;
        }
    }

    public void release() {
        disposables.clear();
        dismissLoading();
        closeVoice();
    }

    private boolean isHostAlive() {
        if (fragment == null || !fragment.isAdded()) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return AppContextHolder.isActivityAlive(activity);
    }

    private void showLoading() {
        dismissLoading();
        loadingDialog = ToastUtils.createLoadingDialog("语音加载中");
        DialogUtil.showDialog(fragment.getActivity(), loadingDialog);
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            DialogUtil.dismiss(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * What the presenter asks the page that starts the broadcast.
     */
    public interface Callback {
        /** When the page's weather was updated (ms). */
        long getUpdateTimestamp();

        AreaWeatherInfo getWeatherInfo();

        /** Whether the page is in sight; a broadcast that loads after it went away is not shown. */
        boolean isFragOnShowing();

        /** The button the broadcast grows out of; none by default. */
        default View getScaleTargetView() {
            return null;
        }
    }
}
