package com.melvinex.core.framework;

import java.lang.ref.WeakReference;

/**
 * Presenter of an MVP screen; holds its view weakly between attachView and detachView.
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = view != null ? new WeakReference<>(view) : null;
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    public V getView() {
        return viewRef != null ? viewRef.get() : null;
    }

    public boolean isViewAttached() {
        return getView() != null;
    }
}
