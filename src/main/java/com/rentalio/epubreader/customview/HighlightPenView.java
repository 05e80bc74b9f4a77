/*
 * Holds the highlight pen bar's state as plain fields: edit mode, whether the selection is
 * highlighted or carries a note, whether the pen is picked, and the selected text. Each setter
 * only stores its value and nothing here redraws the view.
 */
package com.rentalio.epubreader.customview;

import android.content.Context;
import android.view.View;

/**
 * The highlight colour bar shown over a selection.
 */
public class HighlightPenView extends View {
    private boolean editMode;
    private boolean highlighted;
    private boolean noted;
    private boolean penSelected;
    private String highlightedText;

    public HighlightPenView(Context context) {
        super(context);
    }

    public void setOnEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void updateState(boolean highlighted, boolean noted) {
        this.highlighted = highlighted;
        this.noted = noted;
    }

    public void setPenUISelection(boolean penSelected) {
        this.penSelected = penSelected;
    }

    public void setHighlightedText(String highlightedText) {
        this.highlightedText = highlightedText;
    }
}
