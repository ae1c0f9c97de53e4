/*
 * Fetches a report for one area and then its voice file, publishing the outcome through two
 * LiveData streams. loadReport sends the area, the user's first few cities and a first-call marker
 * to the request API on an io thread, and handles the answer on the main thread in onReport.
 * onReport stamps the model with the caller's flag and the cache folder for videos, then starts a
 * voice download guarded by a timer. The model reaches reportData only after the voice file is
 * saved, and background videos are fetched afterwards without being waited for. Every subscription
 * goes into one CompositeDisposable that is cleared with the ViewModel.
 */
package com.zalrevio.aireport.data;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.aireport.bean.DTOAIReportModel;
import com.zalrevio.aireport.bean.DTOAIReportSubScene;
import com.zalrevio.aireport.bean.DTOFile;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.midware.voiceplay.bean.VoiceFileResultBean;
import com.zalrevio.midware.voiceplay.download.VoiceFileDownloader;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads an AI report: asks aiVoiceV2 for the area, then downloads its voice, telling the loading
 * state through voiceLoadState (start, progress, done, timeout, error). A report whose voice is
 * ready goes to reportData, marked with the flag of the request; a failed request gives null.
 */
public class AIReportViewModel extends ViewModel {

    private static final String TAG = "AIReportViewModel";
    /** The report version the app plays. */
    static final int AI_VOICE_VERSION = 2;
    /**
     * Seconds the voice download may take; if the timer fires first, the download is disposed and
     * a timeout state is published instead of the report.
     */
    static final long VOICE_TIMEOUT_SECONDS = 20;
    private static final String VIDEO_FOLDER = "aireport_video";
    /**
     * At most this many entries of the area list are read by areaList, so null entries among them
     * still use up slots.
     */
    private static final int MAX_AREA_COUNT = 9;

    private final MutableLiveData<DTOAIReportModel> reportData = new MutableLiveData<>();
    private final MutableLiveData<VoiceFileResultBean> voiceLoadState = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Holds the request, then the voice download once onReport replaces it, so disposing it
     * cancels whichever stage is running.
     */
    private Disposable loadingDisposable;
    /**
     * The timer of the latest voice download, kept so a new loadReport can cancel it before it
     * fires and disposes the new request held in loadingDisposable.
     */
    private Disposable voiceTimeout;
    /**
     * True only until the first loadReport of this ViewModel; it is cleared before the request
     * answers, so a failed first request still uses it up.
     */
    private boolean firstReport = true;

    public static AIReportViewModel getFromFragment(Fragment fragment) {
        return fragment == null ? null : new ViewModelProvider(fragment).get(AIReportViewModel.class);
    }

    public static AIReportViewModel getFromActivity(FragmentActivity activity) {
        return activity == null ? null : new ViewModelProvider(activity).get(AIReportViewModel.class);
    }

    public LiveData<DTOAIReportModel> getReportData() {
        return reportData;
    }

    public LiveData<VoiceFileResultBean> getVoiceLoadState() {
        return voiceLoadState;
    }

