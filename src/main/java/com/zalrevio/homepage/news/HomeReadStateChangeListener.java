package com.zalrevio.homepage.news;

/**
 * Told when a city page enters or leaves the news reading state (its news footer fills the list).
 * index is the page's position in the home pager.
 */
public interface HomeReadStateChangeListener {

    void onReadStateChange(boolean isReadNewsState, int index);
}
