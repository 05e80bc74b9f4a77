package com.rentalio.epubreader.Utility;

import android.content.Context;

/**
 * Stand-in: the scheme of encrypted books is not known here (no key and no cipher are given), so
 * it refuses every resource of an encrypted book.
 */
public class ResourceCache {
    public static Object getResource(Context context, String absolutePath, int kind, String name) {
        throw new IllegalStateException("Encrypted books cannot be read here: " + name);
    }
}
