package com.rentalio.bookreader.interfaces;

/**
 * The host of a media player view, told when the view asks to go full screen.
 */
public interface IMediaPlayerCallback {
    void clickOnZoomInOut(boolean isZoomIn);
}
