package com.rentalio.commons.datamodel;

/**
 * A link on a book page or in a book list.
 */
public class LinkVO {

    /**
     * What a link opens; also the stream type handed to the media players.
     */
    public enum LinkType {
        VIDEO, KALTURASTREAMING, VIMEO_VIDEO
    }
}
