package com.rentalio.commons.utils;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * The readers' alerts.
 */
public class DialogUtils {
    public static void showOKAlert(View view, int type, Activity activity, String title, String message, Object listener) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
