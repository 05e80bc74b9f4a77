package com.rentalio.kitaboocloud.listener;

/**
 * Asked to close whatever popup the screen shows.
 */
public interface PopUpVisibilityListener {
    void closePopUp();
}
