package com.zalrevio.sdkmanager.permission;

/**
 * The permissions the app asks for, each with the explanation shown while the system asks.
 */
public enum PermissionType {

    LOCATE("位置信息权限使用说明", "用于定位您所在的城市，为您提供当地的天气预报和预警信息。"),
    CALENDAR("日历权限使用说明", "用于将您选择的提醒事项添加到系统日历。"),
    CAMERA_FOR_AI_FLOWER("相机权限使用说明", "用于拍摄植物照片，为您识别花草并提供养护建议。"),
    CAMERA_FOR_AI_PHOTO_FEEDBACK("相机权限使用说明", "用于拍摄天空照片，帮助识别并反馈当前的实际天气。");

    private final String title;
    private final String description;

    PermissionType(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
