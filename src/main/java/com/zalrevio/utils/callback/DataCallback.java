package com.zalrevio.utils.callback;

import androidx.annotation.NonNull;

/**
 * The outcome of an asynchronous call: its data, or an error message.
 */
public interface DataCallback<T> {

    void onSuccess(@NonNull T dataModel);

    void onError(String message);
}
