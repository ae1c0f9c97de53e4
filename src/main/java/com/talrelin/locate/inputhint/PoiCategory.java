/*
 * Compose values name the categories passed to PoiSearcher.searchPoi.
 */
package com.talrelin.locate.inputhint;

/**
 * 地点搜索的类别。
 */
public class PoiCategory {

    public enum Compose {
        ALL,
        SCENIC_SPOT,
        STARGAZING
    }
}
