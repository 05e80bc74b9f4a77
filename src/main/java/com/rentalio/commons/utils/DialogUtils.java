/*
 * Shows a titled message dialog whose single OK button only closes it, and a short or long toast
 * placed by the given gravity.
 */
package com.rentalio.commons.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

/**
 * The readers' alerts.
 */
public class DialogUtils {
    public static void showOKAlert(View view, int type, Activity activity, String title, String message, Object listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void displayToast(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        // Offsets of 0 put the toast right at the edge or centre that the gravity names.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
