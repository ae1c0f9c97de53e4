/*
 * Renders a single-line weather ticker as styled text with inline weather icons and scrolls it as
 * an endless marquee. The list overload of setData writes each city's name, icon and night-to-day
 * temperature range. The AreaWeatherInfo overload writes the latest real-time weather,
 * temperature, wind and humidity. Both overloads reserve a one-character "#" slot for the icon,
 * pad the text with spaces through countFillSpaces until it is about as wide as the screen minus
 * 26 dp, then set the text and start the marquee. Icons are CenteredImageSpans sized 32 by 30 dp
 * whose getSize stretches the line metrics to the icon's height. Null input hides the view.
 */
package com.zalrevio.smartvoice.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.DensityUtil;
import com.melvinex.core.utils.ResUtils;
import com.melvinex.core.utils.ScreenUtil;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.Trace;
import com.zalrevio.R;
import com.zalrevio.data.remote.model.weather.DTORealTimeWeather;
import com.zalrevio.data.remote.model.weather.compat.AreaWeatherInfo;
import com.zalrevio.databinding.ViewSmartVoiceSubtitlesBinding;
import com.zalrevio.smartvoice.bean.DTOSubtitles;
import com.zalrevio.utils.WeatherIconUtil;
import com.zalrevio.view.FocusMarqueeTextView;

import java.util.List;

public class SubtitlesView extends FrameLayout {

    private static final String TAG = SubtitlesView.class.getSimpleName();
    private FocusMarqueeTextView marqueeText;

    public SubtitlesView(@NonNull Context context) {
        this(context, null);
    }

