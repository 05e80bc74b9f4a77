package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;

/**
 * Told which chapter row of the table of contents was tapped.
 */
public interface OnMediaListItemClickListener {
    void changeProgressOnMediaItemClick(Content content);
}
