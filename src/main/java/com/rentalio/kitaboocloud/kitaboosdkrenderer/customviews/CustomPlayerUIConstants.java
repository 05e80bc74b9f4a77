package com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews;

/**
 * Labels of the video player's buttons, drawn in the player's icon font.
 */
public class CustomPlayerUIConstants {
    public static final String FULL_SCREEN = "F";
    public static final String SOUND_ON = "S";
    public static final String SOUND_OFF = "M";
}
