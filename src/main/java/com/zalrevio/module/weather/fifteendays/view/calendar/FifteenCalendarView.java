/*
 * Shows one day's calendar details in a card: lunar and solar dates, solar term, festival, and the
 * suit and avoid lists. Taps on the card are forwarded to the data's click configuration. Callers
 * pass data through setDailyCalendar, which hides the whole view on invalid input; otherwise it
 * stores the data and hands it to bindCalendar, and the click handler later reads the stored
 * object. bindCalendar writes to the fields that initViews fills from the binding, and it uses
 * lunarText and solarText without a null check.
 */
package com.zalrevio.module.weather.fifteendays.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.framework.BaseFrameLayout;
import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.platform.TQPlatform;
import com.melvinex.core.utils.ClickUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.R;
import com.zalrevio.databinding.ViewFifteenCalendarBinding;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyCalendar;

public class FifteenCalendarView extends BaseFrameLayout<ViewFifteenCalendarBinding> {
    private TextView lunarText;
    private TextView solarText;
    private TextView solarTermText;
    private TextView suitText;
    private TextView festivalText;
    private TextView avoidText;

    /**
     * Last valid calendar passed to setDailyCalendar. It is null until then, and it keeps its old
     * value when a later call passes invalid data, because that call only hides the view.
     */
    private DTODailyCalendar dailyCalendar;

    public FifteenCalendarView(Context context) {
        super(context);
    }

    public FifteenCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getInflatedLayout() {
        return R.layout.view_fifteen_calendar;
    }

    /**
     * Reports the click and runs the calendar's own click action only when both the stored
     * calendar and its click configuration are valid. Before any data is set, a tap only goes
     * through ClickUtil.onViewClick.
     */
    private void onShowMoreClick(View view) {
        ClickUtil.onViewClick(view);
        if (DTOBaseModel.isValidate(dailyCalendar) && DTOBaseModel.isValidate(dailyCalendar.getClickEvent())) {
            EventReporter.report(
                    new EventBuilder()
                            .setEventType("click")
                            .setModule("perpetualCalendar")
                            .setPage("dailyWeatherPage")
                            .setTarget("showMore")

            );
            dailyCalendar.getClickEvent().handleClick();
        }
    }

    /**
     * Each optional row is shown only when its text is non-empty, and is otherwise set to GONE so
     * it takes no space. Suit and avoid rows stay visible and show a fixed placeholder string
     * instead. Solar term, festival, suit and avoid views are null-checked before use; lunar and
     * solar text are not.
     */
    private void bindCalendar(DTODailyCalendar calendar) {
        if (!DTOBaseModel.isValidate(calendar)) {
            return;
        }
        if (StringUtil.isNotEmpty(calendar.getLunar())) {
            // The bundled font asset is loaded again on every bind. A failure is only printed, and
            // the lunar text is still set in whatever typeface the view already has.
            try {
                lunarText.setTypeface(Typeface.createFromAsset(lunarText.getContext().getAssets(), "tq_songti.ttf"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lunarText.setText(calendar.getLunar());
            lunarText.setVisibility(View.VISIBLE);
        } else {
            lunarText.setVisibility(View.GONE);
        }

        String solarStr = calendar.getSolar();
        if (StringUtil.isNotEmpty(solarStr)) {
            solarText.setText(solarStr);
            solarText.setVisibility(View.VISIBLE);
        } else {
            solarText.setVisibility(View.GONE);
        }

        if (solarTermText != null) {
            if (StringUtil.isNotEmpty(calendar.getSolarTerm())) {
                solarTermText.setText(calendar.getSolarTerm());
                solarTermText.setVisibility(View.VISIBLE);
            } else {
                solarTermText.setVisibility(View.GONE);
            }
        }

        if (festivalText != null) {
            if (StringUtil.isNotEmpty(calendar.getFestival())) {
                festivalText.setText(calendar.getFestival());
                festivalText.setVisibility(View.VISIBLE);
            } else {
                festivalText.setVisibility(View.GONE);
            }
        }

        if (suitText != null) {
            // A null or empty suit list shows the placeholder rather than a blank row; avoid below
            // follows the same rule.
            if (TextUtils.isEmpty(calendar.getSuit())) {
                suitText.setText("无");
            } else {
                suitText.setText(calendar.getSuit());
            }
        }

        if (avoidText != null) {
            if (TextUtils.isEmpty(calendar.getAvoid())) {
                avoidText.setText("无");
            } else {
                avoidText.setText(calendar.getAvoid());
            }
        }
    }

    /**
     * Invalid input hides the card and returns early, leaving the previous dailyCalendar in place.
     * Valid input makes the card visible, stores it for the click handler and then binds every
     * row.
     */
    public void setDailyCalendar(DTODailyCalendar dailyCalendar) {
        if (!DTOBaseModel.isValidate(dailyCalendar)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.dailyCalendar = dailyCalendar;
        bindCalendar(dailyCalendar);
    }

    @Override
    protected void initViews(View view) {
        lunarText = binding.lunarText;
        solarText = binding.solarText;
        solarTermText = binding.solarTermText;
        festivalText = binding.festivalText;
        suitText = binding.suitText;
        avoidText = binding.avoidText;

        // On the Bf platform the card runs edge to edge: its side margins are zeroed, its corners
        // squared and its left and right shadows hidden.
        if (TQPlatform.isBf()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.cardView.getLayoutParams();
            params.leftMargin = 0;
            params.rightMargin = 0;
            binding.cardView.setCornerRadius(0);
            binding.cardView.setShadowHiddenLeft(true);
            binding.cardView.setShadowHiddenRight(true);
        }
        // The whole card, not a child view, is the target for the show-more click.
        setOnClickListener((v) -> onShowMoreClick(v));
    }

    @Override
    protected ViewFifteenCalendarBinding createBinding() {
        // Inflates with attachToParent set to true, so the layout's root is added directly under
        // this FrameLayout.
        return ViewFifteenCalendarBinding.inflate(getLayoutInflater(), this, true);

    }
}
