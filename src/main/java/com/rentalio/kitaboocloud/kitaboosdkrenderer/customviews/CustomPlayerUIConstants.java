package com.rentalio.kitaboocloud.kitaboosdkrenderer.customviews;

/**
 * The players' icon-font glyphs.
 */
public class CustomPlayerUIConstants {
    public static final String SOUND_ON = "\u266a";
    public static final String SOUND_OFF = "\u00d7";
}
