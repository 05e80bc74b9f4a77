package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.support.v7.widget.RecyclerView;

import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;

/**
 * The host of the video's table of contents: it gets the chapter list and the tapped chapters.
 */
public interface VideoTOCFragCallback {
    void setRecyclerViewInstance(RecyclerView recyclerView);

    void onMediaItemClick(Content content);
}
