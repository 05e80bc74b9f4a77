/*
 * A row in the share settings list: identity fields are fixed at construction and the remaining
 * fields are flags. Sharing outward and receiving are kept as separate flags, and actionTaken
 * marks a row the reader changed, so changed rows can be told apart from untouched ones.
 */
package com.rentalio.epubreader.datamodel;

/**
 * A user of the book's class in the share settings: whether the reader shares highlights with
 * them and receives theirs, and whether the reader changed that (actionTaken). A group row and
 * a picker's selection are shown from the rest.
 */
public class UserInfo {
    /**
     * Identity is final and set only through the constructor; nothing here checks it for null.
     */
    private final long userID;
    private final String firstName;
    private final String lastName;
    private final String roleName;
    /**
     * displayName, group, selected and editable have getters but no setter, so they keep their
     * defaults (null and false).
     */
    private String displayName;
    private boolean group;
    private boolean selected;
    private boolean editable;
    private boolean checked;
    private boolean actionTaken;
    /**
     * The two directions are independent: sharing with a user does not imply receiving from them.
     */
    private boolean highlightSharedWithUser;
    private boolean highlightRecieveWithUser;

    public UserInfo(long userID, String firstName, String lastName, String roleName) {
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.roleName = roleName;
    }

    public long getUserID() {
        return userID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        this.actionTaken = actionTaken;
    }

    public boolean ishighlightSharedWithUser() {
        return highlightSharedWithUser;
    }

    public void sethighlightSharedWithUser(boolean highlightSharedWithUser) {
        this.highlightSharedWithUser = highlightSharedWithUser;
    }

    public boolean ishighlightRecieveWithUser() {
        return highlightRecieveWithUser;
    }

    public void sethighlightRecieveWithUser(boolean highlightRecieveWithUser) {
        this.highlightRecieveWithUser = highlightRecieveWithUser;
    }
}
