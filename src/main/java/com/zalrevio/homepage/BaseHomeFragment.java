/*
 * Base class for home-page fragments that keeps the host activity, a Handler, the current area and
 * its weather info, plus shared area and weather repository singletons. onAttach creates the
 * Handler and onDestroy clears and drops it, so the post and send wrappers only do anything
 * between those two calls and are silently ignored otherwise. setUserVisibleHint is the visibility
 * entry point: it calls onVisible, which runs loadArea and then lazyLoad, or it calls onInvisible.
 * showToast checks that the activity is still alive and moves the toast onto the Handler's thread
 * when it is called from another thread.
 */
package com.zalrevio.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.ThreadUtils;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.WeatherRepository;

/**
 * 主页面Fragment的基类
 * <p>
 * 提供一些公共的方法，包括基础成员变量都定义在这里，便于在子类使用
 * <p>
 */
public abstract class BaseHomeFragment<T extends ViewBinding> extends BaseTabNavigationFragment<T> {

    protected Activity activity;
    protected View rootView;
    protected Handler handler;
    public DBMenuArea currentArea;
    public AreaWeatherInfo weatherInfo;
    public AreaModel areaModel = AreaModel.getInstance();
    public WeatherRepository weatherRepository = WeatherRepository.getInstance();
    //切换Fragment事件
    private EventHub.ChangeFragEvent changeFragEvent;

    @Override
    public boolean isFragmentAlive() {
        // All three checks must pass, so a fragment that is being removed already counts as dead
        // even though it is still added.
        return isAdded() && !isDetached() && !isRemoving();
    }

    @Nullable
    protected NewMainActivity getNewMainActivity() {
        // Returns null both when the host is another activity type and after onDetach has cleared
        // the field.
        return (activity instanceof NewMainActivity) ? (NewMainActivity) activity : null;
    }

    public EventHub.ChangeFragEvent getChangeFragEvent() {
        return changeFragEvent;
    }

    /**
     * Each Handler wrapper drops the call when handler is null, which happens before onAttach or
     * after onDestroy. Callers get no signal that the action was discarded.
     */
    public void postDelayed(Runnable action, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(action, delayMillis);
        }
    }

    public void post(Runnable action) {
        if (handler != null) {
            handler.post(action);
        }
    }

    public void removeCallbacks(Runnable action) {
        if (handler != null) {
            handler.removeCallbacks(action);
        }
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }

    public void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void sendMessageDelayed(Message msg, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msg, delayMillis);
        }
    }

    public void setChangeFragEvent(EventHub.ChangeFragEvent changeFragEvent) {
        this.changeFragEvent = changeFragEvent;
    }

    protected boolean isActivityAvailable() {
        // activity is null after onDetach, so this returns false from then on, even if isAdded has
        // not yet turned false.
        return isAdded() && AppContextHolder.isActivityAlive(activity);
    }

    public void setCurrentArea(DBMenuArea area) {
        this.currentArea = area;
    }

    @Override
    protected int provideContentView() {
        return 0;
    }

    protected void loadArea() {

    }

    public void showToastById(final int resId) {
        // Android never assigns resource id 0, so zero and negative ids are ignored here rather
        // than failing in getString.
        if (resId <= 0) {
            return;
        }

        // Fragment.getResources throws when the fragment is not attached, so this guard must come
        // before the lookup.
        if (!isAdded()) {
            return;
        }

        showToast(getResources().getString(resId));
    }

    public void showToast(final String msg) {
        if (!isActivityAvailable()) return;
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // 非主线程时切到主线程再弹出
        if (ThreadUtils.isMainThread()) {
            ToastUtils.show(msg);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(msg);
                }
            });
        }
    }

    protected void onVisible() {
        // loadArea runs before lazyLoad so that any area work in a subclass is done before the
        // page loads its data.
        loadArea();
        lazyLoad();
    }

    /**
     * Runs each time the page becomes the visible one; pages load their data here.
     */
    protected void lazyLoad() {

    }

    /**
     * Asks the page to check that it has data, and to request it if not.
     */
    public void checkData() {

    }

    protected void onInvisible() {

    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        // onAttach runs on the main thread, so the no-argument Handler binds to the main looper
        // and posted runnables run there.
        handler = new Handler();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to getActivity() when onAttach(Activity) has not set the field.
        if (null == this.activity) {
            this.activity = getActivity();
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message, so nothing queued runs
            // after destroy. Nulling the field then turns later wrapper calls into no-ops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can be set before the fragment is attached, so activity may still be null here,
        // and getActivity() can return null as well.
        if (null == this.activity) {
            this.activity = getActivity();
        }

        super.setUserVisibleHint(isVisibleToUser);
        // Every call dispatches a callback, even when the hint did not change, so onVisible and
        // lazyLoad can run more than once in a row.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }


}