    public SubtitlesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubtitlesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ViewSmartVoiceSubtitlesBinding mBinding = ViewSmartVoiceSubtitlesBinding.inflate(LayoutInflater.from(getContext()), this, true);
        marqueeText = mBinding.marqueeText;
    }

    /**
     * Selecting the text is what lets a TextView marquee run, and a repeat limit of -1 makes it
     * scroll forever.
     */
    private void startMarquee() {
        if (marqueeText != null) {
            marqueeText.setMarqueeEnable(true);
            marqueeText.setSelected(true);
            marqueeText.setMarqueeRepeatLimit(-1);
        }
    }

    public void setData(List<DTOSubtitles> subtitlesList) {
        // An empty list is not hidden: it still shows the header line plus padding. This overload
        // never sets VISIBLE, so a view hidden earlier stays hidden.
        if (subtitlesList == null || marqueeText == null) {
            setVisibility(GONE);
            return;
        }
        //防止可以点击事件
        setClickable(false);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("   ");
        builder.append("城市天气：");
        String areaName;
        int replacePositionStart;
        int replacePositionEnd;
        ImageSpan imgSpan;
        for (DTOSubtitles subtitles : subtitlesList) {
            areaName = subtitles.getAreaName();
            // Entries without an area name are skipped completely, so they get no icon slot and no
            // temperature.
            if (areaName == null) {
                continue;
            }
            builder.append(subtitles.getAreaName()).append(" ");

            // "#" is a one-character placeholder that the weather icon span covers.
            // replacePositionStart is its position and replacePositionEnd is replacePositionStart + 1.
            builder.append("#");
            replacePositionStart = builder.length() - 1;
            Trace.d(TAG, "替换位置：" + replacePositionStart);
            replacePositionEnd = builder.length();
            builder.append(" ");
            //图像控制大小
            imgSpan = createWeatherIconSpan(subtitles.getWeather());
            // A night temperature of 12 and a day temperature of 20 produce "12~20℃  ".
            builder.append(subtitles.getNightTemp() + "~" + subtitles.getDayTemp() + "℃  ");
            builder.append("    ");
            if (imgSpan != null) {
                builder.setSpan(imgSpan, replacePositionStart, replacePositionEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        // The width is measured on the plain string, so the icon slot counts as the width of one
        // "#" glyph, not as the 32 dp icon.
        int fillCount = countFillSpaces(builder.toString());
        for (int i = 0; i < fillCount; i++) {
            builder.append(" ");
        }
        marqueeText.setText(builder);
        startMarquee();
    }

    /**
     * 计算填充空格数
     *
     * @param textStr    字串符串
     * @return Count
     */
    private int countFillSpaces(String textStr) {
        // The padding is computed so that a short line fills roughly the screen width before the
        // marquee repeats.
        TextPaint textPaint = marqueeText.getPaint();
        float oneSpaceWidth = textPaint.measureText(" ");
        float textWidth = textPaint.measureText(textStr);
        int screenWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtil.dpToPx(26.0F);
        // Example: a 1080 px screen minus 26 dp at density 3 (78 px) gives 1002 px; 600 px of text
        // and 10 px per space give 40 spaces. Text wider than the space available gives a negative
        // value, which becomes 0.
        int fillCount = (int) ((screenWidth - textWidth) / oneSpaceWidth);
        if (fillCount > 0) {
            return fillCount;
        } else {
            return 0;
        }
    }


    public void setData(AreaWeatherInfo areaWeatherInfo) {
        int replacePositionStart;
        int replacePositionEnd;
        ImageSpan weatherIconSpan;
        if (areaWeatherInfo == null) {
            setVisibility(GONE);
            return;
        }
        DTORealTimeWeather realTimeWeather = areaWeatherInfo.getRealTimeWeather();
        // Model validation is delegated to DTOBaseModel.isValidate; an invalid real-time model
        // hides the ticker.
        if (!DTOBaseModel.isValidate(realTimeWeather)) {
            setVisibility(GONE);
            return;
        }
        // The view hides only when both weather and temperature are empty; either one alone is
        // enough to show it.
        if (TextUtils.isEmpty(realTimeWeather.getWeather()) && TextUtils.isEmpty(realTimeWeather.getTemp())) {
            setVisibility(GONE);
        } else {
            setClickable(false);
            setVisibility(VISIBLE);
            StringBuilder builder = new StringBuilder("   ");
            builder.append("最新实况：");
            // These defaults cover an empty weather text: "   最新实况：" has 8 characters, so the "#"
            // appended in the else branch sits at 8 to 9.
            replacePositionStart = builder.length();
            replacePositionEnd = builder.length() + 1;
            if (StringUtil.isNotEmpty(realTimeWeather.getWeather())) {
                builder.append(realTimeWeather.getWeather()).append("#");
                replacePositionStart = builder.length() - 1;
                Trace.d(TAG, "替换位置：" + replacePositionStart);
                replacePositionEnd = builder.length();
                builder.append("  ");
            } else {
                builder.append("#  ");
            }
            //图像控制大小
            weatherIconSpan = createWeatherIconSpan(realTimeWeather.getWeatherIcon());
            if (StringUtil.isNotEmpty(realTimeWeather.getTemp())) {
                builder.append(realTimeWeather.getTemp() + "℃  ");
            }
            // Wind is shown only when both its direction and its power are non-empty.
            if (StringUtil.isNotEmpty(realTimeWeather.getWindDirection()) && StringUtil.isNotEmpty(realTimeWeather.getWindPower())) {
                builder.append(realTimeWeather.getWindDirection()).append(realTimeWeather.getWindPower() + "  ");
            }
            if (StringUtil.isNotEmpty(realTimeWeather.getHumidity())) {
                builder.append("湿度" + realTimeWeather.getHumidity() + "  ");
            }

            int fillCount = countFillSpaces(builder.toString());
            // This overload appends one more space than countFillSpaces returns, unlike the list
            // overload.
            for (int i = 0; i < fillCount + 1; i++) {
                builder.append(" ");
            }
            SpannableString spannableString = new SpannableString(builder);
            if (weatherIconSpan != null) {
                spannableString.setSpan(weatherIconSpan, replacePositionStart, replacePositionEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            marqueeText.setText(spannableString);
            startMarquee();
        }
        // The view is also made non-clickable on the hidden path.
        setClickable(false);
    }

    private ImageSpan createWeatherIconSpan(int weather) {
        // The integer code is converted to a string for the icon lookup. If no drawable is found,
        // the a_null drawable is used instead.
        int weatherIconRes = WeatherIconUtil.getWeatherIconResId(String.valueOf(weather), false, false);
        Drawable weatherIconDrawable = ResUtils.getDrawable(weatherIconRes);

        if (weatherIconDrawable == null) {
            weatherIconDrawable = getResources().getDrawable(R.drawable.a_null);
        }
        // The bounds fix the icon at 32 dp wide and 30 dp high; getSize uses the right edge as the
        // span width, and draw uses the bottom edge as its height.
        weatherIconDrawable.setBounds(0, 0, DensityUtil.dpToPx(32.0F), DensityUtil.dpToPx(30.0F));
        return new CenteredImageSpan(weatherIconDrawable);
    }

    //自定义ImageSpan,设置上下居中
    class CenteredImageSpan extends ImageSpan {
        /**
         * Holds the ALIGN_CENTER constant, which draw compares with the span's vertical alignment
         * to choose the centring branch.
         */
        private int centerAlign = DynamicDrawableSpan.ALIGN_CENTER;

        public CenteredImageSpan(@NonNull Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();

            int transY;
            //获取对应字符的FontMetricsInt
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            //图片高度
            int drawableHeight = drawable.getBounds().bottom;
            // By default the icon's bottom rests on the line bottom; baseline alignment raises it
            // by the font descent.
            transY = bottom - drawableHeight;
            if (mVerticalAlignment == ALIGN_BASELINE) {
                transY -= fm.descent;
            } else if (mVerticalAlignment == centerAlign) {
                //与文字垂直居中
                transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
            }
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            //Drawable的Rect
            Rect rect = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                //字符的高度
                int fontHeight = fmPaint.bottom - fmPaint.top;
                //图片的高度
                int drHeight = rect.bottom - rect.top;
                // Example: with an icon 90 px high and a font 40 px high, centerY is 45 - 10 = 35
                // and top/ascent become -55, so the line spans exactly the icon's 90 px with the
                // icon's centre 10 px above the baseline.
                int centerY = drHeight / 2 - fontHeight / 4;
                //图片向上延伸的最大高度
                fm.top = fm.ascent = -(drHeight / 2 + fontHeight / 4);
                //图片向下延伸的最大高度
                fm.descent = fm.bottom = centerY;
            }
            // The span's advance width is the icon's right bound, 32 dp as set in
            // createWeatherIconSpan.
            return rect.right;
        }
    }

}
