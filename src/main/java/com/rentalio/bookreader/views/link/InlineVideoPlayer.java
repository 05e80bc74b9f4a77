package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The area of a video link that plays inside the page.
 */
public class InlineVideoPlayer extends LinkView {

    public InlineVideoPlayer(Context context) {
        super(context);
    }

    /**
     * The player of its video: none, as no page plays video inline here.
     */
    public MediaPlayer getPlayerHelper() {
        return null;
    }
}
