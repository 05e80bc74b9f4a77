package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;

/**
 * The button that deletes a text annotation on a page.
 */
public class CustomFloatingActionButton extends FloatingActionButton {
    public CustomFloatingActionButton(Context context) {
        super(context);
    }
}
