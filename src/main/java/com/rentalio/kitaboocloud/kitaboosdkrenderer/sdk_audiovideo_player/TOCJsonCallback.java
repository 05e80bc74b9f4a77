/*
 * Receives the TOC body from TOCAsyncTask, or null on failure.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player;

public interface TOCJsonCallback
{
    public void onTOCResponseCompleted(String tocJsonResponse);
}
