package com.rentalio.bookreader.views.link;

import android.content.Context;

/**
 * The area of a drop-down answer field on a page.
 */
public class LinkDropDownViewer extends LinkView {
    public LinkDropDownViewer(Context context) {
        super(context);
    }
}
