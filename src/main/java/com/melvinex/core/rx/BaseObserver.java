package com.melvinex.core.rx;

import com.google.gson.JsonParseException;
import com.melvinex.core.http.exception.IllegalApiFormatException;
import com.melvinex.core.http.exception.InvalidJsonFormatException;
import com.melvinex.core.http.exception.NoNetWorkException;
import com.melvinex.core.http.exception.NotJsonException;
import com.melvinex.core.http.exception.RemoteCodeException;
import com.melvinex.core.http.exception.UnExpectedHttpStatusException;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of one API request. A failure reaches the subclass as a code and a message, through
 * onFailure (or its other name onError(code, message)): the server's own error code, the HTTP
 * status, or one of the codes below.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    /** No network, or the connection failed. */
    public static final long CODE_NETWORK_ERROR = -1;
    /** The response could not be read as the API's JSON. */
    public static final long CODE_PARSE_ERROR = -2;
    /** Any other failure. */
    public static final long CODE_UNKNOWN = -3;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        long code;
        String message;
        if (e instanceof RemoteCodeException) {
            code = ((RemoteCodeException) e).getCode();
            message = e.getMessage();
        } else if (e instanceof UnExpectedHttpStatusException) {
            code = ((UnExpectedHttpStatusException) e).getCode();
            message = e.getMessage();
        } else if (e instanceof HttpException) {
            code = ((HttpException) e).code();
            message = e.getMessage();
        } else if (e instanceof NotJsonException || e instanceof InvalidJsonFormatException
                || e instanceof IllegalApiFormatException || e instanceof JsonParseException) {
            code = CODE_PARSE_ERROR;
            message = "数据解析失败";
        } else if (e instanceof NoNetWorkException) {
            code = CODE_NETWORK_ERROR;
            message = "网络不可用";
        } else if (e instanceof IOException) {
            code = CODE_NETWORK_ERROR;
            message = "网络连接失败";
        } else {
            code = CODE_UNKNOWN;
            message = e != null ? e.getMessage() : null;
        }
        onFailure(code, message);
    }

    protected void onFailure(long code, String message) {
        onError(code, message);
    }

    protected void onError(long code, String message) {
    }
}
