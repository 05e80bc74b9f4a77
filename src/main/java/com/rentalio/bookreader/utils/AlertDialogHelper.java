/*
 * Builds and shows an alert dialog right away on the given context, with the given title and
 * message.
 */
package com.rentalio.bookreader.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The page's alerts.
 */
public class AlertDialogHelper {
    public static void showAlert(View view, int type, Context context, String title, String message, Object listener) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