    /**
     * Loads the report of the area; a null scenesType asks for the default report. A load still
     * running is dropped.
     */
    public void loadReport(DBMenuArea area, FragmentActivity activity, String flag, String scenesType) {
        // Without an area nothing is asked for, and an earlier load keeps running.
        if (area == null) {
            return;
        }
        // Drops the earlier request or voice download so its answer can't overwrite the new
        // report.
        if (loadingDisposable != null) {
            loadingDisposable.dispose();
        }
        if (voiceTimeout != null) {
            voiceTimeout.dispose();
        }
        // onReport needs a context for the cache folder and the download; the activity's
        // application context is used, or the app-wide one when no activity is given.
        Context context = activity != null ? activity.getApplicationContext() : AppContextHolder.getContext();
        // Sent as "1" on the first load of this ViewModel and "0" on every later one.
        String isFirst = firstReport ? "1" : "0";
        firstReport = false;
        // The request runs on an io thread and its answer comes back on the main thread, where
        // setValue on the LiveData is allowed.
        loadingDisposable = RequestApiFactory.createRequestApi()
                .getAIReport(area.getRealNetAreaId(), area.getRealNetAreaType(), area.getDisplayedFullAreaName(),
                        areaList(), isFirst, scenesType, AI_VOICE_VERSION)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> onReport(context, model, flag),
                        error -> {
                            Trace.warn(TAG, "aiVoiceV2 failed: " + error);
                            // A failed request publishes null, the same as an unavailable report,
                            // so observers handle one empty case.
                            reportData.setValue(null);
                        });
        disposables.add(loadingDisposable);
    }

    /**
     * The user's cities as "areaId_areaType" joined by commas, for the city strip.
     */
    private static String areaList() {
        List<DBMenuArea> areas = AreaModel.getInstance().getAreas();
        StringBuilder list = new StringBuilder();
        if (areas != null) {
            // Reads at most the first MAX_AREA_COUNT entries; for areas [101/1, null, 202/2] the
            // result is "101_1,202_2", and it is empty when there are no areas.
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

    private void onReport(Context context, DTOAIReportModel model, String flag) {
        // A null or unavailable model ends the load with null and starts no download.
        if (model == null || !model.isAvailable()) {
            reportData.setValue(null);
            return;
        }
        // The caller's flag rides on the model so observers can tell which request it answers.
        model.setFlag(flag);
        // Videos live under the app's cache folder; the same path goes onto the model for the
        // background view and is used by downloadVideos.
        File videoFolder = new File(context.getCacheDir(), VIDEO_FOLDER);
        model.setVideoBgFolderPath(videoFolder.getAbsolutePath());
        voiceLoadState.setValue(new VoiceFileResultBean(VoiceFileResultBean.STATE_START, 0));
        // Fires on the main thread after VOICE_TIMEOUT_SECONDS; it disposes the download in
        // loadingDisposable and publishes STATE_TIMEOUT, leaving reportData unchanged.
        Disposable timeout = Observable.timer(VOICE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (loadingDisposable != null) {
                        loadingDisposable.dispose();
                    }
                    voiceLoadState.setValue(new VoiceFileResultBean(VoiceFileResultBean.STATE_TIMEOUT, 0));
                });
        // Replaces the finished request in loadingDisposable with the download, so a later
        // loadReport or the timer cancels the download.
        loadingDisposable = VoiceFileDownloader.download(context, model.getVoiceUrl(), model.getVoiceMd5(), new VoiceFileDownloader.Callback() {
            @Override
            public void onProgress(int percent) {
                voiceLoadState.setValue(new VoiceFileResultBean(VoiceFileResultBean.STATE_PROGRESS, percent));
            }

            @Override
            public void onSuccess(File file) {
                // Stopping the timer first keeps a late tick from publishing a timeout after
                // success.
                timeout.dispose();
                voiceLoadState.setValue(new VoiceFileResultBean(VoiceFileResultBean.STATE_SUCCESS, 100));
                model.setAudioFilePath(file.getAbsolutePath());
                // Video downloads start before the model is published but are not waited for.
                downloadVideos(model, videoFolder);
                // The model goes out only after its audio file path is set, so observers can play
                // it at once.
                reportData.setValue(model);
            }

            @Override
            public void onError(String reason) {
                // On failure the timer is stopped and only the error state is published;
                // reportData keeps its earlier value.
                timeout.dispose();
                Trace.warn(TAG, "voice download failed: " + reason);
                voiceLoadState.setValue(new VoiceFileResultBean(VoiceFileResultBean.STATE_ERROR, 0));
            }
        });
        // Kept so the next loadReport can dispose this timer.
        voiceTimeout = timeout;
        disposables.add(timeout);
        disposables.add(loadingDisposable);
    }

    /**
     * Background videos are fetched on the side; the background shows each one once it is there.
     */
    private void downloadVideos(DTOAIReportModel model, File videoFolder) {
        // A report without parts has no videos to fetch.
        if (!CollectionUtil.isNotEmpty(model.getSubScenesList())) {
            return;
        }
        for (DTOAIReportSubScene subScene : model.getSubScenesList()) {
            if (subScene == null || subScene.getBgVideoList() == null) {
                continue;
            }
            for (DTOFile file : subScene.getBgVideoList()) {
                if (file == null || !file.isAvailable() || file.getFileUrl() == null) {
                    continue;
                }
                // Each video is stored under its MD5 with an .mp4 suffix, so a file already cached
                // from an earlier download is reused instead of fetched again.
                File target = new File(videoFolder, file.getFileMd5() + ".mp4");
                if (target.exists()) {
                    continue;
                }
                // Progress and success are ignored; only failures are logged.
                disposables.add(VoiceFileDownloader.downloadTo(file.getFileUrl(), target, file.getFileMd5(), new VoiceFileDownloader.Callback() {
                    @Override
                    public void onProgress(int percent) {
                    }

                    @Override
                    public void onSuccess(File video) {
                    }

                    @Override
                    public void onError(String reason) {
                        Trace.warn(TAG, "video download failed: " + reason);
                    }
                }));
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the request, the voice download, the timer and every video download still
        // running.
        disposables.clear();
    }
}
