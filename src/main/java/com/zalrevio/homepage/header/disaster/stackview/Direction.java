package com.zalrevio.homepage.header.disaster.stackview;

/**
 * The way a card leaves or is dragged towards.
 */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom
}
