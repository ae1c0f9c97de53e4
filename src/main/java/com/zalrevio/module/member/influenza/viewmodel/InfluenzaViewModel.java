/*
 * Loads influenza data for an area and publishes it through a LiveData. getInstance returns the
 * view model scoped to the given FragmentActivity, so callers sharing that activity share one
 * instance. loadInfluenza requests on the io scheduler and delivers on the main thread. Both an
 * error and an invalid response post null, so observers see any failure as a null value.
 */
package com.zalrevio.module.member.influenza.viewmodel;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.module.member.influenza.bean.DTOInfluenza;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class InfluenzaViewModel extends ViewModel {

    private static final String TAG = "InfluenzaViewModel";

    private MutableLiveData<DTOInfluenza> liveData;

    public static InfluenzaViewModel getInstance(Activity activity) {
        if (AppContextHolder.isValid(activity)) {
            // The activity must actually be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            return ViewModelProviders.of((FragmentActivity) activity).get(InfluenzaViewModel.class);
        } else {
            // Callers must handle null when the activity is not valid.
            return null;
        }
    }

    public void loadInfluenza(DBMenuArea area) {
        // A null area returns without posting anything, so observers keep whatever value they held
        // before.
        if (area == null) {
            Trace.w(TAG, "getData suspend，area is empty");
            return;
        }

        Trace.d(TAG, "getData，areaId：" + area.getRealNetAreaId() + "，areaType：" + area.getRealNetAreaType());

        // The area type is passed before the id, both converted to strings.
        RequestApiFactory.createRequestApi()
                .getInfluenza(String.valueOf(area.getRealNetAreaType()), String.valueOf(area.getRealNetAreaId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOInfluenza>() {
                    @Override
                    protected void onError(long statusCode, String error) {
                        Trace.d(TAG, "response error code: " + statusCode + " message: " + error);
                        // setValue is allowed here because observeOn delivers this callback on the
                        // main thread.
                        getLiveData().setValue(null);
                    }

                    @Override
                    public void onNext(DTOInfluenza data) {
                        Trace.d(TAG, "response success");
                        // Invalid data is turned into null rather than passed on, so observers
                        // need only a null check.
                        if (DTOBaseModel.isValidate(data)) {
                            getLiveData().setValue(data);
                        } else {
                            getLiveData().setValue(null);
                        }
                    }
                });
    }

    public MutableLiveData<DTOInfluenza> getLiveData() {
        // Created on first use by either an observer or a response callback, so both always reach
        // the same instance.
        if (liveData == null) {
            liveData = new MutableLiveData<>();
        }
        return liveData;
    }
}
