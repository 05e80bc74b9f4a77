package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

/**
 * The audio player: an audio book plays in the video player's screen, which the previews start the
 * same way.
 */
public class AudioMediaPlayer extends VideoMediaPlayer {
}
