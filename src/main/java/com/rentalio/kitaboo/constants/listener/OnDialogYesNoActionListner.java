/*
 * Callback for a two-button question; it gets back the asked-about object.
 */
package com.rentalio.kitaboo.constants.listener;

public interface OnDialogYesNoActionListner {
    void onPostiveClick(Object object);

    void onNegativeClick(Object object);
}
