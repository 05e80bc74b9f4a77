/*
 * Passes the mobile-device check on, unchanged, to the e-reader's Utils.
 */
package com.rentalio.renderer.utility;

import android.content.Context;

/**
 * Device facts for the renderer.
 */
public class Utility {
    public static boolean isDeviceTypeMobile(Context context) {
        return com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context);
    }
}
