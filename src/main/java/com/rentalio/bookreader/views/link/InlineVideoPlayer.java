package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The area of a video link that plays inside the page.
 */
public class InlineVideoPlayer extends LinkView {
    private MediaPlayer playerHelper;

    public InlineVideoPlayer(Context context) {
        super(context);
    }

    public MediaPlayer getPlayerHelper() {
        return playerHelper;
    }
}
