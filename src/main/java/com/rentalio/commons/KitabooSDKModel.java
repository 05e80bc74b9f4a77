package com.rentalio.commons;

/**
 * Who reads: the user the reader host was started for.
 */
public class KitabooSDKModel {
    private static KitabooSDKModel instance;
    private long userID;
    private String userToken;
    private String authUserToken;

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

    /**
     * The user's service token and the client's authorisation, handed over with the user.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setAuthUserToken(String authUserToken) {
        this.authUserToken = authUserToken;
    }
}
