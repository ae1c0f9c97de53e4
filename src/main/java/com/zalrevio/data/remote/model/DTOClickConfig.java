/*
 * A configurable click action made of a type string and a target. handleClick acts on it: when
 * asked, it first shows a hint toast, and then it sends the target to a native page, a deep link,
 * a web page or a download, depending on the type. getActionTarget fills a package-name
 * placeholder into deep-link targets, and it overwrites the stored field when it does so.
 * buildWebClickConfig creates a web-type configuration from a single URL.
 */
package com.zalrevio.data.remote.model;

import android.text.TextUtils;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.AppContextHolder;
import com.melvinex.core.utils.StringUtil;
import com.melvinex.core.utils.ToastUtils;
import com.zalrevio.R;
import com.zalrevio.utils.PageRouter;
import com.zalrevio.utils.download.DownloadHelper;

public class DTOClickConfig extends DTOBaseModel {

    /**
     * 点击行为类型定义
     * 1. 如果修改了当前类型定义，需要同时在 {@link ClickType} 中 添加此类型，并且在 {@link #handleClick()} 方法中处理此类型相关逻辑
     */
    public interface ClickType {
        /**
         * The values compared against actionType in handleClick and isDeeplinkType. Note that WEB
         * is the string "webview".
         */
        String NATIVE = "native";
        String DEEPLINK = "deeplink";
        String WEB = "webview";
        String DOWNLOAD = "download";
    }

    /**
     * 执行点击行为时的行为类型，见 {@link ClickType}
     */
    private String actionType;
    /**
     * - [行为类型 {@link #getActionType()}为webview({@link ClickType#WEB})时]: 跳转的链接地址(http...)
     * - [行为类型 {@link #getActionType()}为native界面({@link ClickType#NATIVE})时]: 跳转的页面标识
     * - [行为类型 {@link #getActionType()}为DeepLink时]({@link ClickType#DEEPLINK})}: 跳转的DeepLink地址
     * <p>
     * 建议：不需要在外部分类型判断此字段，请使用 {@link #handleClick()} 来执行跳转行为
     */
    private String actionTarget;
    /**
     * Passed to the web page only in the WEB branch of handleClick.
     */
    private String webTitle;

    /**
     * When true, handleClick shows jumpHint as a toast before it routes. If jumpHint is empty, a
     * default string resource is shown instead.
     */
    private boolean showJumpHint;
    private String jumpHint;

    /**
     * For deep-link targets, replaces every "{weather_2345}" with the app's package name. The
     * result is written back into actionTarget, so later reads, and toString, see the replaced
     * value.
     */
    public String getActionTarget() {
        if (StringUtil.isNotEmpty(actionTarget) && TextUtils.equals(actionType, ClickType.DEEPLINK)
                && actionTarget.contains("{weather_2345}")) {
            actionTarget = actionTarget.replace("{weather_2345}", AppContextHolder.getContext().getPackageName());
        }
        return actionTarget;
    }

    public String getActionType() {
        return actionType;
    }

    public String getJumpHint() {
        return jumpHint;
    }

    public String getWebTitle() {
        return webTitle;
    }

    /**
     * 处理当前自定义点击行为
     * 建议：不需要外部分类型处理跳转行为，统一使用此方法进行处理
     */
    public void handleClick() {
        // Returns without showing a toast or routing when the type or target is empty. This also
        // means actionType is non-null by the time the switch uses it.
        if (!isAvailable()) {
            return;
        }

        // The hint is shown before the switch runs, so it also appears for an action type that no
        // case handles.
        if (isShowJumpHint()) {
            if (TextUtils.isEmpty(getJumpHint())) {
                ToastUtils.showToast(R.string.ad_jump_toast_text);
            } else {
                ToastUtils.showToast(getJumpHint());
            }
        }

        // Any type that matches no ClickType value falls to default and does nothing.
        switch (getActionType()) {
            case ClickType.NATIVE:
                PageRouter.tryOpenPage(AppContextHolder.getContext(), getActionTarget());
                break;
            case ClickType.DEEPLINK:
                // Reading the target through getActionTarget means the package-name placeholder is
                // already filled in when the deep link opens.
                PageRouter.openDeepLinkIfAvailable(getActionTarget());
                break;
            case ClickType.WEB:
                PageRouter.openWebPageWithTitle(AppContextHolder.getContext(), getActionTarget(), getWebTitle());
                break;
            case ClickType.DOWNLOAD:
                DownloadHelper.startDownload(AppContextHolder.getContext(), getActionTarget());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isAvailable() {
        // Requires both actionType and actionTarget to be non-empty. The other fields are not
        // checked.
        return StringUtil.isNotEmpty(actionType, actionTarget);
    }

    public boolean isDeeplinkType() {
        return TextUtils.equals(actionType, ClickType.DEEPLINK);
    }

    public boolean isShowJumpHint() {
        return showJumpHint;
    }

    public void setActionTarget(String actionTarget) {
        this.actionTarget = actionTarget;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setJumpHint(String jumpHint) {
        this.jumpHint = jumpHint;
    }

    public void setShowJumpHint(boolean showJumpHint) {
        this.showJumpHint = showJumpHint;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }

    /**
     * 构建WebView类型点击配置
     *
     * @param actionTarget 页面地址，http 或 https
     * @return 点击配置实例，参数不合法时，返回空
     */
    public static DTOClickConfig buildWebClickConfig(String actionTarget) {
        // Returns null for a null or empty target, so callers have to check for null.
        if (TextUtils.isEmpty(actionTarget)) {
            return null;
        }
        DTOClickConfig dtoClickConfig = new DTOClickConfig();
        dtoClickConfig.setActionType(ClickType.WEB);
        dtoClickConfig.setActionTarget(actionTarget);
        return dtoClickConfig;

    }

    @Override
    public String toString() {
        // Reads the actionTarget field directly, so the placeholder appears unreplaced unless
        // getActionTarget has already been called.
        return "DTOClickConfig{" +
                "actionType='" + actionType + '\'' +
                ", actionTarget='" + actionTarget + '\'' +
                ", webTitle='" + webTitle + '\'' +
                ", showJumpHint=" + showJumpHint +
                ", jumpHint='" + jumpHint + '\'' +
                '}';
    }
}
