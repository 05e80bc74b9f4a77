/*
 * A fixed on/off flag sent on the bus; true turns sepia mode on.
 */
package com.rentalio.commons.renderClient.action.events;

/**
 * Sepia mode on or off.
 */
public class SepiaModeEvent {
    private final boolean sepiaMode;

    public SepiaModeEvent(boolean sepiaMode) {
        this.sepiaMode = sepiaMode;
    }

    public boolean isSepiaMode() {
        return sepiaMode;
    }
}
