package com.rentalio.kitaboocloud.controller;

import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The books assigned to the signed-in user.
 */
public class BookManager {

    private final List<IBook> bookCollection = new ArrayList<>();
    private IBook bookFromCategoryToPreview;
    private IBook bookWithMobileBookColl;

    public List<IBook> getBookCollection() {
        return bookCollection;
    }

    /**
     * The book whose preview a phone is opening.
     */
    public IBook getBookFromCategoryToPreview() {
        return bookFromCategoryToPreview;
    }

    public void setBookFromCategoryToPreview(IBook book) {
        bookFromCategoryToPreview = book;
    }

    /**
     * The collection, its books set, whose preview a phone is opening.
     */
    public IBook getBookWithMobileBookColl() {
        return bookWithMobileBookColl;
    }

    public void setBookWithMobileBookColl(IBook book) {
        bookWithMobileBookColl = book;
    }

    /**
     * The user's book of that id, or null.
     */
    public IBook getBookByBookID(long bookID) {
        for (IBook book : bookCollection) {
            if (book.getBookID() == bookID) {
                return book;
            }
        }
        return null;
    }
}
