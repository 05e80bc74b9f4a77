package com.rentalio.commons.renderClient.action.events;

/**
 * Chapters paged sideways, or scrolled top to bottom.
 */
public class ScrollDirectionEvent {
    private final boolean vertical;

    public ScrollDirectionEvent(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isVertical() {
        return vertical;
    }
}
