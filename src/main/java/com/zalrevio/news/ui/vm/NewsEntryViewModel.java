/*
 * Keeps the channel state of one activity as LiveData: a loading flag, the last error and the
 * channel list. loadChannels checks the flag, clears the error and requests the channels from
 * NewsRepository. A successful answer publishes the valid channels and stores a non-empty detail
 * script in NewsScriptCache; a failure publishes an error text. Both paths set loading back to
 * false, and onCleared disposes a request that is still running. LiveData.setValue works only on
 * the main thread, so the observer callbacks must arrive there.
 */
package com.zalrevio.news.ui.vm;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.news.bean.DTONewsChannels;
import com.zalrevio.news.bean.NewsChannel;
import com.zalrevio.news.data.NewsRepository;
import com.zalrevio.news.script.NewsScriptCache;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The channels of the news feed for one activity: whether they are loading, the last error, and
 * the channels the server listed. A load also keeps the article page's script.
 */
public class NewsEntryViewModel extends ViewModel {

    private final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);
    private final MutableLiveData<List<NewsChannel>> channels = new MutableLiveData<>();
    private final MutableLiveData<String> error = new MutableLiveData<>();
    private Disposable request;

    /**
     * Scoped to the activity, so every caller that passes the same activity gets the same instance
     * and the same channels.
     */
    public static NewsEntryViewModel get(@NonNull FragmentActivity activity) {
        return new ViewModelProvider(activity).get(NewsEntryViewModel.class);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<List<NewsChannel>> getChannels() {
        return channels;
    }

    public LiveData<String> getError() {
        return error;
    }

    /**
     * Asks the server for the channels; a load already running is not repeated.
     */
    public void loadChannels() {
        // The loading flag is the only guard against a second request; it goes back to false only
        // in onNext or onFailure.
        if (Boolean.TRUE.equals(loading.getValue())) {
            return;
        }
        // Cleared before the start so that observers do not keep showing the previous error during
        // a retry.
        error.setValue(null);
        loading.setValue(true);
        NewsRepository.requestChannels().subscribe(new BaseObserver<DTONewsChannels>() {
            @Override
            public void onSubscribe(Disposable d) {
                request = d;
            }

            @Override
            public void onNext(DTONewsChannels model) {
                List<NewsChannel> list = new ArrayList<>();
                // An invalid model still publishes an empty list and ends loading, so observers
                // always get an answer.
                if (DTOBaseModel.isValidate(model)) {
                    for (NewsChannel channel : model.getChannels()) {
                        if (DTOBaseModel.isValidate(channel)) {
                            list.add(channel);
                        }
                    }
                    if (StringUtil.isNotEmpty(model.getDetailScript())) {
                        NewsScriptCache.getInstance().saveDetailScript(model.getDetailScript());
                    }
                }
                channels.setValue(list);
                loading.setValue(false);
            }

            @Override
            protected void onFailure(long code, String message) {
                // A blank server message falls back to a fixed failure text, so the error is never
                // empty after a failure.
                error.setValue(StringUtil.isNotEmpty(message) ? message : "加载失败");
                loading.setValue(false);
            }
        });
    }

    @Override
    protected void onCleared() {
        // Disposes a request that may still be running when the activity goes away for good.
        if (request != null) {
            request.dispose();
        }
        super.onCleared();
    }
}
