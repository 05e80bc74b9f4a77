package com.rentalio.commons;

/**
 * The signed-in user the readers work for, handed over before a reader starts.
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

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getAuthUserToken() {
        return authUserToken;
    }

    public void setAuthUserToken(String authUserToken) {
        this.authUserToken = authUserToken;
    }
}
