package com.rentalio.kitaboocloud.interfaces;

/**
 * A class (a group of readers) a book is assigned to.
 */
public interface IClass {
    String getID();

    String getLastPageSync();
}
