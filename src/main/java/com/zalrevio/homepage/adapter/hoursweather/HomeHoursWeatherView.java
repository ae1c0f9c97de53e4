package com.zalrevio.homepage.adapter.hoursweather;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvinex.core.utils.ColorUtil;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.repository.db.model.DBMenuArea;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.homepage.guide.HomeGuideManger;
import com.zalrevio.privacy.PrivacyStateManager;
import com.zalrevio.view.ObservableScrollView;

/**
 * The 24-hour card of the home list: a title over the hourly strip, which scrolls sideways in an
 * ObservableScrollView. When a scroll settles the strip checks whether its footer (the look-more
 * entry or the tourist guide) came into view.
 */
public class HomeHoursWeatherView extends LinearLayout {

    private static final int GUIDE_SLIDE_DP = 60;
    private static final long GUIDE_RETURN_DELAY_MS = 600;

    private final ObservableScrollView scrollView;
    private final HomePageHourTrendView trendView;

    public HomeHoursWeatherView(Context context) {
        this(context, null);
    }

    public HomeHoursWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setText("24小时天气");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        titleView.setTextColor(ColorUtil.parseColor("#222222"));
        titleView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        LayoutParams titleLP = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLP.leftMargin = DensityUtil.dp2px(15);
        titleLP.topMargin = DensityUtil.dp2px(12);
        addView(titleView, titleLP);

        scrollView = new ObservableScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        trendView = new HomePageHourTrendView(context);
        scrollView.addView(trendView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setScrollViewListener(trendView::handleScrollStateChanged);
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the hours from the current one on. The area decides the footer.
     */
    public void bindData(AreaWeatherInfo weatherInfo, DBMenuArea area) {
        trendView.setArea(area);
        if (weatherInfo != null) {
            trendView.setData(weatherInfo.getHours());
        }
    }

    /**
     * The card is in view: the strip checks its footer again, as after a scroll, and a user who
     * has not had the 24-hour guide yet is shown once that the strip scrolls, by a short slide
     * out and back.
     */
    public void resume() {
        trendView.handleScrollStateChanged(ObservableScrollView.ScrollType.IDLE);
        if (!PrivacyStateManager.isTouristMode() && HomeGuideManger.shouldShowHome24HoursGuide()) {
            HomeGuideManger.incrementHome24HoursGuideCount();
            scrollView.smoothScrollTo(DensityUtil.dp2px(GUIDE_SLIDE_DP), 0);
            scrollView.postDelayed(() -> scrollView.smoothScrollTo(0, 0), GUIDE_RETURN_DELAY_MS);
        }
    }

    public HorizontalScrollView getObservableScrollView() {
        return scrollView;
    }
}
