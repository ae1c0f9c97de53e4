package com.zalrevio.netdiagnostic.service;

import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.netdiagnostic.model.DTONetworkDiagnosticConfig;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The server interfaces of the network diagnostic, on the app's API host.
 */
public interface NetworkDiagnosticApi {

    /**
     * 获取网络诊断配置
     */
    @GET("/tq-go/api/config/networkDiagnostic")
    Observable<DTONetworkDiagnosticConfig> getNetworkDiagnosticConfig();

    /**
     * 上报一次诊断结果
     *
     * @param data the result as JSON
     */
    @FormUrlEncoded
    @POST("/tq-go/api/logReport/networkDiagnostic")
    Observable<DTOEmptyData> reportDiagnosticResult(@Field("data") String data);
}
