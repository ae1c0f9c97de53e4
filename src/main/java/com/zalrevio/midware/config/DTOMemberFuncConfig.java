package com.zalrevio.midware.config;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtil;
import com.zalrevio.data.remote.model.DTOClickConfig;

/**
 * 会员功能配置：功能标识、开通会员的商品 id 与开通引导浮层的文案。
 */
public class DTOMemberFuncConfig extends DTOBaseModel {

    private String funcCode;
    private String skuId;
    private DTOActivateVipLayer activateVipLayer;

    /**
     * The local config used when the server sends none for this function: it carries the function
     * code and an empty guide layer, so it is not valid and callers keep their own texts.
     */
    public static DTOMemberFuncConfig getDefaultConfig(String funcCode) {
        DTOMemberFuncConfig config = new DTOMemberFuncConfig();
        config.funcCode = funcCode;
        config.activateVipLayer = new DTOActivateVipLayer();
        return config;
    }

    @Override
    public boolean isAvailable() {
        return DTOBaseModel.isValidate(activateVipLayer);
    }

    public String getFuncCode() {
        return funcCode;
    }

    public String getSkuId() {
        return skuId;
    }

    public DTOActivateVipLayer getActivateVipLayer() {
        return activateVipLayer;
    }

    /**
     * 开通会员引导浮层：内容、主按钮文案，以及可选的第二按钮（文案与点击行为）。
     */
    public static class DTOActivateVipLayer extends DTOBaseModel {

        private String content;
        private String btnTxt;
        private String btn2Txt;
        private DTOClickConfig btn2Action;

        @Override
        public boolean isAvailable() {
            return StringUtil.isNotEmpty(content);
        }

        /**
         * The second button shows only with both a text and a valid click action.
         */
        public boolean isBtn2Valid() {
            return StringUtil.isNotEmpty(btn2Txt) && DTOBaseModel.isValidate(btn2Action);
        }

        public String getContent() {
            return content;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getBtn2Txt() {
            return btn2Txt;
        }

        public DTOClickConfig getBtn2Action() {
            return btn2Action;
        }
    }
}
