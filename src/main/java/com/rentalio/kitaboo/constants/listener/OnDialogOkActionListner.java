/*
 * Callback for a one-button alert; it gets back the alert's view.
 */
package com.rentalio.kitaboo.constants.listener;

import android.view.View;

public interface OnDialogOkActionListner {
    void onOKClick(View view);
}
