/*
 * Drives the side drawer that lists menu areas: a header view holds the location entry and a
 * drag-sortable list below it holds the rest. The header and the adapter share one child-click
 * listener, which forwards set-default, delete, content-click and start-location actions to the
 * presenter only while it is attached; drops are forwarded the same way. The presenter pushes new
 * data through notifyDataSetChanged, which reads the location permission on an io thread and then,
 * on the main thread, moves a leading location entry into the header before filling the adapter.
 * Edit mode lives in the adapter and is mirrored into the list's drag flag, the edit button text
 * and the header by setEditMode.
 */
package com.zalrevio.homepage.slidingmenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.framework.BaseMVPFragment;
import com.melvinex.core.framework.EventBus;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.databinding.FragmentSlidingMenuBinding;
import com.zalrevio.dependencies.dragsortlistview.DragSortListView;
import com.zalrevio.dependencies.swipemenu.SwipeMenuLayout;
import com.zalrevio.event.EventHub;
import com.zalrevio.homepage.city.SelectCityActivity;
import com.zalrevio.midware.permission.LocationPreConditionHelper;
import com.zalrevio.module.account.UserManager;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.sdkmanager.permission.PermissionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>侧滑抽屉页</h1>
 */
public class SlidingMenuFragment
        extends BaseMVPFragment<SlidingMenuPresenter, FragmentSlidingMenuBinding>
        implements AdapterView.OnItemClickListener, SlidingMenuMvpView {


    /**
     * Static, so every instance shares it; it is written from an io thread inside
     * notifyDataSetChanged.
     */
    public static boolean locationPermissionGranted = false;
    private SlidingMenuAdapter adapter;
    private LeftCityHeader headerView;
    /**
     * Holds the permission-check subscriptions. It is cleared in onDestroyView so a late result
     * cannot reach the adapter or header once the views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One listener instance is given to both the header and the adapter, so row and header actions
     * reach the presenter through the same guarded calls.
     */
    private OnChildItemClickListener childItemClickListener = new OnChildItemClickListener() {
        // The location service check runs first; the presenter is reached only through the
        // onLocationGranted callback.
        @Override
        public void onStartLocation() {
            // 开启定位服务检查
            LocationPreConditionHelper.checkLocationService(getActivity(), SlidingMenuFragment.this::onLocationGranted);
        }

        @Override
        public void onSetDefaultClicked(int position) {
            if (isPresenterAttached()) {
                presenter.handleSetDefault(position);
            }
        }

        @Override
        public void onDeleteClicked(int position) {
            if (isPresenterAttached()) {
                presenter.handleDelete(position);
            }
        }

        @Override
        public void onContentClicked(int position) {
            if (isPresenterAttached()) {
                presenter.handleItemClick(position);
            }
        }

        // A long press enters edit mode locally without involving the presenter; leaving it goes
        // through the edit button or restoreEditState.
        @Override
        public void onContentLongClicked(int position) {
            setEditMode(true);
        }
    };

    /**
     * Called back by the location service check, and passes the current activity on to the
     * presenter.
     */
    private void onLocationGranted() {
        if (isPresenterAttached()) {
            presenter.handleStartLocation(getActivity());
        }
    }

    private DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    if (isPresenterAttached()) {
                        presenter.handleDrop(from, to);
                    }
                }
            };

    /**
     * Splits the data between header and list: for [A(location), B, C] the header gets A and the
     * list gets [B, C]; for [B, C] the header is cleared and both stay in the list. Empty input
     * leaves the header untouched and returns an empty list. headerView is not null-checked here;
     * the caller only reaches this once the adapter exists, and the header is created before the
     * adapter.
     */
    private List<DBMenuArea> buildMenuAreas(List<DBMenuArea> dataList) {
        List<DBMenuArea> areaList = new ArrayList<>();
        if (CollectionUtil.isAllNotEmpty(dataList)) {
            areaList.addAll(dataList);
            if (areaList.get(0) != null && areaList.get(0).isLocation()) {
                DBMenuArea location = areaList.get(0);
                areaList.remove(location);
                headerView.setLocation(location).setEditMode(isInEditMode());
            } else {
                headerView.setLocation(null).setEditMode(isInEditMode());
            }
        }
        return areaList;
    }

    /**
     * The adapter is the single source of edit state; before the views are built this reports
     * false.
     */
    private boolean isInEditMode() {
        return adapter != null && adapter.isEditMode();
    }

    private void onEditClicked(View v) {
        toggleEditMode();
    }

    private void toggleEditMode() {
        if (adapter != null) {
            setEditMode(!adapter.isEditMode());
        }
    }

    private void onBackClicked(View v) {
        postMenuEvent();
    }

    private void onAddCityClicked(View v) {
        openCitySelector();
    }

    private void onCompareClicked(View v) {
        openWeatherCompare();
    }

    /**
     * Attaches an empty argument bundle; nothing is read from it here.
     */
    public static SlidingMenuFragment newInstance() {
        SlidingMenuFragment fragment = new SlidingMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports the click before launching the city selector with no extras.
     */
    private void openCitySelector() {
        trackAddCityClick();
        launchScreen(SelectCityActivity.class, Bundle.EMPTY);
    }

    private void openWeatherCompare() {
        //打开天气对比页面
        ARouter.getInstance().build("/ar/activity/weatherCompare").withString("invokeFrom", "天气首页侧边栏").navigation();
    }

    /**
     * Each target is null-checked, so this can run before or after the views exist. The adapter
     * refresh is needed so visible rows redraw in the new mode.
     */
    private void setEditMode(boolean inEditCityMode) {
        if (binding.menuList != null) {
            binding.menuList.setDragEnabled(inEditCityMode);
        }
        if (binding.editButton != null) {
            binding.editButton.setText(
                    getString(inEditCityMode ? R.string.sliding_btn_done : R.string.sliding_btn_edit)
            );
        }
        if (headerView != null) {
            headerView.setEditMode(inEditCityMode);
        }
        if (adapter != null) {
            adapter.setEditMode(inEditCityMode);
            adapter.notifyDataSetChanged();
        }
    }

    private void bindClickListeners() {
        binding.editButton.setOnClickListener(this::onEditClicked);
        binding.addCityButton.setOnClickListener(this::onAddCityClicked);
        binding.backButton.setOnClickListener(this::onBackClicked);
        binding.compareButton.setOnClickListener(this::onCompareClicked);
    }

    /**
     * The back button does not pop anything itself; it posts a DrawerToggleEvent with false on the
     * shared bus.
     */
    private void postMenuEvent() {
        EventBus.getInstance().post(new EventHub.DrawerToggleEvent(false));
    }

    /**
     * Static so it can be called without a fragment instance; the action, block and tag values are
     * passed through unchanged to the reporter.
     */
    public static void trackAddCityClick() {
        EventBuilder builder = new EventBuilder();
        builder.setAction("click").setBlock("cbl").setTag("tjcsy");
        EventReporter.report(builder);
    }

    @Override
    protected FragmentSlidingMenuBinding createViewBinding(LayoutInflater inflater, ViewGroup container) {
        // Inflates with the fragment's own inflater rather than the one passed in, and does not
        // attach to the container.
        return FragmentSlidingMenuBinding.inflate(getLayoutInflater(), container, false);
    }

    @Override
    @NonNull
    protected SlidingMenuPresenter createPresenter() {
        return new SlidingMenuPresenter();
    }

    @Override
    public void notifyDataSetChanged(final List<DBMenuArea> dataList) {
        // The permission check runs on an io thread and its result is delivered on the main
        // thread, where the adapter and header are touched.
        disposables.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                locationPermissionGranted = PermissionManager.isPermissionGranted();
                emitter.onNext(locationPermissionGranted);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (adapter != null) {
                            adapter.setData(buildMenuAreas(dataList));
                            adapter.notifyDataSetChanged();
                        }
                        if (headerView != null) {
                            // Edit state is reapplied here because buildMenuAreas leaves the
                            // header alone when the list is empty.
                            headerView.setEditMode(isInEditMode());
                        }

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        if (isPresenterAttached()) {
            presenter.onDetach();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isLocationBtnVisible() {
        return headerView != null && headerView.isLocationVisible();
    }

    /**
     * Setup order matters: the header is added and the adapter is set before the presenter is told
     * the view is attached, so any data it pushes finds both ready. Click listeners are bound
     * last.
     */
    @Override
    protected void onInitializeView(View view) {
        super.onInitializeView(view);
        initPlaceholder();
        headerView = new LeftCityHeader(getContext());
        headerView.setOnChildItemClickListener(childItemClickListener);
        binding.menuList.addHeaderView(headerView);
        binding.menuList.setDropListener(dropListener);
        adapter = new SlidingMenuAdapter(getContext());
        adapter.setChildItemClickListener(childItemClickListener);
        binding.menuList.setAdapter(adapter);
        binding.menuList.setOnItemClickListener(this);
        if (isPresenterAttached()) {
            presenter.onAttachedView();
        }
        // The compare button shows only when privacy consent is given and the user center is
        // supported.
        if (PrivacyStateManager.isAgreed() && UserManager.getInstance().isUserCenterSupported()) {
            binding.compareButton.setVisibility(View.VISIBLE);
        } else {
            binding.compareButton.setVisibility(View.GONE);
        }

        binding.bannerView.setVisibility(TQPlatform.isBf() ? View.VISIBLE : View.GONE);

        bindClickListeners();
    }

    private void initPlaceholder() {

    }

    /**
     * Redraws existing rows without new data and keeps the header's edit state in step with the
     * adapter.
     */
    @Override
    public void checkAndUpdateSlidingBg() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (headerView != null) {
            headerView.setEditMode(isInEditMode());
        }
    }

    /**
     * Taps on the list rows go to the same presenter handler that content taps from the row
     * listener use.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isPresenterAttached()) {
            getPresenter().handleItemClick(position);
        }
    }

    /**
     * Works only when the host is NewMainActivity; for any other host, or none, the intent is
     * ignored.
     */
    @Override
    public void openSpecificCityForMainActivity(Intent data) {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof NewMainActivity)) {
            return;
        }
        NewMainActivity mainActivity = (NewMainActivity) activity;
        mainActivity.dealIntent(data);
    }

    @Override
    public void restoreEditState() {
        // Leaves edit mode only if it is currently on, so calling this repeatedly is harmless.
        if (adapter != null && adapter.isEditMode()) {
            setEditMode(false);
        }
    }

    @Override
    public void restoreSwipeMenuState() {
        SwipeMenuLayout.closeAll();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public void switchToChooseCity() {
        launchScreen(SelectCityActivity.class, Bundle.EMPTY);
        getActivity().finish();
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_sliding_menu;
    }
}
