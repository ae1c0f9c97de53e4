/*
 * Gson-mapped entry of the bulletin board or bubble notice that also acts as an ad through
 * IBaseAd; its type code decides how BulletBoardView handles a click. The interface getters map
 * onto the raw fields: url is the link, jumpType the click type, statisticalEvents the statistic
 * event, and the jump-toast number becomes a boolean. Position and source are fixed strings, which
 * getAdStatisticField normalises and joins with the event into one statistics key.
 */
package com.zalrevio.midware.advertise.bulletiboard;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.google.gson.annotations.SerializedName;
import com.zalrevio.midware.advertise.AdStatistics;
import com.zalrevio.midware.advertise.IBaseAd;

import java.util.Objects;

public class DTOBulletBoardItem extends DTOBaseModel implements IBaseAd {

    /**
     * 1:公告栏/气泡公告
     * 2:新闻列表的公告
     * 3:广告
     * 9:地图
     */
    public static final int TYPE_BULLET_BOARD = 1;
    public static final int TYPE_NEWS = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_MAP = 9; //地图

    /**
     * 广告统计事件参数
     */
    @SerializedName("statistical_events")
    public String statisticalEvents;

    /**
     * 类型
     */
    @SerializedName("type")
    public int type;
    /**
     * 公告内容, 气泡公告标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 公告内容, 气泡公告icon
     */
    @SerializedName("img")
    public String img;

    /**
     * 跳转类型
     */
    @SerializedName("jump_type")
    public String jumpType;

    /**
     * 点击气泡广告后，打开的网页链接
     */
    @SerializedName("url")
    public String url;

    /**
     * 点击气泡广告后，打开的app页面链接
     */
    @SerializedName("deeplink")
    public String deeplink;

    /**
     * 点击气泡广告后，打开的目标页面
     */
    @SerializedName("targetPage")
    public String targetPage;

    /**
     * 是否显示跳转提示
     */
    @SerializedName("is_show_jump_toast")
    private int mIsShowJumpToast;


    /**
     * 是否显示跳转提示
     *
     */
    public int getIsShowJumpToast() {
        return mIsShowJumpToast;
    }

    public void setIsShowJumpToast(int isShowJumpToast) {
        mIsShowJumpToast = isShowJumpToast;
    }

    public String getMapType() {
        return mapType;
    }

    public void setMapType(String mapType) {
        this.mapType = mapType;
    }

    /**
     * mapType is in neither equals nor hashCode, so two items that differ only in map type count
     * as equal.
     */
    private String mapType;//地图类型

    @Override
    public boolean isAvailable() {
        // Every item counts as available, whatever its fields hold.
        return true;
    }

    @Override
    public String getAdPosition() {
        return "bullet_board";
    }

    @Override
    public String getAdSource() {
        return "2345api";
    }

    @Override
    public String getWebTitle() {
        return "";
    }

    @Override
    public String getAdStatisticField() {
        // Joins the normalised position and source with an underscore and appends the event only
        // when it is non-empty; e.g. a normalised position P, source S and event E give P_S_E, and
        // with no event just P_S.
        String position = AdStatistics.normalizePosition(getAdPosition());
        String source = AdStatistics.normalizeSource(getAdSource());
        if (StringUtil.isNotEmpty(getAdStatisticEvent())) {
            return position + "_" + source + "_" + getAdStatisticEvent();
        } else {
            return position + "_" + source;
        }
    }

    @Override
    public String getAdStatisticEvent() {
        return statisticalEvents;
    }

    @Override
    public String getLink() {
        return url;
    }

    @Override
    public String getTargetPage() {
        return targetPage;
    }

    @Override
    public String getClickType() {
        return jumpType;
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public boolean needShowToast() {
        // Only the value 1 turns the toast on; 0 or any other number means no toast.
        return mIsShowJumpToast == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof keeps a subclass instance from equalling
        // a base one, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        DTOBulletBoardItem that = (DTOBulletBoardItem) o;
        return type == that.type &&
                Objects.equals(statisticalEvents, that.statisticalEvents) &&
                Objects.equals(title, that.title) &&
                Objects.equals(img, that.img) &&
                Objects.equals(jumpType, that.jumpType) &&
                Objects.equals(url, that.url) &&
                Objects.equals(deeplink, that.deeplink) &&
                Objects.equals(targetPage, that.targetPage) &&
                Objects.equals(mIsShowJumpToast, that.mIsShowJumpToast);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal items always share a hash
        // code.
        return Objects.hash(statisticalEvents, type, title, img, jumpType, url, deeplink, targetPage, mIsShowJumpToast);
    }
}
