/*
 * Gives a ProgressDialog subclass a static factory that sets the title, message, indeterminate
 * flag, cancel behaviour and cancel listener, then shows the dialog before returning it.
 */
package com.rentalio.kitaboocloud.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The spinner shown while a request of the login screen runs.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public static CustomProgressDialog show(Context context, CharSequence title, CharSequence message,
                                            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        // The dialog is already visible on return, so the caller needs no further show call and
        // keeps the returned reference to dismiss it.
        dialog.show();
        return dialog;
    }
}
