package com.rentalio.epubreader.reflowableViewPager;

/**
 * Told when the audio and video of a chapter should stop.
 */
public interface AudioVideoStopCallback {
    void onStopAudioVideo();
}
