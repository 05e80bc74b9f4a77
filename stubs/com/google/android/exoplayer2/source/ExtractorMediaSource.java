/*
 * Stand-in for ExoPlayer's ExtractorMediaSource, which the ExoPlayer served here (2.14.2) no
 * longer has: it plays its file through 2.14.2's own ProgressiveMediaSource.
 */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public final class ExtractorMediaSource extends CompositeMediaSource<Void> {

    /**
     * Only createMediaSource(Uri) is offered here, with no setters such as setExtractorsFactory,
     * unlike the library's Factory.
     */
    public static final class Factory {

        private final ProgressiveMediaSource.Factory factory;

        public Factory(DataSource.Factory dataSourceFactory) {
            factory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(factory.createMediaSource(uri));
        }
    }

    private final ProgressiveMediaSource source;

    private ExtractorMediaSource(ProgressiveMediaSource source) {
        this.source = source;
    }

    @Override
    public MediaItem getMediaItem() {
        return source.getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(@Nullable TransferListener mediaTransferListener) {
        super.prepareSourceInternal(mediaTransferListener);
        prepareChildSource(null, source);
    }

    @Override
    protected void onChildSourceInfoRefreshed(Void id, MediaSource mediaSource, Timeline timeline) {
        refreshSourceInfo(timeline);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return source.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        source.releasePeriod(mediaPeriod);
    }
}
