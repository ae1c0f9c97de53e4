/*
 * Describes one member popup. popType picks which dialog shows it, and the other fields are that
 * dialog's texts, images, animation, buttons with their click actions, and the product it sells.
 * Only popType is checked by isAvailable, so any other field may be null and each dialog must
 * check the fields it uses. The product appears twice: as skuId and subscribe at the top level,
 * and inside skuInfo.
 */
package com.zalrevio.module.user.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * 会员运营弹窗（开通、到期提醒、领取成功、活动）
 */
public class DTOActivityPop extends DTOBaseModel {

    /**
     * popType 的取值，决定由哪个弹窗展示
     */
    public interface PopType {
        /** 会员全屏弹窗 FullMemberDialog */
        String FULL_MEMBER = "fullMember";
        /** 高级会员到期提醒 SeniorVipExpiredView */
        String SENIOR_VIP_EXPIRED = "seniorVipExpired";
        /** 领取成功 TrialRightsDialog */
        String TRIAL_RIGHTS = "trialRights";
        /** 活动弹窗 TVipActivityDialog */
        String TVIP_ACTIVITY = "tVipActivity";
    }

    /**
     * Any non-empty string passes isAvailable, including one that is none of the PopType
     * constants.
     */
    private String popType;
    private String content;
    private String img;
    private String bgImg;
    private String lottie;
    private String btnTxt;
    private String btn2Txt;
    private String subBtnTxt;
    private String closeBtnTxt;
    private String btnCorner;
    private String skuId;
    /**
     * The boolean and int fields are primitives, so an answer that omits them gives false or 0,
     * which cannot be told apart from values that were actually sent.
     */
    private boolean subscribe;
    private int vipRemainingDays;
    private int autoCloseDelaySeconds;
    /**
     * May be null even when the popup is valid; its own isAvailable needs a non-empty skuId.
     */
    private DTOSkuInfo skuInfo;
    private DTOClickConfig btnAction;
    private DTOClickConfig btn2Action;

    public String getPopType() {
        return popType;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getLottie() {
        return lottie;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public String getBtn2Txt() {
        return btn2Txt;
    }

    public String getSubBtnTxt() {
        return subBtnTxt;
    }

    public String getCloseBtnTxt() {
        return closeBtnTxt;
    }

    public String getBtnCorner() {
        return btnCorner;
    }

    public String getSkuId() {
        return skuId;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public int getVipRemainingDays() {
        return vipRemainingDays;
    }

    public int getAutoCloseDelaySeconds() {
        return autoCloseDelaySeconds;
    }

    public DTOSkuInfo getSkuInfo() {
        return skuInfo;
    }

    public DTOClickConfig getBtnAction() {
        return btnAction;
    }

    public DTOClickConfig getBtn2Action() {
        return btn2Action;
    }

    @Override
    public boolean isAvailable() {
        return StringUtil.isNotEmpty(popType);
    }

    /**
     * 弹窗售卖的商品
     */
    public static class DTOSkuInfo extends DTOBaseModel {

        /**
         * Shared with DTOVipExpiredPop, which uses this same class for its product.
         */
        private String skuId;
        private String skuName;
        private boolean subscribe;

        public String getSkuId() {
            return skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(skuId);
        }
    }
}
