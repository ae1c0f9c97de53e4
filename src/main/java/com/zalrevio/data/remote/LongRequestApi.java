/*
 * Retrofit service with one POST that sends a DTOAiFlowerRequestData as the body and emits the
 * DTOAiFlowerDiagnosis reply as an RxJava Observable.
 */
package com.zalrevio.data.remote;

import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.data.remote.model.DTOAiFlowerRequestData;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface LongRequestApi {

    @POST("/tq-go/api/activity/aiFlower/diagnosis")
    Observable<DTOAiFlowerDiagnosis> postAiFlowerDiagnosis(@retrofit2.http.Body DTOAiFlowerRequestData params);

}
