/*
 * Shows a day's detail figures as a grid of white, centred text cells separated by thin grey
 * dividers. The DTO overload of setElements turns the weather detail and module list into up to
 * six two-line cells, each a bold value over a label. It drops every cell whose text came out
 * empty and hands the rest to the list overload, which rebuilds all rows from scratch. The number
 * of cells decides the grid shape, and the view hides itself whenever its input is null or there
 * is nothing to show.
 */
package com.zalrevio.module.weather.fifteendays.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;
import com.melvinex.core.utils.SpannableBuilder;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetail;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailModule;
import com.zalrevio.module.weather.fifteendays.dto.DTODailyDetailWeatherDetail;

import java.util.ArrayList;
import java.util.List;

public class DailySixElementLayout extends LinearLayout {

    /**
     * Style values shared by every instance and passed to SpannableBuilder, the title pair for the
     * bold value line and the content pair for the label line below it.
     */
    private static String titleColor = "#454545";
    private static String contentColor = "#999999";

    private static int titleSize = 18;
    private static int contentSize = 13;

    /**
     * Kept from construction by init; both setElements overloads hide the view and return at once
     * if it is null.
     */
    private Context context;

    public DailySixElementLayout(Context context) {
        super(context);
        init(context);
    }

    public DailySixElementLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Linear scan that returns the value string of the first module whose type equals the key, so
     * later modules with the same type are ignored; with no match it returns the "--" placeholder
     * rather than an empty string.
     */
    private String findModuleValue(ArrayList<DTODailyDetailModule> list, String type) {
        for (DTODailyDetailModule module : list) {
            if (TextUtils.equals(module.getType(), type)) {
                return module.getValueStr();
            }
        }
        return "--";
    }

    /**
     * The title goes first in bold and the content on a new line below it; an empty string comes
     * back when StringUtil.isNotEmpty rejects the pair, which is how both setElements overloads
     * recognise and skip a cell.
     */
    private CharSequence buildItemText(String title, String content) {
        if (!StringUtil.isNotEmpty(title, content)) {
            return "";
        }
        SpannableBuilder builder = new SpannableBuilder();
        builder.appendBold(title, titleSize, titleColor)
                .appendNewLine(content, contentSize, contentColor);
        return builder.build();
    }

    /**
     * Night or day direction is chosen by detail.isNight(); a null detail gives an empty string,
     * which empties the whole wind cell in buildItemText.
     */
    private String getWindDirectionText(DTODailyDetailWeatherDetail detail) {
        if (detail == null) {
            return "";
        }
        return detail.isNight() ? detail.getNightWindDirection() : detail.getDayWindDirection();
    }

    private String getWindLevelText(DTODailyDetailWeatherDetail detail) {
        if (detail == null) {
            return "";
        }
        // The suffix is appended even for level 0, so level 3 gives "3级" and the result is never
        // empty once detail is non-null.
        return (detail.isNight() ? detail.getNightWindLevel() : detail.getDayWindLevel()) + "级";
    }


    private void init(Context context) {
        this.context = context;
        // Rows are stacked vertically, and each row built in setElements is its own horizontal
        // LinearLayout.
        setOrientation(LinearLayout.VERTICAL);
    }

