package com.rentalio.customui.interfaces;

/**
 * A place in a book that the reader can go to.
 */
public interface INavigation {
    int getChapterId();

    String getAnchor();

    String getBaseUrl();

    String getHref();

    int getStartWordId();

    int getEndWordId();
}
