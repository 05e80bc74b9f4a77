/*
 * Holds one user's profile, role, client and session details as a serializable bean that other
 * code fills through setters and reads through getters. No method validates or derives anything,
 * so each getter backed by a field returns exactly what was last set.
 */
package com.rentalio.kitaboocloud.datamodel;

import java.io.Serializable;

/**
 * A signed-in user as the service describes it and the Users table keeps it.
 */
public class UserVO implements Serializable {
    /**
     * Starts at 0 until setUserID is called, since a long field gets no empty-string default like
     * the string fields below.
     */
    private long userID;
    /**
     * Each string field starts as an empty string rather than null, so a getter called before its
     * setter returns an empty string; the setters do not check their argument, so null can still
     * be stored.
     */
    private String firstName = "";
    private String lastName = "";
    private String displayName = "";
    private String eMail = "";
    private String userName = "";
    private String userPassword = "";
    private String roleID = "";
    private String roleName = "";
    private String clientID = "";
    private String color = "";
    private String logoUrl = "";
    private String token = "";

    public long getUserID() {
        return userID;
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) {
        this.eMail = eMail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * The client's authorisation handed to the readers: the services' sign-in gives none.
     */
    public String getClientAuth() {
        // Returns null whatever has been set, so unlike the other string getters a caller must be
        // ready for null here.
        return null;
    }

    public String getClientID() {
        return clientID;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getToken() {
        return token;
    }

    /**
     * Stores the value as given; after setToken(null), getToken returns null instead of the
     * initial empty string.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
