package com.rentalio.bookreader.views.floatinghtmlview;

/**
 * The floating HTML view over the pages: nothing opens one here, so there is none to minimize out
 * of the keyboard's way.
 */
public class FloatingHTMLViewService {
    public static void forceMinimize(int keyboardHeight) {
    }
}
