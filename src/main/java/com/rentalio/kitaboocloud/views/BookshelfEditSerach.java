package com.rentalio.kitaboocloud.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search field of the bookshelf's top bar.
 */
public class BookshelfEditSerach extends EditText {

    public BookshelfEditSerach(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
