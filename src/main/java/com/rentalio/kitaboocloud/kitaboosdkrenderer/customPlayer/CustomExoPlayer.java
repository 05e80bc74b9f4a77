package com.rentalio.kitaboocloud.kitaboosdkrenderer.customPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * The player view of the stand-alone video screen.
 */
public class CustomExoPlayer extends PlayerView {

    public CustomExoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
