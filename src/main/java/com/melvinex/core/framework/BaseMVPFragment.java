package com.melvinex.core.framework;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

/**
 * A BaseFragment with a presenter, made by createPresenter() in onCreate and dropped in
 * onDestroy. A presenter that is a BasePresenter gets this fragment as its view.
 */
public abstract class BaseMVPFragment<P, VB extends ViewBinding> extends BaseFragment<VB> {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<Object>) presenter).attachView(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).detachView();
        }
        presenter = null;
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    public boolean hasPresenter() {
        return isPresenterAttached();
    }

    public boolean isPresenterAttached() {
        return presenter != null && isAdded();
    }
}
