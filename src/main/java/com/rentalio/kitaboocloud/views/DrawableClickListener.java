package com.rentalio.kitaboocloud.views;

/**
 * Told which compound drawable of a text field was tapped.
 */
public interface DrawableClickListener {

    enum DrawablePosition {TOP, BOTTOM, LEFT, RIGHT}

    void onClick(DrawablePosition target);
}
