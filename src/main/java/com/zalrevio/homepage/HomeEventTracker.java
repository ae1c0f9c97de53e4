/*
 * Builds the home page's statistics events as EventBuilder chains of action, element, page, module
 * and optional fields, and sends them through EventReporter. Clicks and most other events go out
 * on every call. Card show events first pass StatisticsOnceFilter, keyed by the owner and by the
 * page joined to the module. Two private helpers hold the common shapes. Public methods that need
 * an area, content, value, display mode or position build their own chain.
 */
package com.zalrevio.homepage;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.statistics.filter.StatisticsOnceFilter;
import com.zalrevio.data.remote.model.weather.compat.DTODisasterEntrance;

/**
 * The statistics events of the home page. A card's show event carries its owner's key (the
 * adapter that built the card) and is reported once per key; HomeWeatherAdapter.clearStatistics
 * lets it through again.
 */
public class HomeEventTracker {

    /**
     * The page of every event here except the card shows whose callers pass their own page.
     */
    private static final String PAGE = "homePage";

    /**
     * A plain event on the home page: no content, value or area is set, so receivers see only
     * these three fields plus the action.
     */
    private static void report(String action, String element, String module) {
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setElement(element)
                .setPage(PAGE)
                .setModule(module));
    }

    /**
     * The filter's second key is the page, an underscore and the module, for example
     * "homePage_24hWeather". So one owner reports each card once per page, and the weather-map
     * card on another page counts apart from the home page. Only a true result from tryReport
     * sends the event, and that event carries no element.
     */
    private static void reportShowOnce(String ownerKey, String page, String module) {
        if (StatisticsOnceFilter.getInstance().tryReport(ownerKey, page + "_" + module)) {
            EventReporter.report(new EventBuilder()
                    .setAction("show")
                    .setPage(page)
                    .setModule(module));
        }
    }

    // ---- page and header ----

    public static void trackAreaShow(String areaName) {
        // Sets the area field instead of element and module, so it cannot go through report.
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setPage(PAGE)
                .setArea(areaName));
    }

    public static void trackAudioClick() {
        report("click", "voicePlay", "header");
    }

    public static void trackLiveWeatherClick() {
        report("click", "liveWeather", "header");
    }

    public static void trackDailyWeatherClick() {
        report("click", "dailyWeather", "header");
    }

    public static void trackAqiClick() {
        report("click", "aqi", "header");
    }

    public static void trackTrumpetGuideClick() {
        report("click", "trumpetGuide", "header");
    }

    public static void trackTrumpetGuideShow() {
        report("show", "trumpetGuide", "header");
    }

    public static void trackAiPhotoFeedbackClick() {
        report("click", "aiPhotoFeedback", "header");
    }

    /**
     * The caller picks the action, so every action on the abnormal notice shares this one shape;
     * the type travels as content.
     */
    public static void trackMiddleAbnormal(String action, String abnormalType) {
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setElement("middleAbnormal")
                .setPage(PAGE)
                .setContent(abnormalType));
    }

    /**
     * count is the number of cards in the stack.
     */
    public static void trackDisasterEntrance(String action, DTODisasterEntrance entrance, int count) {
        // A null entrance still reports, with empty content; the count goes out as text, so 3
        // becomes "3".
        EventReporter.report(new EventBuilder()
                .setAction(action)
                .setElement("disasterEntrance")
                .setPage(PAGE)
                .setContent(entrance == null ? "" : entrance.getTitle())
                .setValue(String.valueOf(count)));
    }

    // ---- cards ----

    public static void onHoursWeatherShow(String ownerKey) {
        reportShowOnce(ownerKey, PAGE, "24hWeather");
    }

    /**
     * style is the display style of the card (trend or list).
     */
    public static void onFifteenDaysShow(String ownerKey, String style, String extra) {
        // Filters by hand with the same key reportShowOnce would build, "homePage_15daysWeather",
        // so this card's show can also carry its display mode and extra.
        if (StatisticsOnceFilter.getInstance().tryReport(ownerKey, PAGE + "_15daysWeather")) {
            EventReporter.report(new EventBuilder()
                    .setAction("show")
                    .setPage(PAGE)
                    .setModule("15daysWeather")
                    .setDisplayMode(style)
                    .setExtra(extra));
        }
    }

    /**
     * A tap on a day of the fifteen-day card; style is trend or list, position counts from 1.
     */
    public static void trackClick(String style, String position) {
        // Not filtered: every tap reports, with the position string passed through as given.
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setElement("dayWeather")
                .setPage(PAGE)
                .setModule("15daysWeather")
                .setDisplayMode(style)
                .setPosition(position));
    }

    public static void trackDayScroll() {
        report("slide", "dayWeather", "15daysWeather");
    }

    public static void trackListFold(String element) {
        report("click", element, "15daysWeather");
    }

    public static void trackFortyDaysClick() {
        report("click", "fortyDaysEntrance", "15daysWeather");
    }

    public static void trackHomeGuide(String action) {
        report(action, "homeGuide", "15daysWeather");
    }

    public static void onFortyWeatherShow(String ownerKey) {
        reportShowOnce(ownerKey, PAGE, "40daysWeather");
    }

    public static void onFortyWeatherClick() {
        report("click", "fortyWeather", "40daysWeather");
    }

    /**
     * Reported on every call, unlike the card shows filtered by owner.
     */
    public static void onHistoryWeatherShow() {
        report("show", "historyWeather", "historyWeather");
    }

    /**
     * Same action and element as onHistoryWeatherClick below; only the module differs,
     * historyWeather here and 40daysWeather there.
     */
    public static void onHistoryWeatherClicked() {
        report("click", "historyWeather", "historyWeather");
    }

    public static void onHistoryWeatherClick() {
        report("click", "historyWeather", "40daysWeather");
    }

    public static void onRealTimeIndexShow(String ownerKey) {
        reportShowOnce(ownerKey, PAGE, "realtimeIndex");
    }

    public static void onRealTimeIndexClick() {
        report("click", "realtimeIndex", "realtimeIndex");
    }

    public static void onAirQualityShow(String ownerKey) {
        reportShowOnce(ownerKey, PAGE, "realtimeAqi");
    }

    public static void onAirQualityClick() {
        report("click", "realtimeAqi", "realtimeAqi");
    }

    /**
     * Here the page comes first, but reportShowOnce takes the owner first; swapping the arguments
     * at a call site would mix up the dedupe key and the page field.
     */
    public static void onWeatherMapShow(String page, String ownerKey) {
        reportShowOnce(ownerKey, page, "weatherMap");
    }

    public static void onLifeIndexShow(String page, String ownerKey) {
        reportShowOnce(ownerKey, page, "lifeIndex");
    }

    public static void onNewLifeIndexShow(String page, String ownerKey) {
        reportShowOnce(ownerKey, page, "newLifeIndex");
    }

    public static void onAiAssistShow(String ownerKey) {
        reportShowOnce(ownerKey, PAGE, "aiAssist");
    }

    // ---- tab guides ----

    public static void reportTabMapGuideShow() {
        report("show", "tabMapGuide", "tabGuide");
    }

    /**
     * The trumpet counterpart of reportTabMapGuideShow, in the same tabGuide module.
     */
    public static void trackGuideStart() {
        report("show", "tabTrumpetGuide", "tabGuide");
    }
}
