/*
 * An ad shown on the pull-down second floor. It reads its source and event name from the fields
 * named in its annotations, and it treats an empty click type as a web view. It counts as
 * available only with both an image and a link. statisticsShow and statisticsClick report show and
 * click events in the "gg" category with source "secondFloor", both tagged with this ad's event
 * name.
 */
package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.melvinex.core.statistics.EventBuilder;
import com.melvinex.core.statistics.EventReporter;
import com.melvinex.core.utils.StringUtil;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.midware.advertise.DTOBaseAdModel;

public class DTOSecondFloorAd extends DTOBaseAdModel {

    private int id;

    @SerializedName("event_name")
    private String eventName;

    @SerializedName("pull_down_guide_txt")
    private String pullDownGuideTxt;

    /**
     * Unlike the fixed sources of the other ad models, getAdSource returns this stored value,
     * which stays null when it is never set.
     */
    @SerializedName("ad_source")
    private String adSource;

    @Override
    public String getAdSource() {
        return adSource;
    }

    @Override
    public String getClickType() {
        // A null or empty click type from the base class is turned into "webview". Any other value
        // is passed through unchanged.
        if (TextUtils.isEmpty(super.getClickType())){
            return "webview";
        }
        return super.getClickType();
    }

    public String getEventName() {
        return eventName;
    }

    public int getId() {
        return id;
    }

    public String getPullDownGuideTxt() {
        return pullDownGuideTxt;
    }

    @Override
    public boolean isAvailable() {
        // Needs both an image and a link. The id, event name and guide text are not checked.
        return StringUtil.isNotEmpty(getImg())&&StringUtil.isNotEmpty(getLink());
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPullDownGuideTxt(String pullDownGuideTxt) {
        this.pullDownGuideTxt = pullDownGuideTxt;
    }

    /**
     * Reports with eventName as it is, even when it is null.
     */
    public void statisticsClick(){
        EventReporter.report(new EventBuilder()
                .setAction("click")
                .setCategory("gg")
                .setSource("secondFloor")
                .setEventName(eventName));
    }

    /**
     * Adds the given distance string to a show event; the click event carries no distance.
     */
    public void statisticsShow(String distance){
        EventReporter.report(new EventBuilder()
                .setAction("show")
                .setCategory("gg")
                .setSource("secondFloor")
                .setEventName(eventName)
                .setDistance(distance));
    }

    @Override
    public String getAdPosition() {
        // A fixed position, unlike adSource, which is taken from the data.
        return "second_floor_ad";
    }
}
