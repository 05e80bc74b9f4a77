package com.rentalio.kitaboocloud.controller;

import com.rentalio.kitaboocloud.interfaces.IBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The books assigned to the signed-in user.
 */
public class BookManager {

    private final List<IBook> bookCollection = new ArrayList<>();

    public List<IBook> getBookCollection() {
        return bookCollection;
    }
}
