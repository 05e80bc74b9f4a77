package com.rentalio.kitaboo.constants.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.rentalio.kitaboo.constants.listener.OnDialogOkActionListner;
import com.rentalio.kitaboo.constants.listener.OnDialogYesNoActionListner;

/**
 * Toasts and alert dialogs shown by the bookshelf and login screens.
 */
public class DialogUtils {

    public static void displayToast(Context context, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * An alert with one OK button. The listener, if any, is called with view when OK is tapped.
     */
    public static void showOKAlert(final View view, int buttonCount, Context context, String title, String message, final OnDialogOkActionListner listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onOKClick(view);
                        }
                    }
                })
                .show();
    }

    /**
     * A yes/no question. The listener gets back the object the alert was shown for.
     */
    public static void showYesNoAlert(final Object object, Context context, String title, String message, final OnDialogYesNoActionListner listener) {
        showCancelDeleteAlert(object, context, title, message, context.getString(android.R.string.yes), context.getString(android.R.string.no), listener);
    }

    /**
     * A question whose buttons carry the given words, the positive one first; the listener gets
     * back the object the alert was shown for.
     */
    public static void showCancelDeleteAlert(final Object object, Context context, String title, String message, String okText, String cancelText, final OnDialogYesNoActionListner listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onPostiveClick(object);
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onNegativeClick(object);
                    }
                })
                .show();
    }
}
