package com.zalrevio.news;

import java.io.Serializable;

/**
 * How the news channels page sits in its host: the space left free at its top (under a status
 * bar) and at its bottom (over a bottom bar), in pixels.
 */
public class NewsEntryUIOptions implements Serializable {

    private int topOffset;
    private int bottomOffset;

    public static NewsEntryUIOptions create() {
        return new NewsEntryUIOptions();
    }

    public NewsEntryUIOptions setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        return this;
    }

    public NewsEntryUIOptions setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        return this;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getBottomOffset() {
        return bottomOffset;
    }
}
