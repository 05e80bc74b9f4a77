/*
 * Keeps one Typeface per font file name in a static map shared by all callers, creating each one
 * from assets/fonts on the first request.
 */
package com.rentalio.kitaboo.iconify;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the font files kept under assets/fonts, once each.
 */
public class Typefaces {

    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface get(Context context, String fontFileName) {
        // The lock stops two threads from building the same font at once; if createFromAsset
        // throws, nothing is cached.
        synchronized (cache) {
            Typeface typeface = cache.get(fontFileName);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
                cache.put(fontFileName, typeface);
            }
            return typeface;
        }
    }
}
