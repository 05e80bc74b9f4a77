package com.rentalio.bookreader.helper;

import android.content.Context;

import com.rentalio.bookreader.views.link.InlineVideoPlayer;

/**
 * The inline video playing on the pages, if any: none here, as no page plays video inline.
 */
public class InlineVideoHelper {
    private static InlineVideoHelper instance;

    public static synchronized InlineVideoHelper getVideoInstance(Context context) {
        if (instance == null) {
            instance = new InlineVideoHelper();
        }
        return instance;
    }

    public InlineVideoPlayer getPlayerRef() {
        return null;
    }
}
