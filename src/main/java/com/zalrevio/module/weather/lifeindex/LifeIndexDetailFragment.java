/*
 * Shows the detail screen for one life index (one area, one date and one index code): an icon, a
 * level, name/value fields, detail text, an optional knowledge section and a horizontal list of
 * dates to switch between. Arguments fill the area, code and date, and loadData asks the shared
 * view model to load. The model's LiveData then drives showContent, which binds the date list and
 * the detail views. Changing the city or tapping a date updates the fragment's state and calls
 * loadData again. Sharing captures the content area as a bitmap off the main thread and hands it
 * to the long-share activity.
 */
package com.zalrevio.module.weather.lifeindex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFragment;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.NetStateUtils;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.melvinex.core.utils.Trace;
import com.melvinex.core.utils.ViewUtils;
import com.melvinex.repository.db.model.DBMenuArea;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalrevio.R;
import com.zalrevio.activity.NewMainActivity;
import com.zalrevio.databinding.FragmentLifeIndexDetailBinding;
import com.zalrevio.homepage.BaseTabNavigationFragment;
import com.zalrevio.homepage.city.ChangeCityActivity.ChangeCityHelper;
import com.zalrevio.homepage.data.weather.AreaModel;
import com.zalrevio.homepage.data.weather.AreaModel.AreaBuilder;
import com.zalrevio.midware.share.ShareLongActivity;
import com.zalrevio.midware.share.ShareHelper;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexDetail;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexDetail.LifeIndexDetailField;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel;
import com.zalrevio.module.weather.lifeindex.dto.DTOLifeIndexItemModel.DateItem;
import com.zalrevio.sdkmanager.permission.PermissionManager;
import com.zalrevio.utils.BitmapUtils;
import com.zalrevio.view.CenterLayoutManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LifeIndexDetailFragment extends BaseTabNavigationFragment<FragmentLifeIndexDetailBinding> {

    private static final String TAG = "LifeIndexDetailFragment";

    /**
     * Obtained lazily on the first loadData; the LiveData observer is registered only at that
     * moment, so each later load reuses the same observer.
     */
    private LifeIndexDetailViewModel viewModel;
    private DBMenuArea currentArea;
    /**
     * One-shot area set by setArea; resolveArea returns it once and clears it, so later reloads
     * fall back to the argument or default area.
     */
    private DBMenuArea pendingArea;
    private String indexCode;
    /**
     * Compared with DateItem.getFormatDate() to find the highlighted date, so it is kept without
     * hyphens when it comes from the current date.
     */
    private String selectedDate;
    private String detailName;
    private ChangeCityHelper changeCityHelper;
    private BaseQuickAdapter<DateItem, BaseViewHolder> dateAdapter;
    private List<DateItem> dateItems;
    /**
     * Index into dateItems, not into the raw server list, because invalid items are filtered out
     * before positions are counted.
     */
    private int selectedDatePosition;
    private CompositeDisposable disposables;
    /**
     * True only before the first load and after setArea. While it is true, loadData replaces
     * currentArea with the resolved area, so reloads and date taps keep the area already shown.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onInitData() {
        super.onInitData();
        // Falls back to today when no date argument was given and strips hyphens. A missing date,
        // for example, becomes the current date with its separators removed, matching the format
        // used by the date items.
        selectedDate = StringUtil.defaultIfEmpty(selectedDate, DateUtil.getCurrentDate()).replace("-", "");
        // Tries the argument area first, then the default built by AreaModel. If neither yields an
        // area, the screen closes.
        if (currentArea == null) {
            currentArea = AreaModel.getInstance().buildArea(new AreaBuilder());
        }
        if (currentArea == null) {
            goBack();
        }
    }

    @Override
    protected void onTabVisibilityChanged(boolean hidden) {
        super.onTabVisibilityChanged(hidden);
        // Reports a show event only when the tab becomes visible, not when it is hidden.
        // detailName is whatever the last bound model set.
        if (!hidden) {
            trackShowEvent();
        }
    }

    @Override
    protected FragmentLifeIndexDetailBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        return FragmentLifeIndexDetailBinding.inflate(inflater, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending share pipeline so it does not touch viewBinding after the views are
        // gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        super.onDestroyView();
    }

    @Override
    protected void onHandleArguments(@NonNull Bundle args) {
        super.onHandleArguments(args);
        // Only a DBMenuArea is accepted. Any other serialized value leaves currentArea untouched,
        // so onInitData can apply the default.
        if (args.containsKey("area")) {
            Serializable areaArg = args.getSerializable("area");
            if (areaArg instanceof DBMenuArea) {
                this.currentArea = (DBMenuArea) areaArg;
            }
        }
        this.indexCode = args.getString("code");
        this.selectedDate = args.getString("date");
    }

    @Override
    protected void onInitializeView(View rootView) {
        super.onInitializeView(rootView);
        // Without a binding none of the views below exist, so no listeners are attached and
        // nothing is loaded.
        if (viewBinding == null) {
            return;
        }
        statusBar.setTitleBar(viewBinding.cityLayout).setDarkText(false).apply();
        // The back button stays in the layout but is invisible when the fragment is hosted as a
        // tab in NewMainActivity.
        viewBinding.backButton.setVisibility(getActivity() instanceof NewMainActivity ? View.INVISIBLE : View.VISIBLE);
        viewBinding.shareButton.setVisibility(ShareHelper.isShareFromSupported("生活指数") ? View.VISIBLE : View.INVISIBLE);
        viewBinding.refreshLayout.setLoadingColors(new int[]{Color.parseColor("#003097FD"), Color.parseColor("#553097FD"), Color.parseColor("#ff3097FD")});
        bindClickListeners();
        updateAreaTitle();
        initCityHelper();
        // The date adapter must exist before loadData, because the model delivered to showContent
        // is bound into dateAdapter.
        initDateList();
        loadData();
    }

    private void bindClickListeners() {
        viewBinding.backButton.setOnClickListener(this::onBackClick);
        viewBinding.cityLayout.setOnClickListener(this::onChangeCityClick);
        viewBinding.shareButton.setOnClickListener(this::onShareButtonClick);
        viewBinding.reloadButton.setOnClickListener(this::onReloadClick);
    }

    private void initDateList() {
        // The orientation argument 0 makes the list horizontal, and CenterLayoutManager is used
        // for the smooth scroll to the selected date.
        viewBinding.dateRecyclerView.setLayoutManager(new CenterLayoutManager(getContext(), 0, false)); // Horizontal
        dateAdapter = new BaseQuickAdapter<DateItem, BaseViewHolder>(R.layout.item_life_index_detail_date) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, DateItem item) {
                TextView titleView = helper.getView(R.id.tv_title);
                TextView subtitleView = helper.getView(R.id.tv_subtitle);
                titleView.setText(item.getTimeTxt());
                subtitleView.setText(item.getSimpleFormatDate());
                // Both branches set every style, so a recycled row never keeps the highlight of a
                // date it showed before. The highlight moves only after a reload rebinds the list
                // and recomputes selectedDatePosition, not on the tap itself.
                if (helper.getAdapterPosition() == selectedDatePosition) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    titleView.setTypeface(null, Typeface.BOLD);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    subtitleView.setTypeface(null, Typeface.BOLD);

                    GradientDrawable bg = new GradientDrawable();
                    bg.setColor(ColorUtil.parseColor("#74b3fe"));
                    bg.setCornerRadius(DensityUtil.dp2px(15));
                    bg.setStroke(DensityUtil.dp2px(1), ColorUtil.parseColor("#3bffffff"));
                    helper.getView(R.id.ll_root).setBackground(bg);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                    titleView.setTypeface(null, Typeface.NORMAL);
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                    subtitleView.setTypeface(null, Typeface.NORMAL);
                    helper.getView(R.id.ll_root).setBackground(null);
                }
            }
        };
        dateAdapter.setOnItemClickListener(this::onDateItemClick);
        viewBinding.dateRecyclerView.setAdapter(dateAdapter);
    }

    private void initCityHelper() {
        changeCityHelper = new ChangeCityHelper(getActivity());
        changeCityHelper.setOnAreaSelectedListener(this::onAreaChanged);
    }

    private void loadData() {
        // resolveArea consumes pendingArea here, so a reload after a city change uses the argument
        // or default area. Only the isFirstLoad branch lets that area replace currentArea.
        DBMenuArea area = resolveArea();
        if (area == null) {
            return;
        }
        if (isFirstLoad) {
            isFirstLoad = false;
            if (currentArea == null || !currentArea.isEqualsArea(area)) {
                currentArea = area;
            }
        }
        updateAreaTitle();

        if (viewModel == null) {
            viewModel = LifeIndexDetailViewModel.getInstance(getActivity());
            if (viewModel != null) {
                viewModel.getDetailData().observe(this, this::showContent);
            }
        }
        if (viewModel != null) {
            // The loading layout is shown while any content already visible stays on screen, and
            // the error layout is hidden before each request.
            if (viewBinding.contentLayout.getVisibility() != View.VISIBLE) {
                viewBinding.contentLayout.setVisibility(View.GONE);
            }
            viewBinding.errorLayout.setVisibility(View.GONE);
            viewBinding.loadingLayout.setVisibility(View.VISIBLE);
            // The result arrives asynchronously through the observer registered above, which calls
            // showContent.
            viewModel.load(currentArea, selectedDate, indexCode);
        }
    }

    private void updateAreaTitle() {
        // Repeats the default-area fallback so the title can still be set if the area was never
        // resolved.
        if (currentArea == null) {
            currentArea = AreaModel.getInstance().buildArea(new AreaBuilder());
        }
        if (currentArea == null) {
            return;
        }
        viewBinding.areaNameText.setText(currentArea.getDisplayedFullAreaName());
        Drawable changeAreaIcon = ResUtils.getDrawable(R.drawable.ic_change_area);
        if (changeAreaIcon != null) {
            changeAreaIcon.setTint(Color.WHITE);
        }
        Drawable locationIcon = null;
        // Only a located area gets the right-hand icon. Which drawable it uses depends on whether
        // location permission is currently granted.
        if (currentArea.isLocation()) {
            int resId = PermissionManager.isLocationGranted() ? R.drawable.icon_location_black : R.drawable.icon_location_menu_error;
            locationIcon = ResUtils.getDrawable(resId);
            if (locationIcon != null) {
                locationIcon.setTint(Color.WHITE);
            }
        }
        // The change-area icon sits on the left and the optional location icon on the right.
        // Passing null for the location icon removes any icon left from a previous area.
        viewBinding.areaNameText.setCompoundDrawablesWithIntrinsicBounds(changeAreaIcon, null, locationIcon, null);
    }

    private void showContent(DTOLifeIndexItemModel model) {
        viewBinding.loadingLayout.setVisibility(View.GONE);
        // An invalid or null model switches to the error layout, which holds the reload button
        // that calls loadData again.
        if (!DTOBaseModel.isValidate(model)) {
            viewBinding.contentLayout.setVisibility(View.GONE);
            viewBinding.errorLayout.setVisibility(View.VISIBLE);
            return;
        }
        viewBinding.errorLayout.setVisibility(View.GONE);
        viewBinding.contentLayout.setVisibility(View.VISIBLE);
        bindDetail(model);
    }

    private void bindDetail(DTOLifeIndexItemModel model) {
        // Kept for the show and share events, which send the index name as their extra value.
        detailName = model.getDetail().getName();
        bindDateItems(model.getDateList());
        DTOLifeIndexDetail detail = model.getDetail();
        Glide.with(viewBinding.iconView).load(detail.getIcon()).placeholder(R.drawable.ic_life_index_detail_error).error(R.drawable.ic_life_index_detail_error).into(viewBinding.iconView);
        viewBinding.levelText.setText(detail.getLevel());
        renderFields(detail.getFields());
        // Empty detail or knowledge text hides its whole container, so no empty section with only
        // a heading is shown.
        if (TextUtils.isEmpty(detail.getDetail())) {
            viewBinding.detailContainer.setVisibility(View.GONE);
        } else {
            viewBinding.detailContainer.setVisibility(View.VISIBLE);
            viewBinding.detailText.setText(detail.getDetail());
        }
        if (TextUtils.isEmpty(detail.getKnowledge())) {
            viewBinding.knowledgeContainer.setVisibility(View.GONE);
        } else {
            viewBinding.knowledgeContainer.setVisibility(View.VISIBLE);
            viewBinding.knowledgeTitle.setText(detail.getName() + "小知识");
            viewBinding.knowledgeText.setText(detail.getKnowledge());
        }
    }

    private void bindDateItems(List<DateItem> dateList) {
        // With no dates the list is hidden and dateItems keeps its earlier contents.
        if (CollectionUtil.isAllNotEmpty(dateList)) {
            viewBinding.dateRecyclerView.setVisibility(View.VISIBLE);
            selectedDatePosition = -1;
            dateItems = new ArrayList<>();
            for (int i = 0; i < dateList.size(); i++) {
                DateItem item = dateList.get(i);
                if (DTOBaseModel.isValidate(item)) {
                    dateItems.add(item);
                    // Only the first matching item is taken, so a duplicated date highlights its
                    // earliest entry.
                    if (selectedDatePosition == -1 && TextUtils.equals(item.getFormatDate(), selectedDate)) {
                        selectedDatePosition = dateItems.size() - 1;
                    }
                }
            }
            // When no item matches the selected date, -1 becomes 0 and the first date is
            // highlighted.
            selectedDatePosition = Math.max(0, selectedDatePosition);
            dateAdapter.setNewData(dateItems);
            // Posted so the scroll runs after the new data has been laid out.
            viewBinding.dateRecyclerView.post(this::scrollToSelectedDate);
        } else {
            viewBinding.dateRecyclerView.setVisibility(View.GONE);
        }
    }

    private void renderFields(List<LifeIndexDetailField> fields) {
        if (!CollectionUtil.isAllNotEmpty(fields)) {
            viewBinding.fieldsContainer.setVisibility(View.GONE);
            return;
        }
        // Removes rows from an earlier load before building new ones, so repeated loads do not
        // stack duplicate rows.
        ViewUtils.clearChildren(viewBinding.fieldsContainer);
        viewBinding.fieldsContainer.setVisibility(View.VISIBLE);
        int index = 0;
        // Packs up to two fields per row. A field whose name plus value is longer than 10
        // characters takes a row alone. Example with lengths 6, 12 and 4: row one holds only the
        // 6; at column 1 the 12 breaks without advancing, so row two holds the 12 alone and breaks
        // again; row three holds the 4.
        while (index < fields.size()) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(25)));
            for (int column = 0; column < 2; column++) {
                if (index < fields.size() && DTOBaseModel.isValidate(fields.get(index))) {
                    int len = fields.get(index).getName().length() + fields.get(index).getValue().length();
                    // A long field found in the second column is left for the next row. index is
                    // not advanced, so the next row starts with it in column 0.
                    if (column == 1 && len > 10) {
                        break;
                    }
                    TextView nameLabel = new TextView(getContext());
                    nameLabel.setTextColor(ColorUtil.parseColor("#99ffffff"));
                    nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    nameLabel.setText(fields.get(index).getName());
                    nameLabel.setPadding(column == 1 ? DensityUtil.dp2px(16) : 0, 0, DensityUtil.dp2px(5), 0);
                    row.addView(nameLabel);
                    TextView valueLabel = new TextView(getContext());
                    valueLabel.setTextColor(Color.WHITE);
                    valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    valueLabel.setText(fields.get(index).getValue());
                    row.addView(valueLabel);
                    index++;
                    if (len > 10) {
                        break;
                    }
                } else {
                    // An invalid field is skipped but still uses up a column slot in the current
                    // row.
                    index++;
                }
            }
            viewBinding.fieldsContainer.addView(row);
        }
    }

    private void startShare() {
        // Sharing is refused on rapid repeat taps, while loading or an error is shown (nothing
        // worth capturing), and without a network connection, in which case a toast is shown.
        if (ClickUtil.isFastClick()) {
            return;
        }
        if (viewBinding.loadingLayout.getVisibility() == View.VISIBLE || viewBinding.errorLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!NetStateUtils.isNetworkAvailable(getContext())) {
            ToastUtils.showShort("请连接网络");
            return;
        }
        trackShareEvent();
        // The buttons are hidden before captureScreenshot runs and put back by
        // restoreViewVisibility, so neither button appears in the shared image. The capture itself
        // runs on Schedulers.io(), and the view changes and shareBitmap go through
        // AndroidSchedulers.mainThread().
        Disposable disposable = Observable.just(true)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::hideShareButtons)
                .observeOn(Schedulers.io())
                .map(this::captureScreenshot)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::restoreViewVisibility)
                .subscribe(this::shareBitmap, e -> Trace.logError("LifeIndexDetailFragment", "share error: " + e.getMessage()));
        // Created lazily on the first share; onDestroyView disposes it.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void hideShareButtons(Boolean res) throws Exception {
        if (viewBinding.backButton != null) {
            // The current visibility is stored in a view tag so restoreViewVisibility puts back
            // the exact earlier state, such as INVISIBLE for the tab-hosted back button, instead
            // of forcing VISIBLE.
            viewBinding.backButton.setTag(R.id.iv_back, viewBinding.backButton.getVisibility());
            viewBinding.backButton.setVisibility(View.GONE);
        }
        if (viewBinding.shareButton != null) {
            viewBinding.shareButton.setTag(R.id.iv_share, viewBinding.shareButton.getVisibility());
            viewBinding.shareButton.setVisibility(View.GONE);
        }
    }

    private Bitmap captureScreenshot(Boolean res) throws Exception {
        if (viewBinding.shareContainer == null) {
            return null;
        }
        // Builds one bitmap from shareContainer with separately captured header and city-bar
        // images, a fill colour and the footer view. This runs on the io scheduler, after the
        // buttons were hidden on the main thread.
        return BitmapUtils.captureBitmap(
                viewBinding.shareContainer,
                BitmapUtils.getBitmapFromView(viewBinding.shareHeader),
                BitmapUtils.getBitmapFromView(viewBinding.cityLayout),
                ColorUtil.parseColor("#f1f2f6"),
                viewBinding.shareFooter
        );
    }

    private void shareBitmap(Bitmap shareBitmap) throws Exception {
        if (shareBitmap == null) {
            return;
        }
        // The bitmap goes to ShareLongActivity through its static setter, not through the Intent,
        // and the extras describe the share source and mode.
        ShareLongActivity.setShareBitmap(shareBitmap);
        Intent intent = new Intent(getActivity(), ShareLongActivity.class);
        intent.putExtra("is_from_system_shot", false);
        intent.putExtra("share_with_pic", true);
        intent.putExtra("share_from", "生活指数");
        startActivity(intent);
    }

    private void restoreViewVisibility() throws Exception {
        // Runs from doFinally, so the buttons come back whether the share succeeds, fails or is
        // disposed. The instanceof check skips a button whose visibility was never saved.
        if (viewBinding.backButton != null && viewBinding.backButton.getTag(R.id.iv_back) instanceof Integer) {
            viewBinding.backButton.setVisibility((Integer) viewBinding.backButton.getTag(R.id.iv_back));
        }
        if (viewBinding.shareButton != null && viewBinding.shareButton.getTag(R.id.iv_share) instanceof Integer) {
            viewBinding.shareButton.setVisibility((Integer) viewBinding.shareButton.getTag(R.id.iv_share));
        }
    }

    private void setArea(DBMenuArea area) {
        // Setting isFirstLoad lets loadData replace currentArea with the pending area instead of
        // keeping the old one.
        isFirstLoad = true;
        pendingArea = area;
        loadData();
    }

    private DBMenuArea resolveArea() {
        DBMenuArea area = pendingArea;
        if (area != null) {
            pendingArea = null;
            return area;
        }
        DBMenuArea argArea = null;
        // getSerializable is read again here, rather than using currentArea, so each plain reload
        // starts from the argument area.
        if (getArguments() != null && getArguments().getSerializable("area") instanceof DBMenuArea) {
            argArea = (DBMenuArea) getArguments().get("area");
        }
        return argArea == null ? AreaModel.getInstance().buildArea(new AreaBuilder()) : argArea;
    }

    private void onBackClick(View view) {
        goBack();
    }

    private void onChangeCityClick(View view) {
        // The city picker opens only for a valid current area.
        if (changeCityHelper != null && currentArea.isValiate()) {
            changeCityHelper.show();
        }
    }

    private void onShareButtonClick(View view) {
        startShare();
    }

    private void onReloadClick(View view) {
        loadData();
    }

    private void onAreaChanged(DBMenuArea area) {
        // Picking the area already shown does nothing. No reload runs and no success toast
        // appears.
        if (area != null && !area.isEqualsArea(currentArea)) {
            setArea(area);
            ToastUtils.showShort("切换成功");
        }
    }

    private void onDateItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position bound check keeps a click from an older adapter list from indexing past
        // dateItems.
        if (CollectionUtil.isAllNotEmpty(dateItems) && position < dateItems.size()) {
            viewBinding.dateRecyclerView.smoothScrollToPosition(position);
            String date = dateItems.get(position).getFormatDate();
            // Tapping the date already selected only scrolls and does not reload.
            if (!TextUtils.equals(date, selectedDate)) {
                selectedDate = date;
                loadData();
            }
        }
    }

    private void scrollToSelectedDate() {
        // Uses the position computed in bindDateItems, which is 0 when no date matched.
        viewBinding.dateRecyclerView.smoothScrollToPosition(selectedDatePosition);
    }

    @Override
    protected int provideContentView() {
        return R.layout.fragment_life_index_detail;
    }

    /**
     * The bundle keys "area", "code" and "date" are the ones read by onHandleArguments and
     * resolveArea.
     */
    public static BaseFragment newInstance(DBMenuArea area, String date, String code) {
        LifeIndexDetailFragment fragment = new LifeIndexDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("area", area);
        args.putString("code", code);
        args.putString("date", date);
        fragment.setArguments(args);
        return fragment;
    }

    private void trackShowEvent() {
        EventBuilder builder = new EventBuilder()
                .setAction("show")
                .setTarget("lifeIndex")
                .setPage("lifeIndexPage")
                .setExtra(detailName);
        EventReporter.report(builder);
    }

    /**
     * Reported before the capture starts, so it is counted even if capture or sharing later fails.
     */
    private void trackShareEvent() {
        EventBuilder builder = new EventBuilder();
        builder.setAction("click")
                .setTarget("share")
                .setPage("shzs")
                .setExtra(detailName);
        EventReporter.report(builder);
    }
}
