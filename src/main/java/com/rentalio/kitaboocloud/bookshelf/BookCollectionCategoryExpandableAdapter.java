package com.rentalio.kitaboocloud.bookshelf;

import android.widget.BaseAdapter;

import com.rentalio.kitaboocloud.interfaces.IBook;

/**
 * The adapter of a bookshelf tab's groups, whose group can expand into the collection preview of
 * one of its books.
 */
public abstract class BookCollectionCategoryExpandableAdapter extends BaseAdapter {

    /**
     * The book whose preview is open in its group.
     */
    public IBook mSelBook;
}
