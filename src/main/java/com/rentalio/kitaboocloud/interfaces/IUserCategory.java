/*
 * A user category, read only through its name and numeric id.
 */
package com.rentalio.kitaboocloud.interfaces;

public interface IUserCategory {
    String getCatagoryName();

    long getCategoryId();
}
