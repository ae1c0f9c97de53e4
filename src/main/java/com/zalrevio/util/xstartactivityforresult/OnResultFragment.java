/*
 * A retained fragment that starts activities for a result and routes each result to whatever is
 * registered under its request code. A request can register a one-shot PublishSubject or a plain
 * callback. Each result is delivered to the matching entry, which is then removed. Both maps are
 * keyed only by request code, so a second request with the same code replaces the first one's
 * entry. If a subject and a callback share a code, both receive the same result.
 */
package com.zalrevio.util.xstartactivityforresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class OnResultFragment extends Fragment {

    /**
     * Pending subjects and callbacks keyed by request code; they live as long as the fragment
     * instance.
     */
    private SparseArray<PublishSubject<ActivityResult>> subjects = new SparseArray<>();
    private SparseArray<OnResultCallback> callbacks = new SparseArray<>();


    protected void startActivityForResultWithCallback(Intent intent, int requestCode, OnResultCallback callback) {
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    protected Observable<ActivityResult> startActivityForResultObservable(final Intent intent, final int requestCode) {
        final PublishSubject<ActivityResult> subject = PublishSubject.create();
        subjects.put(requestCode, subject);
        // The activity starts on subscription, not on this call; each further subscriber starts it
        // again.
        return subject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                startActivityForResult(intent, requestCode);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PublishSubject subject = subjects.get(requestCode);
        if (subject != null) {
            // Removed before emitting, so the subject completes after exactly one ActivityResult.
            subjects.remove(requestCode);

            subject.onNext(new ActivityResult(requestCode, resultCode, data));
            subject.onComplete();
        }
        OnResultCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /// 重建保留
        setRetainInstance(true);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
