package com.rentalio.commons.renderClient.action.events;

/**
 * The text alignment, as the page script names it ("1", "2", ...).
 */
public class TextAlignmentEvent {
    private final String alignment;

    public TextAlignmentEvent(String alignment) {
        this.alignment = alignment;
    }

    public String getAlignment() {
        return alignment;
    }
}
