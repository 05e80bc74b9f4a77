package com.rentalio.kitaboocloud.kitaboosdkrenderer;

/**
 * Told when the video player has been given its video.
 */
public interface VideoUIUpdateCallback {
    void onVideoPrepared();
}
