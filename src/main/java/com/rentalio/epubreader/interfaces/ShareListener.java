package com.rentalio.epubreader.interfaces;

/**
 * Told when a share-settings row turns sharing with, or receiving from, its user on or off.
 */
public interface ShareListener {
    void onShareChanged();

    void onReceiveChanged();
}
