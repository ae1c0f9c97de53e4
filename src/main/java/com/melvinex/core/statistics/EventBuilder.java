/*
 * Collects an event's fields as string key-value pairs in a LinkedHashMap, so getParams and
 * toString list them in the order each key was first set. Every setter and short form ends in put,
 * which turns the value into text with String.valueOf or drops the key on null. Each returns the
 * same builder, so calls chain and the last value given for a key wins. EventReporter takes the
 * filled builder and writes its toString as the log line.
 */
package com.melvinex.core.statistics;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One statistics event: its fields in the order they were set. Each field has a setter, some also
 * a short form without "set"; both return the builder. The event is handed to EventReporter,
 * which records it locally.
 */
public class EventBuilder {

    /**
     * Overwriting a key keeps its position; a null value removes the key, and a later value puts
     * it back at the end. Example: put("a",1), put("b",2), put("a",null), put("a",3) gives {b=2,
     * a=3}.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    /**
     * Sets a field; a null value removes it.
     */
    public EventBuilder put(String key, Object value) {
        // A null key is ignored rather than stored, and the builder comes back unchanged so a
        // chain goes on.
        if (key == null) {
            return this;
        }
        if (value == null) {
            params.remove(key);
        } else {
            // Values are kept as text taken at this moment. put("duration", 1500L) stores "1500",
            // and an object stores its toString, so later changes to that object do not reach the
            // event.
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public String get(String key) {
        // Returns null both for a key never set and for one removed by a null value.
        return params.get(key);
    }

    public Map<String, String> getParams() {
        // A read-only view over the live map: fields set after this call show through it, and
        // writing through it throws UnsupportedOperationException.
        return Collections.unmodifiableMap(params);
    }

    public boolean isEmpty() {
        // EventReporter drops an empty builder, so an event with no fields set, or with all of
        // them removed by nulls, is never written.
        return params.isEmpty();
    }

    /**
     * Each setter from here to setWlbType writes one field whose key is its own name without the
     * set prefix, first letter lower case, e.g. setAbnormalFlag writes "abnormalFlag".
     */
    public EventBuilder setAbnormalFlag(Object abnormalFlag) {
        return put("abnormalFlag", abnormalFlag);
    }

    public EventBuilder setAction(Object action) {
        return put("action", action);
    }

    public EventBuilder setActionName(Object actionName) {
        return put("actionName", actionName);
    }

    public EventBuilder setActivityName(Object activityName) {
        return put("activityName", activityName);
    }

    public EventBuilder setAdId(Object adId) {
        return put("adId", adId);
    }

    public EventBuilder setApp(Object app) {
        return put("app", app);
    }

    public EventBuilder setArea(Object area) {
        return put("area", area);
    }

    public EventBuilder setAudioState(Object audioState) {
        return put("audioState", audioState);
    }

    public EventBuilder setCategory(Object category) {
        return put("category", category);
    }

    public EventBuilder setColumn(Object column) {
        return put("column", column);
    }

    /**
     * column and column1 to column5 are six separate keys; setting one leaves the others as they
     * are.
     */
    public EventBuilder setColumn1(Object column1) {
        return put("column1", column1);
    }

    public EventBuilder setColumn2(Object column2) {
        return put("column2", column2);
    }

    public EventBuilder setColumn3(Object column3) {
        return put("column3", column3);
    }

    public EventBuilder setColumn4(Object column4) {
        return put("column4", column4);
    }

    public EventBuilder setColumn5(Object column5) {
        return put("column5", column5);
    }

    public EventBuilder setConfidence(Object confidence) {
        return put("confidence", confidence);
    }

    public EventBuilder setContent(Object content) {
        return put("content", content);
    }

    public EventBuilder setContentType(Object contentType) {
        return put("contentType", contentType);
    }

    public EventBuilder setDate(Object date) {
        return put("date", date);
    }

    public EventBuilder setDisplayMode(Object displayMode) {
        return put("displayMode", displayMode);
    }

    public EventBuilder setDistance(Object distance) {
        return put("distance", distance);
    }

    /**
     * UserStateListener passes the elapsed milliseconds as a Long, stored here as its decimal
     * text.
     */
    public EventBuilder setDuration(Object duration) {
        return put("duration", duration);
    }

    public EventBuilder setElement(Object element) {
        return put("element", element);
    }

    public EventBuilder setElementName(Object elementName) {
        return put("elementName", elementName);
    }

    public EventBuilder setEvent(Object event) {
        return put("event", event);
    }

    /**
     * event, eventId, eventName and eventType are four separate keys.
     */
    public EventBuilder setEventId(Object eventId) {
        return put("eventId", eventId);
    }

    public EventBuilder setEventName(Object eventName) {
        return put("eventName", eventName);
    }

    public EventBuilder setEventPosition(Object eventPosition) {
        return put("eventPosition", eventPosition);
    }

    public EventBuilder setEventType(Object eventType) {
        return put("eventType", eventType);
    }

    public EventBuilder setExtra(Object extra) {
        return put("extra", extra);
    }

    public EventBuilder setExtraValue(Object extraValue) {
        return put("extraValue", extraValue);
    }

    public EventBuilder setForecastType(Object forecastType) {
        return put("forecastType", forecastType);
    }

    public EventBuilder setInterstitialDuration(Object interstitialDuration) {
        return put("interstitialDuration", interstitialDuration);
    }

    public EventBuilder setItemName(Object itemName) {
        return put("itemName", itemName);
    }

    public EventBuilder setItemType(Object itemType) {
        return put("itemType", itemType);
    }

    public EventBuilder setItemValue(Object itemValue) {
        return put("itemValue", itemValue);
    }

    public EventBuilder setKeyword(Object keyword) {
        return put("keyword", keyword);
    }

    public EventBuilder setLabel(Object label) {
        return put("label", label);
    }

    public EventBuilder setLayer(Object layer) {
        return put("layer", layer);
    }

    public EventBuilder setLocationName(Object locationName) {
        return put("locationName", locationName);
    }

    public EventBuilder setMessageId(Object messageId) {
        return put("messageId", messageId);
    }

    public EventBuilder setMode(Object mode) {
        return put("mode", mode);
    }

    public EventBuilder setModule(Object module) {
        return put("module", module);
    }

    public EventBuilder setModuleName(Object moduleName) {
        return put("moduleName", moduleName);
    }

    public EventBuilder setName(Object name) {
        return put("name", name);
    }

    public EventBuilder setPage(Object page) {
        return put("page", page);
    }

    public EventBuilder setPageId(Object pageId) {
        return put("pageId", pageId);
    }

    public EventBuilder setPageName(Object pageName) {
        return put("pageName", pageName);
    }

    public EventBuilder setPlatform(Object platform) {
        return put("platform", platform);
    }

    public EventBuilder setPosition(Object position) {
        return put("position", position);
    }

    public EventBuilder setProperty(Object property) {
        return put("property", property);
    }

    public EventBuilder setRedDotFlag(Object redDotFlag) {
        return put("redDotFlag", redDotFlag);
    }

    public EventBuilder setRequestUid(Object requestUid) {
        return put("requestUid", requestUid);
    }

    public EventBuilder setScene(Object scene) {
        return put("scene", scene);
    }

    public EventBuilder setSecondExtra(Object secondExtra) {
        return put("secondExtra", secondExtra);
    }

    public EventBuilder setSource(Object source) {
        return put("source", source);
    }

    public EventBuilder setSplashDuration(Object splashDuration) {
        return put("splashDuration", splashDuration);
    }

    public EventBuilder setStartType(Object startType) {
        return put("startType", startType);
    }

    public EventBuilder setState(Object state) {
        return put("state", state);
    }

    public EventBuilder setStatus(Object status) {
        return put("status", status);
    }

    public EventBuilder setStyle(Object style) {
        return put("style", style);
    }

    public EventBuilder setSubExtra(Object subExtra) {
        return put("subExtra", subExtra);
    }

    public EventBuilder setSubValue(Object subValue) {
        return put("subValue", subValue);
    }

    public EventBuilder setSubWeather(Object subWeather) {
        return put("subWeather", subWeather);
    }

    public EventBuilder setTarget(Object target) {
        return put("target", target);
    }

    public EventBuilder setTitle(Object title) {
        return put("title", title);
    }

    public EventBuilder setTrigger(Object trigger) {
        return put("trigger", trigger);
    }

    public EventBuilder setType(Object type) {
        return put("type", type);
    }

    public EventBuilder setTypeName(Object typeName) {
        return put("typeName", typeName);
    }

    public EventBuilder setValue(Object value) {
        return put("value", value);
    }

    public EventBuilder setVoice(Object voice) {
        return put("voice", voice);
    }

    public EventBuilder setWeather(Object weather) {
        return put("weather", weather);
    }

    public EventBuilder setWlbType(Object wlbType) {
        return put("wlbType", wlbType);
    }

    /**
     * Each short form from here to value delegates to the matching setter, so both spellings write
     * the same key. Mixing them on one builder overwrites rather than adds:
     * action("open").setAction("close") leaves action=close.
     */
    public EventBuilder action(Object action) {
        return setAction(action);
    }

    public EventBuilder area(Object area) {
        return setArea(area);
    }

    public EventBuilder audioState(Object audioState) {
        return setAudioState(audioState);
    }

    public EventBuilder category(Object category) {
        return setCategory(category);
    }

    /**
     * Only column1 and column2 have short forms; column and column3 to column5 are set through
     * their setters.
     */
    public EventBuilder column1(Object column1) {
        return setColumn1(column1);
    }

    public EventBuilder column2(Object column2) {
        return setColumn2(column2);
    }

    public EventBuilder date(Object date) {
        return setDate(date);
    }

    public EventBuilder displayMode(Object displayMode) {
        return setDisplayMode(displayMode);
    }

    public EventBuilder element(Object element) {
        return setElement(element);
    }

    public EventBuilder elementName(Object elementName) {
        return setElementName(elementName);
    }

    public EventBuilder event(Object event) {
        return setEvent(event);
    }

    public EventBuilder eventId(Object eventId) {
        return setEventId(eventId);
    }

    public EventBuilder eventName(Object eventName) {
        return setEventName(eventName);
    }

    public EventBuilder eventType(Object eventType) {
        return setEventType(eventType);
    }

    public EventBuilder extra(Object extra) {
        return setExtra(extra);
    }

    public EventBuilder forecastType(Object forecastType) {
        return setForecastType(forecastType);
    }

    public EventBuilder label(Object label) {
        return setLabel(label);
    }

    public EventBuilder layer(Object layer) {
        return setLayer(layer);
    }

    public EventBuilder module(Object module) {
        return setModule(module);
    }

    public EventBuilder moduleName(Object moduleName) {
        return setModuleName(moduleName);
    }

    public EventBuilder page(Object page) {
        return setPage(page);
    }

    public EventBuilder pageName(Object pageName) {
        return setPageName(pageName);
    }

    public EventBuilder platform(Object platform) {
        return setPlatform(platform);
    }

    public EventBuilder scene(Object scene) {
        return setScene(scene);
    }

    public EventBuilder source(Object source) {
        return setSource(source);
    }

    public EventBuilder startType(Object startType) {
        return setStartType(startType);
    }

    public EventBuilder state(Object state) {
        return setState(state);
    }

    public EventBuilder target(Object target) {
        return setTarget(target);
    }

    public EventBuilder type(Object type) {
        return setType(type);
    }

    public EventBuilder value(Object value) {
        return setValue(value);
    }

    /**
     * These setters keep the same key rule but have no short form.
     */
    public EventBuilder setBlock(Object block) {
        return put("block", block);
    }

    public EventBuilder setChannel(Object channel) {
        return put("channel", channel);
    }

    public EventBuilder setLevel(Object level) {
        return put("level", level);
    }

    public EventBuilder setStatEvent(Object statEvent) {
        return put("statEvent", statEvent);
    }

    public EventBuilder setStatistic(Object statistic) {
        return put("statistic", statistic);
    }

    public EventBuilder setTag(Object tag) {
        return put("tag", tag);
    }

    /**
     * Writes the key "hasTag" through put, separately from the "tag" key that setTag writes.
     */
    public EventBuilder hasTag(Object hasTag) {
        return put("hasTag", hasTag);
    }

    @Override
    public String toString() {
        // Uses the map's {key=value, ...} form in insertion order, and this is the line
        // EventReporter writes. Keys and values are not escaped, so a value containing ", " or "="
        // reads like extra fields.
        return params.toString();
    }
}
