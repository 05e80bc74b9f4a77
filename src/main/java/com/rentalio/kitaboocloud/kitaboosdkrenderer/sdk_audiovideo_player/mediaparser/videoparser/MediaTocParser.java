package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser;

import java.io.Serializable;
import java.util.List;

/**
 * A video's table of contents, read by Gson from its toc.json ({"content": [chapter, …]}) and
 * handed to the players.
 */
public class MediaTocParser implements Serializable {

    private List<Content> content;

    public List<Content> getContent() {
        return content;
    }
}
