package com.rentalio.customui.datamodel;

/**
 * A reader of the book.
 */
public class UserVO {
    private long userID;

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
