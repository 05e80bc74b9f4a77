package com.rentalio.epubreader.fixedepubreader;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The layer over a fixed page that holds its highlight and note marks, at the page's scale.
 * Nothing is drawn on it yet: highlights and notes come with the annotation part of the reader.
 */
public class PageHighlightLayout extends FrameLayout {
    private float scale = 1;

    public PageHighlightLayout(Context context) {
        super(context);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void drawHighlights(String folioId, boolean redraw) {
        removeAllViews();
    }

    public void showNotes(String folioId, boolean redraw) {
        removeAllViews();
    }
}
