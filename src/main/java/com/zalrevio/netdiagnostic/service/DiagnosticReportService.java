/*
 * Sends each result to the server as one JSON string in a form field. The request is subscribed on
 * the io scheduler, so the call returns before the server answers. On a reply, the result is
 * marked reported and saved back through the repository, and then the optional callback hears
 * true. A failure passed to the observer tells it false and leaves the result unmarked. The shared
 * instance holds no state, so calls do not affect each other.
 */
package com.zalrevio.netdiagnostic.service;

import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOEmptyData;
import com.zalrevio.netdiagnostic.db.DiagnosticResultRepository;
import com.zalrevio.netdiagnostic.model.DTODiagnosticResult;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Reports diagnostic results to the server, one request each; a result the server took is marked
 * reported, with the time, in the repository.
 */
public class DiagnosticReportService {

    private static final String TAG = "ND_DiagnosticReportService";
    private static final DiagnosticReportService INSTANCE = new DiagnosticReportService();

    public static DiagnosticReportService getInstance() {
        return INSTANCE;
    }

    public void reportResults(List<DTODiagnosticResult> results) {
        if (results == null) {
            return;
        }
        // Loops over a copy, so changes made elsewhere to the caller's list while requests are
        // being started do not break the iteration.
        for (DTODiagnosticResult result : new ArrayList<>(results)) {
            reportResult(result);
        }
    }

    /**
     * Hears whether the server took a result, on a background thread.
     */
    public interface ReportCallback {
        void onReported(boolean success);
    }

    public void reportResult(DTODiagnosticResult result) {
        reportResult(result, null);
    }

    public void reportResult(DTODiagnosticResult result, ReportCallback callback) {
        // A null result returns without calling the callback at all.
        if (result == null) {
            return;
        }
        try {
            RequestApiFactory.createApi(NetworkDiagnosticApi.class).reportDiagnosticResult(JsonUtils.toJson(result))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseObserver<DTOEmptyData>() {
                        @Override
                        public void onNext(DTOEmptyData data) {
                            // Marks the result before saving it, so the stored copy carries the
                            // reported flag and time.
                            result.markReported(System.currentTimeMillis());
                            DiagnosticResultRepository.getInstance().saveResult(result, null);
                            Trace.d(TAG, "诊断结果已上报: " + result.getDiagnosticId());
                            if (callback != null) {
                                callback.onReported(true);
                            }
                        }

                        @Override
                        protected void onFailure(long code, String message) {
                            // The result is left with isReported false and nothing is saved.
                            Trace.w(TAG, "诊断结果上报失败: " + result.getDiagnosticId() + ", code: " + code + ", message: " + message);
                            if (callback != null) {
                                callback.onReported(false);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches failures thrown while creating the API or serializing the result, before any
            // request goes out. Here the callback runs on the calling thread.
            Trace.e(TAG, "诊断结果上报失败", e);
            if (callback != null) {
                callback.onReported(false);
            }
        }
    }
}
