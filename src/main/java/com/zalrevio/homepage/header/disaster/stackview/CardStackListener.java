package com.zalrevio.homepage.header.disaster.stackview;

import android.view.View;

/**
 * Follows the top card of a CardStackView. Positions are adapter positions.
 */
public interface CardStackListener {

    /**
     * The top card is being dragged; ratio is the share of the swipe distance covered, 0 to 1.
     */
    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction, int position);

    void onCardRewound();

    /**
     * A drag ended short of the swipe distance and the card went back.
     */
    void onCardCanceled();

    /**
     * The card at this position became the top card.
     */
    void onCardAppeared(View view, int position);

    /**
     * The top card at this position is leaving the stack.
     */
    void onCardDisappeared(View view, int position);
}
