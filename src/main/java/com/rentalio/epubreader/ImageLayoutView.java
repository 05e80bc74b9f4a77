/*
 * Shows one image file in the layout's epub_image view, and a click on the image dismisses the
 * dialog passed to the constructor, so the caller puts getView's view inside that same dialog.
 */
package com.rentalio.epubreader;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * An image of the book, opened from its page, on its own: a tap closes its dialog.
 */
public class ImageLayoutView {
    private final View view;

    public ImageLayoutView(Context context, String filePath, int layout, final Dialog dialog, String title) {
        view = LayoutInflater.from(context).inflate(layout, null);
        ImageView image = (ImageView) view.findViewById(R.id.epub_image);
        // decodeFile returns null for a file it cannot decode, which leaves the image view empty.
        image.setImageBitmap(BitmapFactory.decodeFile(filePath));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public View getView() {
        return view;
    }
}
