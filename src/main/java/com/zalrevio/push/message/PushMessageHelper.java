package com.zalrevio.push.message;

import com.melvinex.core.utils.StringUtil;
import com.mobile2345.push.common.entity.MNotificationMessage;

import java.io.File;

/**
 * Reads the push SDK's notification messages.
 */
public class PushMessageHelper {

    /**
     * Whether the message comes with a big picture the SDK has already stored on the device.
     */
    public static boolean hasBigPicture(MNotificationMessage message) {
        return message != null && StringUtil.isNotEmpty(message.notificationBigPicPath)
                && new File(message.notificationBigPicPath).isFile();
    }
}
