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

    /**
     * "0" for a chapter whose entry gives no seek time: it starts the video.
     */
    public String getSeekTime() {
        return seekTime != null ? seekTime : "0";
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
