/*
 * Base outcome object for SDK operations. It holds an integer code with a message resolved from a
 * per-instance table, plus public flags and extra code and message fields. Subclasses add their
 * own payload fields and may add or replace table entries in their constructors, which run after
 * this constructor fills the defaults.
 */
package oauth.sdk.result;

import android.text.TextUtils;
import android.util.SparseArray;

public class BaseResult {

    public static final int CODE_SUCCESS = 0;
    public static final String MESSAGE_SUCCESS = "成功";

    public static final int CODE_OTHER_ERROR = -201;
    public static final String MESSAGE_OTHER_ERROR = "其他错误";

    public static final int CODE_INVALID_PARAM = -202;
    public static final String MESSAGE_INVALID_PARAM = "参数错误";

    public static final int CODE_NETWORK_ERROR = -203;
    public static final String MESSAGE_NETWORK_ERROR = "网络异常";

    public static final int CODE_SERVER_ERROR = -204;
    public static final String MESSAGE_SERVER_ERROR = "服务返回异常";

    public static final int CODE_USER_CANCEL = -205;
    public static final String MESSAGE_USER_CANCEL = "用户取消";

    public static final int CODE_SDK_NOT_INITIALIZED = -206;
    public static final String MESSAGE_SDK_NOT_INITIALIZED = "SDK未初始化";

    public static final int CODE_APP_NOT_INSTALLED = -207;
    public static final String MESSAGE_APP_NOT_INSTALLED = "当前设备未安装百度APP";

    public static final int CODE_VERSION_TOO_LOW = -208;
    public static final String MESSAGE_VERSION_TOO_LOW = "百度APP版本太低，请升级到最新版本";

    public static final int CODE_USER_REFUSED_OPEN_APP = -209;
    public static final String MESSAGE_USER_REFUSED_OPEN_APP = "用户拒绝打开APP";

    /**
     * Per-instance code-to-text table; subclasses write into it, so each result type can have its
     * own mapping.
     */
    protected SparseArray<String> messages = new SparseArray<>();

    public boolean enabled = true;
    public boolean cancelable = false;
    public boolean retryable = false;
    public boolean verified = false;

    public int extraCode;
    public String extraMessage;
    /**
     * Starts at CODE_OTHER_ERROR, so a result reads as a failure until setCode(CODE_SUCCESS) is
     * called.
     */
    private int code = CODE_OTHER_ERROR;
    private String customMessage;

    public BaseResult() {
        messages.put(CODE_SUCCESS, MESSAGE_SUCCESS);
        messages.put(CODE_OTHER_ERROR, MESSAGE_OTHER_ERROR);
        messages.put(CODE_INVALID_PARAM, MESSAGE_INVALID_PARAM);
        messages.put(CODE_NETWORK_ERROR, MESSAGE_NETWORK_ERROR);
        messages.put(CODE_SERVER_ERROR, MESSAGE_SERVER_ERROR);
        messages.put(CODE_USER_CANCEL, MESSAGE_USER_CANCEL);
        messages.put(CODE_SDK_NOT_INITIALIZED, MESSAGE_SDK_NOT_INITIALIZED);
        messages.put(CODE_APP_NOT_INSTALLED, MESSAGE_APP_NOT_INSTALLED);
        messages.put(CODE_VERSION_TOO_LOW, MESSAGE_VERSION_TOO_LOW);
        messages.put(CODE_USER_REFUSED_OPEN_APP, MESSAGE_USER_REFUSED_OPEN_APP);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // A custom message that is neither null nor empty takes priority over the table, whatever
        // the code is.
        if (!TextUtils.isEmpty(customMessage)) {
            return customMessage;
        }
        // Codes missing from the table fall back to the generic error text. For example,
        // setCode(-999) gives MESSAGE_OTHER_ERROR, because SparseArray.get returns null for an
        // absent key.
        return messages.get(code) != null ? messages.get(code) : messages.get(CODE_OTHER_ERROR);
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

}
