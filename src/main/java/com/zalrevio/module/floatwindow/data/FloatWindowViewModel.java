package com.zalrevio.module.floatwindow.data;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.user.UserAreaRepository;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.floatwindow.bean.DTOFloatWindowModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the floating window of the default city (else the located city) and posts
 * a usable answer to the window LiveData, which FloatWindowManager shows. The request tells the
 * server the user's settings, the last viewed window type and the last unlock time, from which it
 * picks the window (or none).
 */
public class FloatWindowViewModel extends ViewModel {

    private static final String TAG = "FloatWindowViewModel";
    private static FloatWindowViewModel instance;

    private final MutableLiveData<DTOFloatWindowModel> floatWindowLiveData = new MutableLiveData<>();
    private boolean requesting;

    public static FloatWindowViewModel getInstance() {
        if (instance == null) {
            instance = new FloatWindowViewModel();
        }
        return instance;
    }

    public MutableLiveData<DTOFloatWindowModel> getFloatWindowLiveData() {
        return floatWindowLiveData;
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    /**
     * One request at a time; without a city nothing is asked.
     */
    public void requestFloatWindowData() {
        if (requesting) {
            return;
        }
        DBMenuArea area = UserAreaRepository.getInstance().getDefaultCity();
        if (area == null) {
            area = UserAreaRepository.getInstance().getLocationCity();
        }
        if (area == null) {
            Trace.d(TAG, "no city, no float window");
            return;
        }
        requesting = true;
        RequestApiFactory.createRequestApi()
                .getFloatWindow(String.valueOf(area.getRealNetAreaType()), String.valueOf(area.getRealNetAreaId()),
                        flag(FloatWindowConfig.isDailyEnabled()), flag(FloatWindowConfig.isSoundEnabled()),
                        FloatWindowConfig.getLastViewType(), flag(FloatWindowConfig.isLockScreenEnabled()),
                        flag(!FloatWindowConfig.isOnlyShowOnHome()), FloatWindowConfig.getLastUnlockTimestamp())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOFloatWindowModel>() {
                    @Override
                    public void onNext(DTOFloatWindowModel model) {
                        requesting = false;
                        if (DTOBaseModel.isValidate(model)) {
                            floatWindowLiveData.setValue(model);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        requesting = false;
                        Trace.w(TAG, "float window request failed: " + code + " " + message);
                    }
                });
    }
}
