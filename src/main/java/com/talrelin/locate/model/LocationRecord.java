/*
 * With no methods, its private fields are reachable only by reflection.
 */
package com.talrelin.locate.model;

/**
 * 一条定位记录：定位时间、坐标与地区，供网页按 JSON 读取。
 */
public class LocationRecord {

    private long time;
    private double latitude;
    private double longitude;
    private String areaId;
    private String areaName;
}
