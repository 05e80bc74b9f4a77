/*
 * Creates each typeface from the assets' fonts folder on its first request, then returns that same
 * object for the name.
 */
package com.rentalio.bookreader.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Fonts of the app's assets folder fonts/, loaded once each.
 */
public class Typefaces {
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * Synchronized so that concurrent first requests for one name create and cache it only once.
     */
    public static synchronized Typeface get(Context context, String name) {
        if (!cache.containsKey(name)) {
            cache.put(name, Typeface.createFromAsset(context.getAssets(), "fonts/" + name));
        }
        return cache.get(name);
    }
}
