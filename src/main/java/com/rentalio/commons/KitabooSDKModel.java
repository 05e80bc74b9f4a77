package com.rentalio.commons;

/**
 * Who reads: the user the reader host was started for.
 */
public class KitabooSDKModel {
    private static KitabooSDKModel instance;
    private long userID;

    public static synchronized KitabooSDKModel getInstance() {
        if (instance == null) {
            instance = new KitabooSDKModel();
        }
        return instance;
    }

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }
}
