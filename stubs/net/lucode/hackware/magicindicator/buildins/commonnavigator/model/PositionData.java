// Stand-in for MagicIndicator
// (net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData): the bounds of
// one tab title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Holds only a tab's outer bounds, unlike the library's class, which also keeps content bounds.
 */
public class PositionData {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }

    public int horizontalCenter() {
        return left + width() / 2;
    }

    public int verticalCenter() {
        return top + height() / 2;
    }
}
