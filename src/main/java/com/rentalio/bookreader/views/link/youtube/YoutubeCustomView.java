package com.rentalio.bookreader.views.link.youtube;

import android.content.Context;

import com.rentalio.bookreader.views.link.LinkView;

/**
 * The area of a YouTube link on a page.
 */
public class YoutubeCustomView extends LinkView {
    public YoutubeCustomView(Context context) {
        super(context);
    }
}
