/*
 * A fixed on/off flag sent on the bus; true turns night mode on.
 */
package com.rentalio.commons.renderClient.action.events;

/**
 * Night mode on or off.
 */
public class NightModeEvent {
    private final boolean nightMode;

    public NightModeEvent(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isNightMode() {
        return nightMode;
    }
}
