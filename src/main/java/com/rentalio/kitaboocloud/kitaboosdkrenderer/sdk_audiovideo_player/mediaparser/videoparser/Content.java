package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser;

import java.io.Serializable;

/**
 * One chapter of a video's table of contents: its start in whole seconds, its title and
 * description, and its thumbnail's file name.
 */
public class Content implements Serializable {

    private String seekTime;
    private String title;
    private String description;
    private String chapterImageURL;

    public String getSeekTime() {
        return seekTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getChapterImageURL() {
        return chapterImageURL;
    }
}
