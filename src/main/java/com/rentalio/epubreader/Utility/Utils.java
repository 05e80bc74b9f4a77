/*
 * Static helpers added to the shared Utils base class: device checks read from the Android
 * configuration, a formatted timestamp of the current time, reading a whole stream into a string,
 * and storing and reading strings in private shared preferences.
 */
package com.rentalio.epubreader.Utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * Device and text helpers of the readers.
 */
public class Utils extends com.rentalio.kitaboo.constants.utils.Utils {

    /**
     * A phone, as Android's own resources tell it: a screen under 600dp at its smallest side.
     */
    public static boolean isDeviceTypeMobile(Context context) {
        // For example, a smallest width of 360 gives true and 600 gives false.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static int getDeviceOrientation(Activity activity) {
        return activity.getResources().getConfiguration().orientation;
    }

    public static boolean checkForM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static String getDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String convertStreamToString(InputStream stream) throws IOException {
        // The \A delimiter matches only at the start of input, so next returns the whole stream as
        // one token and an empty stream gives ""; closing the scanner closes the stream as well.
        try (Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    public static String getSharedPreferenceStringValue(Context context, String prefName, String key, String defaultValue) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void insertSharedPrefernceStringValues(Context context, String prefName, String key, String value) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
