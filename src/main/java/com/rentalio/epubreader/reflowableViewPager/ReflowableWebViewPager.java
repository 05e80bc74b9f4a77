package com.rentalio.epubreader.reflowableViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentalio.epubreader.R;

/**
 * The layer over a chapter that sees its swipes: a swipe stops the chapter's audio and video.
 * The touches go on to the chapter.
 */
public class ReflowableWebViewPager extends View {
    private AudioVideoStopCallback audioVideoStopCallback;

    public ReflowableWebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioVideoStopCallback(AudioVideoStopCallback callback) {
        audioVideoStopCallback = callback;
    }

    /**
     * Takes the touch, so that a swipe's moves come here too, and hands each event on to the
     * chapter beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && audioVideoStopCallback != null) {
            audioVideoStopCallback.onStopAudioVideo();
        }
        ((View) getParent()).findViewById(R.id.folioWebView).dispatchTouchEvent(event);
        return true;
    }
}
