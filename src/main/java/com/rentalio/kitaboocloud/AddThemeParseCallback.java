package com.rentalio.kitaboocloud;

import com.rentalio.kitaboocloud.ThemeParser.ThemeParent;

/**
 * Receives the bookshelf theme once ThemeParser.ThemeParserAsyncTask has parsed it.
 */
public interface AddThemeParseCallback {

    /**
     * Called on the main thread when parsing ends. parent is null when the theme JSON could not
     * be parsed.
     */
    void onThemeParseCompleted(ThemeParent parent);
}
