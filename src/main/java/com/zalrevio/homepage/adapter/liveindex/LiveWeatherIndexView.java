/*
 * Renders the home page's live weather index card in one of four layouts chosen by a style string
 * from app config: a horizontal RecyclerView, a two-dot ViewPager, or one of two grids built in
 * code. initViews reads the style once and prepares only the scrolling widgets. setData later
 * branches on that same stored string, shows one container, hides the other two and fills the
 * visible one. Taps from the slide adapter and from grid cells all end in reportIndexClick, which
 * logs events and opens the daily weather page. dataItems and slideReported are per-instance state
 * that persists across calls.
 */
package com.zalrevio.homepage.adapter.liveindex;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.DateUtil;
import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ScreenUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewLiveWeatherIndexBinding;
import com.zalrevio.homepage.bean.DTOLiveWeatherIndex;
import com.zalrevio.midware.config.AppConfigManager;
import com.zalrevio.module.weather.fifteendays.utils.DailyWeatherHelper;
import com.zalrevio.privacy.PrivacyClickListener;
import com.zalrevio.utils.PageRouter;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class LiveWeatherIndexView extends BaseFrameLayout<ViewLiveWeatherIndexBinding> {

    private TextView titleView;
    private View pageContainer;
    private View slideContainer;
    private LinearLayout expandContainer;

    private ViewPager pageViewPager;
    private RecyclerView slideRecyclerView;
    private LiveWeatherViewPagerAdapter pageAdapter;
    private LiveWeatherItemAdapterV2 slideAdapter;

    private View dotOne;
    private View dotTwo;
    private View dotContainer;

    /**
     * Last list shown by the page or slide style. setPageStyleData and setSlideStyleData compare
     * new input against it with Objects.equals and skip equal lists. The expand styles neither
     * read nor write it.
     */
    private List<DTOLiveWeatherIndex> dataItems;
    /**
     * Read once in initViews. setData branches on this stored copy, so the container it shows
     * always matches the adapters initViews created.
     */
    private String styleName;
    /**
     * Set by the first page change, so reportSlideOnce logs at most once per view instance.
     */
    private boolean slideReported;

    public LiveWeatherIndexView(Context context) {
        super(context);
    }

    public LiveWeatherIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveWeatherIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_live_weather_index;
    }

    @Override
    protected ViewLiveWeatherIndexBinding createBinding() {
        // Inflates with attachToRoot true, so the layout's views become children of this view.
        return ViewLiveWeatherIndexBinding.inflate(getLayoutInflater(), this, true);
    }

    @Override
    protected void initViews(View rootView) {
        pageContainer = binding.slidePageContainer;
        slideContainer = binding.slideContainer;
        expandContainer = binding.expandContainer;
        pageViewPager = binding.pageViewPager;
        slideRecyclerView = binding.slideRecyclerView;
        titleView = binding.titleView;
        dotOne = binding.dotOne;
        dotTwo = binding.dotTwo;
        dotContainer = binding.dotContainer;

        // Only the scrolling styles build adapters here: the slide style and the page style,
        // which setData also shows for any style it does not name. The two expand styles create
        // their views from scratch in setData.
        styleName = AppConfigManager.getInstance().getAppConfig().getHomeRealTimeIndexStyle();
        // Slide style: a horizontal list spaced by LiveWeatherItemDecorationV2, whose adapter
        // calls back into this view through a method reference that matches its Function1 click
        // type.
        if (TextUtils.equals(styleName, "slideLeftOrRight")) {
            slideRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            slideRecyclerView.addItemDecoration(new LiveWeatherItemDecorationV2(DensityUtil.dp2px(18)));
            slideAdapter = new LiveWeatherItemAdapterV2(R.layout.live_weather_item_v2);
            slideAdapter.setClickAction(this::onIndexClickCallback);
            slideRecyclerView.setAdapter(slideAdapter);
        } else if (!TextUtils.equals(styleName, "expandAll") && !TextUtils.equals(styleName, "expandAll2")) {
            // The pager adapter starts without data; setPageStyleData supplies the list later.
            pageAdapter = new LiveWeatherViewPagerAdapter(getContext(), null);
            pageViewPager.setAdapter(pageAdapter);
            pageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // There are only two dots, so page 0 lights the first dot and any later page
                    // lights the second.
                    if (position == 0) {
                        updateDots(0);
                    } else {
                        updateDots(1);
                    }

                    // Every page change calls this, but it only logs the first time.
                    reportSlideOnce();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    /**
     * Public bridge that lets a method reference serve as the adapter's Function1<String, Unit>.
     * It returns null in place of Unit, and the adapter ignores the result.
     */
    public Unit onIndexClickCallback(String key) {
        onIndexClick(key);
        return null;
    }

    /**
     * Needs styleName, so initViews must run first. Each branch sets the title text, shows exactly
     * one of the three containers and fills it. For example, style "expandAll2" shows
     * expandContainer with a 2dp top margin and builds the three-column grid.
     */
    public void setData(List<DTOLiveWeatherIndex> data) {
        if (TextUtils.equals(styleName, "slideLeftOrRight")) {
            //显示滑动指数
            titleView.setText("实时指数");
            slideContainer.setVisibility(VISIBLE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(GONE);
            setSlideStyleData(data);
        } else if (TextUtils.equals(styleName, "expandAll")) {
            //显示实时指数扩张样式
            titleView.setText("实时指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            // The top margin changes only when the container's params are this class's
            // LayoutParams type; otherwise the layout's own margin stays. expandAll pulls the grid
            // up by 10dp.
            if (expandContainer.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(-10);
                expandContainer.setLayoutParams(params);
            }

            setExpandStyle(data);
        } else if (TextUtils.equals(styleName, "expandAll2")) {
            //显示实时天气指数扩张样式
            titleView.setText("实时天气指数");
            slideContainer.setVisibility(GONE);
            pageContainer.setVisibility(GONE);
            expandContainer.setVisibility(VISIBLE);
            // expandAll2 instead pushes the grid down by 2dp.
            if (expandContainer.getLayoutParams() instanceof LayoutParams) {
                LayoutParams params = (LayoutParams) expandContainer.getLayoutParams();
                params.topMargin = DensityUtil.dp2px(2);
                expandContainer.setLayoutParams(params);
            }

            setExpandStyleV2(data);
        } else {
            //默认显示实时天气左右滑动样式
            titleView.setText("实时天气指数");
            // Reached for any style not named above, null included. This matches initViews, which
            // built the pager adapter for the same cases.
            pageContainer.setVisibility(VISIBLE);
            slideContainer.setVisibility(GONE);
            expandContainer.setVisibility(GONE);
            setPageStyleData(data);
        }
    }

    private void setPageStyleData(List<DTOLiveWeatherIndex> data) {
        // Returns when the list is null, empty or equal to the one already shown, so an empty
        // update leaves the old indices on screen.
        if (pageViewPager == null || !CollectionUtil.isNotEmpty(data) || Objects.equals(dataItems, data)) {
            return;
        }

        // Keeps the caller's list object itself, and later comparisons run against it.
        dataItems = data;

        pageAdapter.setData(dataItems);
        // One to three indices need no paging, so the dots are hidden. Otherwise the dots are
        // shown and match the pager's current page.
        if (dataItems.size() <= 3 && dataItems.size() >= 1) {
            //指数个数不超过3则隐藏圆点
            dotOne.setVisibility(GONE);
            dotContainer.setVisibility(GONE);
            dotTwo.setVisibility(GONE);
        } else {
            dotOne.setVisibility(VISIBLE);
            dotContainer.setVisibility(VISIBLE);
            dotTwo.setVisibility(VISIBLE);
            // Syncs the dots with the pager's current page after new data. For example, with 5
            // indices on page 1 the second dot is selected.
            updateDots(pageViewPager.getCurrentItem() == 0 ? 0 : 1);
        }
    }

    private void setSlideStyleData(List<DTOLiveWeatherIndex> data) {
        // Same skip rules as the page style: null, empty or equal lists change nothing.
        if (slideRecyclerView == null || !CollectionUtil.isNotEmpty(data) || Objects.equals(dataItems, data)) {
            return;
        }

        dataItems = data;
        // slideAdapter exists only when initViews took the slide branch.
        if (slideAdapter != null) {
            slideAdapter.setNewData(dataItems);
        }
    }

    /**
     * indexPage 0 highlights the first dot; any other value highlights the second.
     */
    private void updateDots(int indexPage) {
        if (indexPage == 0) {
            dotOne.setBackgroundResource(R.drawable.bg_live_weather_circledot_select);
            dotTwo.setBackgroundResource(R.drawable.bg_live_weather_circledot);
        } else {
            dotOne.setBackgroundResource(R.drawable.bg_live_weather_circledot);
            dotTwo.setBackgroundResource(R.drawable.bg_live_weather_circledot_select);
        }
    }

    /**
     * Wraps reportIndexClick in the Function1-style signature and returns null for Unit.
     */
    private Unit onIndexClick(String key) {
        reportIndexClick(key);
        return null;
    }


    /**
     * Logs two click events, one carrying the index key as content and one tagged with extra
     * "action". It then opens the daily weather page for today's formatted date, with the tab that
     * DailyWeatherHelper derives from the key.
     */
    private void reportIndexClick(String key) {
        EventReporter.report(new EventBuilder()
            .setType("click")
            .setPosition("weatherIndex")
            .setPageId("homePage")
            .setContent(key));

        EventReporter.report(new EventBuilder()
            .setType("click")
            .setPosition("weatherIndex")
            .setPageId("homePage")
            .setExtra("action"));

        PageRouter.openDailyWeather(DateUtil.formatDate(System.currentTimeMillis()),
            null, null, 0, false, 2, DailyWeatherHelper.getTabType(key));
    }

    /**
     * Only the first call per instance gets past the slideReported guard; every later call returns
     * at once. The second event sent here has the same shape as the action event that
     * reportIndexClick sends.
     */
    private void reportSlideOnce() {
        if (slideReported) {
            return;
        }

        slideReported = true;

        EventReporter.report(new EventBuilder()
            .setType("slide")
            .setPosition("weatherIndex")
            .setPageId("homePage"));

        EventReporter.report(new EventBuilder()
            .setType("click")
            .setPosition("weatherIndex")
            .setPageId("homePage")
            .setExtra("action"));
    }

    /**
     * 设置指数扩张样式
     */
    private void setExpandStyle(List<DTOLiveWeatherIndex> data) {
        // Clears the old cells first, so each setData call rebuilds the grid instead of appending
        // to it. Unlike the scrolling styles, no equality check skips the rebuild.
        expandContainer.removeAllViews();
        // Two cells per row, each half of the screen width minus 20dp. If dp2px(20) is 60px on a
        // 1080px screen, each cell is (1080 - 60) / 2 = 510px wide.
        int width = (ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20)) / 2;
        int numInEachRow = 2;
        int iconWidth = DensityUtil.dp2px(44);

        // Each params object is created once and set on every row or cell built below.
        LayoutParams rowLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        LayoutParams cellLP = new LayoutParams(width, LayoutParams.WRAP_CONTENT);

        LinearLayout.LayoutParams cellContentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconImgLP = new LinearLayout.LayoutParams(iconWidth, iconWidth);
        iconImgLP.leftMargin = DensityUtil.dp2px(25);
        iconImgLP.topMargin = DensityUtil.dp2px(18);
        iconImgLP.rightMargin = DensityUtil.dp2px(8);
        iconImgLP.bottomMargin = iconImgLP.topMargin;

        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams descLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLP.topMargin = DensityUtil.dp2px(4);

        // The row count is the item count divided by two, rounded up. For example, 5 items give
        // 2.5, so 3 rows covering [0,2), [2,4) and [4,5).
        float num = (float) data.size() / numInEachRow;
        int rowNum = (int) Math.ceil(num);
        for (int i = 0; i < rowNum; i++) {
            int start = i * numInEachRow;
            int end = start + numInEachRow;
            // Clamps the last row so subList never runs past the end; an odd count leaves a single
            // cell in the final row.
            if (end > data.size()) {
                end = data.size();
            }
            List<DTOLiveWeatherIndex> lineData = data.subList(start, end);
            if (!CollectionUtil.isNotEmpty(lineData)) {
                continue;
            }
            LinearLayout lineContainer = new LinearLayout(getContext());
            lineContainer.setOrientation(LinearLayout.HORIZONTAL);
            lineContainer.setLayoutParams(rowLP);
            for (int j = 0; j < lineData.size(); j++) {
                DTOLiveWeatherIndex item = lineData.get(j);
                LinearLayout cellContainer = new LinearLayout(getContext());
                cellContainer.setOrientation(LinearLayout.HORIZONTAL);
                cellContainer.setLayoutParams(cellLP);
                cellContainer.setGravity(Gravity.CENTER_VERTICAL);

                ImageView iconImg = new ImageView(getContext());
                iconImg.setLayoutParams(iconImgLP);
                // The icon comes from an int resource id on the item. The bold title shows the
                // value, and the smaller grey line below shows the key.
                iconImg.setImageResource(item.getIcon());
                LinearLayout contentContainer = new LinearLayout(getContext());
                contentContainer.setOrientation(LinearLayout.VERTICAL);
                contentContainer.setLayoutParams(cellContentLP);

                TextView titleTv = new TextView(getContext());
                titleTv.setLayoutParams(titleLP);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleTv.setTextColor(ColorUtil.parseColor("#222222"));
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                titleTv.setTypeface(typeface);
                titleTv.setText(item.getValue());
                TextView descTv = new TextView(getContext());
                descTv.setLayoutParams(descLP);
                descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                descTv.setTextColor(ColorUtil.parseColor("#666666"));
                descTv.setText(item.getKey());

                contentContainer.addView(titleTv);
                contentContainer.addView(descTv);
                cellContainer.addView(iconImg);
                cellContainer.addView(contentContainer);
                // Taps go through PrivacyClickListener with the page label. onPrivacyClick then
                // runs reportIndexClick with this cell's key.
                cellContainer.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                    @Override
                    protected void onPrivacyClick(View view) {
                        // item is a new local in each iteration, so each listener keeps its own
                        // index.
                        reportIndexClick(item.getKey());
                    }
                });

                lineContainer.addView(cellContainer);
            }
            expandContainer.addView(lineContainer);
        }
    }

    /**
     * 新展开样式
     */
    private void setExpandStyleV2(List<DTOLiveWeatherIndex> data) {
        // Cleared on every call, as in setExpandStyle, so a repeated setData call replaces the
        // grid instead of adding to it.
        expandContainer.removeAllViews();
        final int width = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(20);
        final int numInEachRow = 3;//每行个数
        final int cellWidth = DensityUtil.dp2px(105) , cellHigh = DensityUtil.dp2px(91);
        // Spreads three fixed 105dp cells across the width with four equal gaps: before, between
        // and after. For example, if dp2px returns dp unchanged on a 360px screen, width is 340
        // and (340 - 315) / 4 = 6 by integer division, so a full row takes 4×6 + 3×105 = 339px.
        final int paddingWidth = (width - cellWidth * numInEachRow) / (numInEachRow + 1);
        // Each row is a strip as wide as the grid and as tall as one cell.
        LinearLayout.LayoutParams rowLP = new LinearLayout.LayoutParams(width, cellHigh);
        LayoutParams paddingLP = new LayoutParams(paddingWidth, cellHigh);
        LayoutParams cellLP = new LayoutParams(cellWidth, cellHigh);

        LinearLayout.LayoutParams bgLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams cellContentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams iconImgLP = new LinearLayout.LayoutParams(DensityUtil.dp2px(30), DensityUtil.dp2px(30));
        iconImgLP.topMargin = DensityUtil.dp2px(6);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLP.topMargin = DensityUtil.dp2px(2);
        LinearLayout.LayoutParams descLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descLP.topMargin = DensityUtil.dp2px(2);

        // Rows hold three items, rounded up: 7 items give ceil(2.33) = 3 rows of 3, 3 and 1.
        float num = (float) data.size() / numInEachRow;
        int rowNum = (int) Math.ceil(num);
        for (int i = 0; i < rowNum; i++) {
            int start = i * numInEachRow;
            int end = start + numInEachRow;
            if (end > data.size()) {
                end = data.size();
            }
            List<DTOLiveWeatherIndex> lineData = data.subList(start, end);
            if (!CollectionUtil.isNotEmpty(lineData)) {
                continue;
            }
            LinearLayout lineContainer = new LinearLayout(getContext());
            lineContainer.setOrientation(LinearLayout.HORIZONTAL);
            lineContainer.setLayoutParams(rowLP);
            for (int j = 0; j < lineData.size(); j++) {
                DTOLiveWeatherIndex item = lineData.get(j);
                FrameLayout paddingView = new FrameLayout(getContext());
                paddingView.setLayoutParams(paddingLP);

                FrameLayout cellContainer = new FrameLayout(getContext());
                cellContainer.setLayoutParams(cellLP);

                ImageView bgImg = new ImageView(getContext());
                bgImg.setLayoutParams(bgLP);
                // The background drawable is looked up from the item's bgColor value.
                bgImg.setBackground(ResUtils.getDrawable(item.getBgColor()));

                LinearLayout contentContainer = new LinearLayout(getContext());
                contentContainer.setOrientation(LinearLayout.VERTICAL);
                contentContainer.setGravity(Gravity.CENTER_HORIZONTAL);
                contentContainer.setLayoutParams(cellContentLP);

                ImageView iconImg = new ImageView(getContext());
                iconImg.setLayoutParams(iconImgLP);
                iconImg.setImageResource(item.getIcon());

                TextView titleTv = new TextView(getContext());
                titleTv.setLayoutParams(titleLP);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleTv.setTextColor(ColorUtil.parseColor("#222222"));
                titleTv.setText(item.getValue());
                titleTv.setTypeface(null, Typeface.BOLD);

                TextView descTv = new TextView(getContext());
                descTv.setLayoutParams(descLP);
                descTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                descTv.setTextColor(ColorUtil.parseColor("#666666"));
                descTv.setText(item.getKey());

                contentContainer.addView(iconImg);
                contentContainer.addView(titleTv);
                contentContainer.addView(descTv);

                cellContainer.addView(bgImg);
                cellContainer.addView(contentContainer);
                cellContainer.setOnClickListener(new PrivacyClickListener(getContext(), "首页实时天气指数") {
                    @Override
                    protected void onPrivacyClick(View view) {
                        reportIndexClick(item.getKey());
                    }
                });

                // Each cell is preceded by a gap, and the last cell in a row also gets one after
                // it. A two-item row is gap, cell, gap, cell, gap, so the third slot on the right
                // stays empty.
                lineContainer.addView(paddingView);
                lineContainer.addView(cellContainer);
                if (j == lineData.size() - 1) {
                    FrameLayout trailingPaddingView = new FrameLayout(getContext());
                    trailingPaddingView.setLayoutParams(paddingLP);
                    lineContainer.addView(trailingPaddingView);
                }
            }
            expandContainer.addView(lineContainer);

            // A 10dp spacer follows every row, the last one included.
            FrameLayout rowGapView = new FrameLayout(getContext());
            rowGapView.setLayoutParams(new LayoutParams(width, DensityUtil.dp2px(10)));
            expandContainer.addView(rowGapView);
        }
    }

    /**
     * Spacing for the slide list: the first item gets a fixed lead-in, and every item gets half
     * the spacing on each inner side.
     */
    public static class LiveWeatherItemDecorationV2 extends RecyclerView.ItemDecoration {
        private int spacing;

        public LiveWeatherItemDecorationV2(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1), which takes the
            // else branch.
            int position = parent.getChildAdapterPosition(view);
            // With 18dp spacing, neighbours sit 9dp + 9dp = 18dp apart, and the first item starts
            // 15dp from the left edge. Halving is integer division, so an odd pixel spacing such
            // as 27px gives 13px per side.
            if (position == 0) {
                outRect.left = DensityUtil.dp2px(15);
                outRect.right = this.spacing / 2;
            } else {
                outRect.left = this.spacing / 2;
                outRect.right = this.spacing / 2;
            }

        }
    }
}
