package com.rentalio.kitaboocloud.kitaboosdkrenderer.customPlayer;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.sdk_audiovideo_player.mediaparser.videoparser.Content;

import java.util.ArrayList;

/**
 * The video's time bar, marking where each chapter of its table of contents starts.
 */
public class CustomDefaultTimeBar extends DefaultTimeBar {

    private long[] chapterTimesMs = new long[0];

    public CustomDefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentList(ArrayList<Content> contentList) {
        chapterTimesMs = new long[contentList == null ? 0 : contentList.size()];
        for (int i = 0; i < chapterTimesMs.length; i++) {
            chapterTimesMs[i] = Long.parseLong(contentList.get(i).getSeekTime()) * 1000;
        }
    }

    /**
     * The player marks its ad breaks here; a video without them shows its chapters instead.
     */
    @Override
    public void setAdGroupTimesMs(long[] adGroupTimesMs, boolean[] playedAdGroups, int adGroupCount) {
        if (adGroupCount == 0) {
            super.setAdGroupTimesMs(chapterTimesMs, new boolean[chapterTimesMs.length], chapterTimesMs.length);
        } else {
            super.setAdGroupTimesMs(adGroupTimesMs, playedAdGroups, adGroupCount);
        }
    }
}