    public void setElements(DTODailyDetail dtoDailyInfo) {
        if (dtoDailyInfo == null || context == null) {
            setVisibility(GONE);
            return;
        }
        ArrayList<DTODailyDetailModule> moduleList = dtoDailyInfo.getModuleList();
        DTODailyDetailWeatherDetail weatherDetail = dtoDailyInfo.getWeatherDetail();
        // When the module list or weather detail fails these checks, no cell is built and the view
        // is hidden; rows from an earlier call stay as children but are not shown.
        if (!CollectionUtil.isAllNotEmpty(moduleList) || !DTOBaseModel.isValidate(weatherDetail)) {
            setVisibility(GONE);
            return;
        }

        // Wind puts the level on the bold line and the direction as its label, while the four
        // module cells put the looked-up value over a fixed label.
        CharSequence windText = buildItemText(getWindLevelText(weatherDetail), getWindDirectionText(weatherDetail));
        CharSequence humidityText = buildItemText(findModuleValue(moduleList, "humidity"),
                "湿度");
        CharSequence ultravioletText = buildItemText(findModuleValue(moduleList, "ultraviolet"),
                "紫外线");
        CharSequence pressureText = buildItemText(findModuleValue(moduleList, "pressure"),
                "气压");
        CharSequence visibilityText = buildItemText(findModuleValue(moduleList, "visibility"),
                "能见度");

        String sunrise = weatherDetail.getSunrise();
        String sunset = weatherDetail.getSunset();
        // A missing half is shown as "-": sunrise "06:10" with an empty sunset gives "06:10/-".
        // When both are empty, srText stays empty, buildItemText returns "" and the cell is
        // dropped.
        String srText;
        if (!TextUtils.isEmpty(sunrise) && !TextUtils.isEmpty(sunset)) {
            srText = sunrise + "/" + sunset;
        } else if (!TextUtils.isEmpty(sunrise)) {
            srText = sunrise + "/-";
        } else if (!TextUtils.isEmpty(sunset)) {
            srText = "-/" + sunset;
        } else {
            srText = "";
        }
        CharSequence srRawText = buildItemText(srText, "日出日落");
        // Cells are added in the fixed order wind, humidity, UV, pressure, visibility,
        // sunrise/sunset, skipping empty ones, so this list holds zero to six entries and the grid
        // fills row by row in that order.
        List<CharSequence> textList = new ArrayList<>();
        if (!TextUtils.isEmpty(windText)) {
            textList.add(windText);
        }
        if (!TextUtils.isEmpty(humidityText)) {
            textList.add(humidityText);
        }
        if (!TextUtils.isEmpty(ultravioletText)) {
            textList.add(ultravioletText);
        }
        if (!TextUtils.isEmpty(pressureText)) {
            textList.add(pressureText);
        }
        if (!TextUtils.isEmpty(visibilityText)) {
            textList.add(visibilityText);
        }
        if (!TextUtils.isEmpty(srRawText)) {
            textList.add(srRawText);
        }
        setElements(textList);
    }

    /**
     * Lays out up to six ready-made cells in the grid.
     */
    public void setElements(List<CharSequence> textList) {
        // Null input hides the view without clearing the rows it already holds.
        if (textList == null || context == null) {
            setVisibility(GONE);
            return;
        }
        // The copy keeps the padding below from changing the caller's list, and the old rows are
        // then cleared so each call rebuilds the grid.
        textList = new ArrayList<>(textList);
        removeAllViews();

        int count = textList.size();
        if (count == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Shape by count: 1 to 3 cells give one row of that many, 4 gives two rows of 2, and 5 or
        // 6 give two rows of 3. Cells are read at index line * itemCount + i, so for 4 the second
        // row reads indices 2 and 3; with more than six entries only the first six are shown.
        final int lineCount = count > 3 ? 2 : 1;
        int itemCount;
        if (count <= 3) {
            itemCount = count;
        } else if (count == 4) {
            itemCount = 2;
        } else {
            itemCount = 3;
        }
        // 五项时补一个空位，凑满两行三列
        if (count == 5) {
            // Without this blank entry, the last cell of the second row would read index 5 of a
            // five-entry list and go out of range.
            textList.add("");
        }
        // Zero width with weight 1 makes the cells share the row width evenly at a fixed 61dp
        // height; one params object is reused by every cell and another by every divider.
        LayoutParams textViewLayoutParams = new LayoutParams(0, DensityUtil.dp2px(61), 1);
        textViewLayoutParams.gravity = Gravity.CENTER;
        LayoutParams dividerViewLayoutParams = new LayoutParams(DensityUtil.dp2px(0.5f),
                DensityUtil.dp2px(28));
        dividerViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int line = 0; line < lineCount; line++) {
            LinearLayout lineLayout = new LinearLayout(context);
            for (int i = 0; i < itemCount; i++) {
                TextView textView = new TextView(context);
                textView.setLayoutParams(textViewLayoutParams);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setLineSpacing(DensityUtil.dp2px(5), 1);
                textView.setText(textList.get(line * itemCount + i));
                lineLayout.addView(textView);
                // A 0.5dp by 28dp divider goes only between cells, so a row of n cells holds n - 1
                // dividers.
                if (i != itemCount - 1) {
                    View dividerView = new View(context);
                    dividerView.setBackgroundColor(Color.parseColor("#E8E8E8"));
                    dividerView.setLayoutParams(dividerViewLayoutParams);
                    lineLayout.addView(dividerView);
                }
            }
            addView(lineLayout);
        }
    }
}
