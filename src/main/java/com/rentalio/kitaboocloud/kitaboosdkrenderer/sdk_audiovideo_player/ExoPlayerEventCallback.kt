/*
 * Callback contract for player UI events: an audio button click, passing that Button, and a zoom
 * click.
 */
package com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player

import android.widget.Button

interface ExoPlayerEventCallback {
    fun audioButtonClick(b: Button)
    fun onZoomButtonClick()
}
