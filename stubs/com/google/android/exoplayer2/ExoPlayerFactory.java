/*
 * Stand-in for ExoPlayer's ExoPlayerFactory, which the ExoPlayer served here (2.14.2) no longer
 * has: it builds the player with 2.14.2's own SimpleExoPlayer.Builder.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, @Nullable TrackSelector trackSelector) {
        return new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
    }

    /**
     * 2.14.2 takes DRM per media source, not per player: the app passes none here.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, RenderersFactory renderersFactory,
            TrackSelector trackSelector, LoadControl loadControl, @Nullable DrmSessionManager drmSessionManager) {
        return new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                .setLoadControl(loadControl).build();
    }
}
