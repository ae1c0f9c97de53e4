// Stand-in for the maker's push SDK (com.mobile2345.push.common.entity.MNotificationMessage): a
// notification message.
package com.mobile2345.push.common.entity;

public class MNotificationMessage {

    public int notificationId;
    public String notificationChannelId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationCategory;
    public String notificationBigPicPath;
}
