package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser;

import java.io.Serializable;

/**
 * A video's table of contents, read by Gson from its toc.json and handed to the players.
 */
public class MediaTocParser implements Serializable {
}
