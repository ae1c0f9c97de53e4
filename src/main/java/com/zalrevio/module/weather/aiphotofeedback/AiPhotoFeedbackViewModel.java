/*
 * Drives a photo weather feedback flow whose progress the UI observes through modeLiveData and
 * loadingLiveData. uploadBitmap hands the picture to FileUploader; its save callback records
 * localImagePath and switches to RECOGNIZING, and the callback from createUploadCallback stores
 * imageUrl and calls recognizeImage, whose reply picks a result mode. submitWithWeather or
 * submitWithoutWeather then sends imageUrl, recogResult and the area and weather given to
 * setAreaInfo through submitFeedback. A valid reply switches to SUBMIT_OK and saves a done flag in
 * PrefsStore, while each setMode keeps the prior mode in previousMode.
 */
package com.zalrevio.module.weather.aiphotofeedback;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackRecogResult;
import com.zalrevio.data.remote.model.DTOAiPhotoFeedbackResult;
import com.zalrevio.module.fileupload.FileUploader;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.utils.callback.DataCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * AI识图反馈 ViewModel
 */
public class AiPhotoFeedbackViewModel extends ViewModel {

    private static final String TAG = "AiPhotoFeedbackViewModel";
    // 反馈流程状态 Key
    private static final String DONE_KEY = "aiPhotoFeedbackDone";
    /**
     * 上传业务类型
     */
    private static final String FEEDBACK_TYPE = "feedback";
    /**
     * Recognitions with confidence at or above this value count as good: 75 gives GOOD_RESULT, 74
     * gives BAD_RESULT.
     */
    private static final int CONFIDENCE_THRESHOLD = 75;

    /**
     * Returns the instance scoped to the activity, so every caller passing the same activity
     * shares one flow state; returns null once the activity is no longer alive, so callers must
     * check the result.
     */
    public static AiPhotoFeedbackViewModel getInstance(FragmentActivity activity) {
        if (AppContextHolder.isActivityAlive(activity)) {
            return ViewModelProviders.of(activity).get(AiPhotoFeedbackViewModel.class);
        }
        return null;
    }

    /**
     * 流程是否已经走过
     */
    public static boolean isFeedbackDone() {
        // Defaults to false when the flag was never saved; the submit success path sets it through
        // markFeedbackDone.
        return PrefsStore.getInstance().getBoolean(DONE_KEY, false);
    }

    /**
     * 标记流程已经走过
     */
    static void markFeedbackDone() {
        saveFeedbackDone();
    }

    private static void saveFeedbackDone() {
        PrefsStore.getInstance().saveBoolean(DONE_KEY, true);
    }

    // 上传后反馈的url
    private String imageUrl;
    // 图片保存后的路径
    private String localImagePath;
    // 当前图片 可能为空
    private Bitmap bitmap;
    // 地区信息
    private DBMenuArea area;
    // 实时天气
    private String realtimeWeather;
    // 识图结果
    private DTOAiPhotoFeedbackRecogResult recogResult;
    // 反馈结果
    private DTOAiPhotoFeedbackResult feedbackResult;
    // 状态
    private final MutableLiveData<Mode> modeLiveData = new MutableLiveData<>();
    // loading
    private final MutableLiveData<Boolean> loadingLiveData = new MutableLiveData<>();

    /**
     * Mode that was current before the latest setMode call; null after resetState.
     */
    private Mode previousMode;

    /**
     * Builds the callback for the remote upload: success stores the returned URL as imageUrl and
     * starts recognition on it, failure switches to ERROR and shows the error text.
     */
    private DataCallback<String> createUploadCallback() {
        return new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String data) {
                Trace.i(TAG, "uploadImage onSuccess: " + data);
                AiPhotoFeedbackViewModel.this.imageUrl = data;
                recognizeImage(data);
            }

