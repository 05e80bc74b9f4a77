package com.rentalio.commons.utils;

/**
 * Helpers of the readers and players; the preference helpers are the app's own.
 */
public class Utils extends com.rentalio.kitaboo.constants.utils.Utils {

    private static String fontFilePath;

    /**
     * The font file chosen for the readers' icons, or null for the bundled one.
     */
    public static String getFontFilePath() {
        return fontFilePath;
    }
}
