/*
 * Retrofit endpoints for a form-encoded event log post and a config fetch; both return RxJava
 * Observables.
 */
package com.zalrevio.data.remote;

import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.data.remote.model.DTOPreConfig;

import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NonUserPermissionRequestApi {

    /**
     * event and eventTime are sent as form fields. Because eventTime is a String, the caller
     * decides its format.
     */
    @FormUrlEncoded
    @POST("/tq-go/api/logReport/event")
    io.reactivex.Observable<DTOEmptyData> eventReport(
            @retrofit2.http.Field("event") String event,
            @retrofit2.http.Field("eventTime") String eventTime
    );

    /**
     *  免用户授权获取配置项
     */
    @GET("/tq-go/api/config/getConfigBeforePrivacyAgreement")
    io.reactivex.Observable<DTOPreConfig> preConfig();

}
