/*
 * Fetches the tools tab entries on an IO thread, delivers them on the main thread and hands them
 * to the attached view. The last valid answer is kept in memory and saved as JSON in preferences.
 * getTabTools reads it back from preferences lazily, for example after a restart. The running
 * subscription is held in request, so a new loadTools call or destroy cancels an earlier request
 * before its answer arrives.
 */
package com.zalrevio.module.tools;

import com.melvinex.core.framework.BasePresenter;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.repository.prefs.PrefsStore;
import com.melvinex.core.rx.BaseObserver;
import com.melvinex.core.utils.JsonUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.data.remote.RequestApiFactory;
import com.zalrevio.data.remote.model.DTOTabTools;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the tools tab's entries from the server (/api/ToolTab/index) and hands them to the view.
 * The last valid answer is kept, also across starts, for the view to fall back on when a request
 * fails.
 */
public class ToolsPresenter extends BasePresenter<TabToolsMvpView> {

    private static final String TAG = "ToolsPresenter";
    private static final String PREF_KEY = "tab_tools_data";

    /**
     * Set only by a valid answer, or restored from preferences. An invalid or failed later request
     * leaves it unchanged.
     */
    private DTOTabTools tabTools;
    /**
     * Null when no request is running. It is set in onSubscribe and cleared on answer, failure or
     * destroy.
     */
    private Disposable request;

    public ToolsPresenter(TabToolsMvpView view) {
        attachView(view);
    }

    /**
     * The last valid answer, or null when there was none.
     */
    public DTOTabTools getTabTools() {
        // Preferences are read only while nothing is in memory. A stored string that is empty or
        // fails isValidate is ignored, so the method returns null and tries again on its next
        // call.
        if (tabTools == null) {
            String json = PrefsStore.getInstance().getString(PREF_KEY, "");
            if (StringUtil.isNotEmpty(json)) {
                DTOTabTools stored = JsonUtils.fromJson(json, DTOTabTools.class);
                if (DTOBaseModel.isValidate(stored)) {
                    tabTools = stored;
                }
            }
        }
        return tabTools;
    }

    /**
     * Requests the entries; a request still running is replaced.
     */
    public void loadTools() {
        // Disposing the earlier subscription keeps an older, slower answer from reaching the view
        // after a newer one.
        if (request != null) {
            request.dispose();
        }
        RequestApiFactory.createRequestApi().getTabTools()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DTOTabTools>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs during subscribe itself, so request holds this
                        // subscription before loadTools returns.
                        request = d;
                    }

                    @Override
                    public void onNext(DTOTabTools tools) {
                        request = null;
                        TabToolsMvpView view = getView();
                        // An invalid answer is reported as an error and neither overwrites
                        // tabTools nor the stored JSON, so the last good answer stays available as
                        // the fallback.
                        if (!DTOBaseModel.isValidate(tools)) {
                            if (view != null) {
                                view.onHandleNetError();
                            }
                            return;
                        }
                        tabTools = tools;
                        // Saved under PREF_KEY so getTabTools can restore it after the process
                        // restarts.
                        PrefsStore.getInstance().saveString(PREF_KEY, JsonUtils.toJson(tools));
                        // The view may already be gone. The answer is still cached in that case.
                        if (view != null) {
                            view.onCommonFuncShow(tools.commonTools);
                            view.onLifeService(tools.lifeService);
                        }
                    }

                    @Override
                    protected void onFailure(long code, String message) {
                        request = null;
                        Trace.w(TAG, "loadTools failed, code: " + code + ", message: " + message);
                        TabToolsMvpView view = getView();
                        if (view != null) {
                            view.onHandleNetError();
                        }
                    }
                });
    }

    /**
     * Disposing first stops a pending answer or failure from running its callbacks, then the view
     * is detached.
     */
    public void destroy() {
        if (request != null) {
            request.dispose();
            request = null;
        }
        detachView();
    }
}
