package com.zalrevio.homepage.slidingmenu;

/**
 * Taps inside the drawer's city rows. Positions count the header (the location city) as 0 and the
 * list rows from 1.
 */
public interface OnChildItemClickListener {

    void onStartLocation();

    void onSetDefaultClicked(int position);

    void onDeleteClicked(int position);

    void onContentClicked(int position);

    void onContentLongClicked(int position);
}
