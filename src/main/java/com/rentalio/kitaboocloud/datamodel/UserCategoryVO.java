/*
 * Holds a shelf category's id, name and books, and keeps its book count in step with the book list
 * whenever that list is set through either setter. The count can also be set directly, and the
 * most recent of the two kinds of call wins.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.kitaboocloud.interfaces.IUserCategory;

import java.util.ArrayList;

/**
 * A category of the user's shelf, with the books shown under it.
 */
public class UserCategoryVO implements IUserCategory {
    private long categoryId;
    private String categoryName;
    /**
     * Stored as a long but narrowed to int by getNoOfBooks; a count of 2^31 would come back as
     * -2147483648.
     */
    private long numberOfBooks;
    private ArrayList<UserBookVO> categoryBooks = new ArrayList<>();

    @Override
    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String getCatagoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getNoOfBooks() {
        return (int) numberOfBooks;
    }

    /**
     * A count set here is overwritten by the next setCategoryBooks or setBooks call.
     */
    public void setNumberOfBooks(long numberOfBooks) {
        this.numberOfBooks = numberOfBooks;
    }

    public ArrayList<UserBookVO> getCategoryBooks() {
        return categoryBooks;
    }

    /**
     * The books shown under this category; their count becomes the category's book count.
     */
    public void setCategoryBooks(ArrayList<UserBookVO> categoryBooks) {
        this.categoryBooks = categoryBooks;
        // A null list gives a count of 0; the list is kept itself, not copied.
        this.numberOfBooks = categoryBooks == null ? 0 : categoryBooks.size();
    }

    /**
     * Delegates so the count is updated the same way as through setCategoryBooks.
     */
    public void setBooks(ArrayList<UserBookVO> books) {
        setCategoryBooks(books);
    }
}