            @Override
            public void onError(String error) {
                Trace.w(TAG, "uploadImage onError: " + error);
                setMode(Mode.ERROR);
                ToastUtils.show(error);
            }
        };
    }

    /**
     * 识别图片
     */
    private void recognizeImage(@NonNull String path) {
        // Recognition runs, and its reply is applied, only while the flow is in RECOGNIZING, so a
        // reply arriving after the mode has moved on is dropped.
        if (modeLiveData.getValue() != Mode.RECOGNIZING) {
            return;
        }
        // Cleared first so the submit methods, which require a non-null recogResult, cannot use a
        // result from an earlier image while this request is pending.
        recogResult = null;
        // The request runs on the io scheduler and its callbacks on the main thread; the timestamp
        // is in seconds, so 1234567 ms is sent as 1234.
        RequestApiFactory.createRequestApi()
                .aiPhotoFeedbackRecognize(path, System.currentTimeMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAiPhotoFeedbackRecogResult>() {

                    @Override
                    protected void onFailure(long code, String message) {
                        Trace.e(TAG, "recognizeImage error，code：" + code + "，message：" + message);
                        if (modeLiveData.getValue() != Mode.RECOGNIZING) {
                            return;
                        }
                        setMode(Mode.ERROR);
                        ToastUtils.show(message);
                    }

                    @Override
                    public void onNext(DTOAiPhotoFeedbackRecogResult dtoResult) {
                        if (modeLiveData.getValue() != Mode.RECOGNIZING) {
                            return;
                        }
                        // An invalid body switches to ERROR without a toast, unlike onFailure,
                        // which shows the server message.
                        if (!DTOBaseModel.isValidate(dtoResult)) {
                            Trace.e(TAG, "recognizeImage success，but data is invalid");
                            setMode(Mode.ERROR);
                            return;
                        }
                        Trace.i(TAG, "recognizeImage success");

                        recogResult = dtoResult;

                        // Order matters: an illegal image wins even if it carries a weather, an
                        // empty weather gives NO_RESULT whatever the confidence, and only then is
                        // confidence compared with the threshold.
                        if (dtoResult.isIllegal()) {
                            setMode(Mode.ILLEGAL);
                        } else if (!StringUtil.isNotEmpty(dtoResult.getWeather())) {
                            setMode(Mode.NO_RESULT);
                        } else if (dtoResult.getConfidence() >= CONFIDENCE_THRESHOLD) {
                            setMode(Mode.GOOD_RESULT);
                        } else {
                            setMode(Mode.BAD_RESULT);
                        }
                    }
                });
    }

    /**
     * Recycles the held bitmap before dropping it, which is why uploadBitmap calls this before
     * storing its new bitmap; area and realtimeWeather are kept.
     */
    private void resetState() {
        imageUrl = null;
        localImagePath=null;
        if (BitmapUtils.isValid(bitmap)) {
            bitmap.recycle();
        }
        bitmap = null;
        recogResult = null;
        feedbackResult = null;
        previousMode = null;
    }

    /**
     * 提交反馈
     */
    private void submitFeedback(@NonNull String path, @NonNull DTOAiPhotoFeedbackRecogResult recogResult, String weather, String subWeather, String realWeather, DBMenuArea area) {
        // Defaults sent when area is null: empty id and type and coordinates 0,0.
        String realNetAreaId = "";
        String realNetAreaType = "";
        double longitude = 0;
        double latitude = 0;
        if (area != null) {
            realNetAreaId = String.valueOf(area.getRealNetAreaId());
            realNetAreaType = String.valueOf(area.getRealNetAreaType());

            // A located area uses its live location; otherwise stored coordinates are taken only
            // if both are non-zero, so latitude 31.2 with longitude 0 still sends 0,0.
            if (area.isLocation() && area.getLocationInfo() != null) {
                latitude = area.getLocationInfo().getLatitude();
                longitude = area.getLocationInfo().getLongitude();
            } else if (area.getLatitude() != 0.0 && area.getLongitude() != 0.0) {
                longitude = area.getLongitude();
                latitude = area.getLatitude();
            }
        }
        // Cleared again in both callbacks, so the loading flag falls back on success, invalid data
        // and failure alike.
        loadingLiveData.postValue(true);
        feedbackResult = null;
        RequestApiFactory.createRequestApi()
                .aiPhotoFeedback(path, recogResult.getWeather(), String.valueOf(recogResult.getConfidence()),
                        weather, subWeather, realWeather, realNetAreaId, realNetAreaType,
                        longitude, latitude, System.currentTimeMillis() / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOAiPhotoFeedbackResult>() {

                    @Override
                    protected void onFailure(long code, String message) {
                        // The mode is left unchanged on failure, so the same submit can be tried
                        // again.
                        Trace.e(TAG, "submitFeedback error，code：" + code + "，message：" + message);
                        loadingLiveData.postValue(false);
                        ToastUtils.show(message);

                    }

                    @Override
                    public void onNext(DTOAiPhotoFeedbackResult dtoResult) {
                        loadingLiveData.postValue(false);
                        if (!DTOBaseModel.isValidate(dtoResult)) {
                            Trace.e(TAG, "submitFeedback success，but data is invalid");
                            ToastUtils.show("提交失败，请稍后重试");
                            return;
                        }
                        Trace.i(TAG, "submitFeedback success");
                        // Stored before SUBMIT_OK is posted so observers reacting to that mode can
                        // read it through getFeedbackResult.
                        feedbackResult = dtoResult;
                        setMode(Mode.SUBMIT_OK);
                        markFeedbackDone();
                    }
                });
    }

    public DTOAiPhotoFeedbackResult getFeedbackResult() {
        return feedbackResult;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }
    public Mode getPreviousMode() {
        return previousMode;
    }

    public LiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    public LiveData<Mode> getModeLiveData() {
        return modeLiveData;
    }

    public DTOAiPhotoFeedbackRecogResult getRecogResult() {
        return recogResult;
    }

    /**
     * Must be called before submitting, because submitFeedback reads these fields; a null area
     * sends empty area data.
     */
    public void setAreaInfo(DBMenuArea area, String realtimeWeather) {
        this.area = area;
        this.realtimeWeather = realtimeWeather;
    }

    public void clear() {
        resetState();
    }

    /**
     * Does nothing when no bitmap, saved path or URL is held, as right after clear().
     */
    public void startRecognize() {
        if (!BitmapUtils.isValid(bitmap) && !StringUtil.isNotEmpty(localImagePath) && !StringUtil.isNotEmpty(imageUrl)) {
            return;
        }
        // Source priority: a live bitmap is uploaded anew, else the saved file at localImagePath is
        // uploaded again, else an already uploaded imageUrl is only recognized.
        if (BitmapUtils.isValid(bitmap)) {
            uploadBitmap(bitmap);
        } else if (StringUtil.isNotEmpty(localImagePath)) {
            setMode(Mode.RECOGNIZING);
            FileUploader.uploadFile(FEEDBACK_TYPE, localImagePath, createUploadCallback());
        } else if (StringUtil.isNotEmpty(imageUrl)) {
            setMode(Mode.RECOGNIZING);
            recognizeImage(imageUrl);
        }
    }

    public void submitWithWeather(String weather, String subWeather) {
        // Silently ignored until both an upload URL and a recognition result exist.
        if (imageUrl != null && recogResult != null) {
            submitFeedback(imageUrl, recogResult, weather, subWeather, realtimeWeather, area);
        }
    }

    public void submitWithoutWeather() {
        if (imageUrl != null && recogResult != null) {
            // Same as submitWithWeather but sends null weather and subWeather, leaving only the
            // recognized weather and realtimeWeather.
            submitFeedback(imageUrl, recogResult, null, null, realtimeWeather, area);
        }
    }

    /**
     * The first callback's data is stored as localImagePath, while the callback from
     * createUploadCallback handles the uploaded URL and recognition.
     */
    public void uploadBitmap(Bitmap bitmap) {
        resetState();
        this.bitmap = bitmap;

        loadingLiveData.postValue(true);
        FileUploader.uploadBitmap(FEEDBACK_TYPE, bitmap, new DataCallback<String>() {
            @Override
            public void onSuccess(@NonNull String data) {
                Trace.i(TAG, "uploadImage save success: " + data);
                loadingLiveData.postValue(false);
                localImagePath=data;
                // The reference is dropped without recycling, so later retries go through
                // localImagePath instead of the bitmap.
                AiPhotoFeedbackViewModel.this.bitmap = null;
                // Setting RECOGNIZING here lets the later upload callback pass the mode check in
                // recognizeImage.
                setMode(Mode.RECOGNIZING);
            }

            @Override
            public void onError(String error) {
                loadingLiveData.postValue(false);
                // A failed save returns the flow to CAMERA rather than ERROR.
                setMode(Mode.CAMERA);
                ToastUtils.show(error);
            }
        }, createUploadCallback());
    }

    public void setMode(Mode mode) {
        // postValue hands the new mode to observers later on the main thread, so this works from
        // any thread, but getValue may still show the old mode right after the call.
        previousMode = modeLiveData.getValue();
        modeLiveData.postValue(mode);
    }

    /**
     * RECOGNIZING gates recognition replies; ILLEGAL, GOOD_RESULT, BAD_RESULT and NO_RESULT come
     * from a recognition reply, ERROR from upload or recognition failures, CAMERA from a failed
     * save and SUBMIT_OK from a valid submit.
     */
    public enum Mode {
        CAMERA,
        RECOGNIZING,
        ERROR,
        ILLEGAL,
        GOOD_RESULT,
        BAD_RESULT,
        NO_RESULT,
        MANUAL_SELECT,
        SUBMIT_OK,
    }
}
