package com.zalrevio.data.remote;

import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.data.remote.model.DTOPreConfig;

import retrofit2.o00o0O.OooOO0_2;
import retrofit2.o00o0O.OooO_2;
import retrofit2.o00o0O.o000oOoO;

/**
 * Requests allowed before the privacy agreement is accepted. NonUserPermissionApiProvider builds
 * these with headers only and no query parameters.
 */
public interface NonUserPermissionRequestApi {

    @OooO_2
    @o000oOoO("/tq-go/api/logReport/event")
    io.reactivex.OooO_2<DTOEmptyData> eventReport(
            @retrofit2.o00o0O.OooO0OO_2("event") String event,
            @retrofit2.o00o0O.OooO0OO_2("eventTime") String eventTime
    );

    /**
     *  免用户授权获取配置项
     */
    @OooOO0_2("/tq-go/api/config/getConfigBeforePrivacyAgreement")
    io.reactivex.OooO_2<DTOPreConfig> preConfig();

}
