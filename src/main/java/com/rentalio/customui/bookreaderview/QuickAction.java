/*
 * Builds a dialog with no title whose content is one vertical column: an up arrow, any layouts
 * added by setAlertLayout, and a down arrow that starts hidden. Callers reach the inflated views
 * through findViewById and open the dialog with show, which puts its top-left corner at the
 * anchor's left edge, just below it.
 */
package com.rentalio.customui.bookreaderview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A small popup shown under the view it is about, with an arrow pointing at it.
 */
public class QuickAction {
    private final Context context;
    private final Dialog dialog;
    private final ImageView arrowUp;
    private final ImageView arrowDown;
    private final LinearLayout root;

    public QuickAction(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        arrowUp = new ImageView(context);
        arrowDown = new ImageView(context);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(arrowUp);
        root.addView(arrowDown);
        arrowDown.setVisibility(View.GONE);
        dialog.setContentView(root);
    }

    public void setAlertLayout(int layout) {
        // Index 1 puts the layout after the up arrow and before the down arrow; a second call
        // inserts the new layout above the earlier one.
        root.addView(LayoutInflater.from(context).inflate(layout, root, false), 1);
    }

    public ImageView getArrowUp() {
        return arrowUp;
    }

    public ImageView getArrowDown() {
        return arrowDown;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public View findViewById(int id) {
        return root.findViewById(id);
    }

    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        // These are screen coordinates: an anchor at y 300 that is 50 high puts the dialog's top
        // at 350.
        params.y = location[1] + anchor.getHeight();
        dialog.getWindow().setAttributes(params);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
