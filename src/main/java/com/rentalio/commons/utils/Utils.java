package com.rentalio.commons.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen and time helpers of the readers and players; the preference helpers are the app's own.
 */
public class Utils extends com.rentalio.kitaboo.constants.utils.Utils {

    /**
     * The font the user chose for reading: none yet, so the bundled one is used.
     */
    public static String getFontFilePath() {
        return null;
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
