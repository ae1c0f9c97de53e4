package com.zalrevio.data.remote;

import com.zalrevio.data.remote.model.DTOAiFlowerDiagnosis;
import com.zalrevio.data.remote.model.DTOAiFlowerRequestData;

import io.reactivex.OooO_2;

import retrofit2.o00o0O.o000oOoO;

/**
 * Services for endpoints that may take longer than usual. Build them through
 * RequestApiFactory.createLongRequestApi so the caller's timeout applies.
 */
public interface LongRequestApi {

    @o000oOoO("/tq-go/api/activity/aiFlower/diagnosis")
    OooO_2<DTOAiFlowerDiagnosis> postAiFlowerDiagnosis(@retrofit2.o00o0O.OooO00o_2 DTOAiFlowerRequestData params);

}
