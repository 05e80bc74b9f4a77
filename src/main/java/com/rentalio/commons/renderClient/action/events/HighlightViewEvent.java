package com.rentalio.commons.renderClient.action.events;

import android.view.View;

/**
 * The host's view for a highlight's actions.
 */
public class HighlightViewEvent {
    View view;

    public HighlightViewEvent(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
