/*
 * Looks up, off the main thread, the directory area nearest to a point picked on the map and posts
 * it as a DTOAreaInfoByName on one LiveData. selectMapCity runs findNearest on the io scheduler
 * and delivers its result, or an empty DTO on any error, on the main thread, so setValue is called
 * where LiveData requires it. Each call that is not cancelled posts one value, and pending lookups
 * are dropped when the ViewModel is cleared.
 */
package com.zalrevio.homepage.city;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvinex.core.framework.AppContext;
import com.melvinex.core.utils.Trace;
import com.melvinex.repository.api.area.AreaRepository;
import com.melvinex.repository.db.RepositoryDatabase;
import com.melvinex.repository.db.model.DBMenuArea;
import com.talrelin.locate.model.DTOAreaInfoByName;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Turns a place picked from the map search (its coordinates and AOI) into the city it lies in:
 * the nearest area of the area directory, delivered through {@link #getCityNameLiveData()} (an
 * empty answer when the directory has none).
 */
public class SelectCityViewModel extends ViewModel {

    private static final String TAG = "SelectCityViewModel";

    private final MutableLiveData<DTOAreaInfoByName> cityNameLiveData = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Scoped to the activity, so every fragment of that activity gets the same instance and
     * observes the same LiveData; a null activity gives null.
     */
    public static SelectCityViewModel getInstance(FragmentActivity activity) {
        return activity == null ? null : new ViewModelProvider(activity).get(SelectCityViewModel.class);
    }

    public MutableLiveData<DTOAreaInfoByName> getCityNameLiveData() {
        return cityNameLiveData;
    }

    public void selectMapCity(double longitude, double latitude, String aoiId, String aoiName) {
        disposables.add(Observable.fromCallable(() -> findNearest(longitude, latitude, aoiId, aoiName))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(cityNameLiveData::setValue, throwable -> {
                    Trace.w(TAG, "selectMapCity failed: " + throwable);
                    // A failed lookup posts an empty DTO rather than nothing, so an observer
                    // waiting for an answer still receives one.
                    cityNameLiveData.setValue(new DTOAreaInfoByName());
                }));
    }

    private static DTOAreaInfoByName findNearest(double longitude, double latitude, String aoiId, String aoiName) {
        // Reading one entry makes the directory load its data on first use.
        AreaRepository.getInstance().getCountyById(DBMenuArea.NO_AOI);
        String lng = String.valueOf(longitude);
        String lat = String.valueOf(latitude);
        JsonObject info = new JsonObject();
        // Ranks areas without an AOI by squared distance in degrees and keeps the first. For a
        // point at (120.0, 30.0), a row at (120.1, 30.2) scores 0.01 + 0.04 = 0.05 and beats a row
        // at (120.3, 30.0), which scores 0.09. lng and lat are each passed twice, once per
        // placeholder.
        try (Cursor cursor = RepositoryDatabase.getInstance(AppContext.getContext()).getReadableDatabase().rawQuery(
                "SELECT area_id, area_type, name, full_name FROM " + RepositoryDatabase.TABLE_CHINA_AREA
                        + " WHERE aoi_id = '0' ORDER BY (longitude - ?) * (longitude - ?) + (latitude - ?) * (latitude - ?)"
                        + " LIMIT 1", new String[]{lng, lng, lat, lat})) {
            // With no row the JsonObject stays empty, and Gson turns it into a DTO with default
            // fields, which is the empty answer.
            if (cursor.moveToFirst()) {
                info.addProperty("areaId", cursor.getString(0));
                info.addProperty("areaType", cursor.getInt(1));
                info.addProperty("areaName", cursor.getString(2));
                info.addProperty("fullName", cursor.getString(3));
                // An empty or null AOI id is stored as DBMenuArea.NO_AOI.
                info.addProperty("aoiId", TextUtils.isEmpty(aoiId) ? DBMenuArea.NO_AOI : aoiId);
                info.addProperty("aoiName", aoiName);
                info.addProperty("longitude", longitude);
                info.addProperty("latitude", latitude);
            }
        }
        return new Gson().fromJson(info, DTOAreaInfoByName.class);
    }

    @Override
    protected void onCleared() {
        // Disposing pending lookups keeps a late result from posting to a cleared ViewModel.
        disposables.clear();
        super.onCleared();
    }
}
