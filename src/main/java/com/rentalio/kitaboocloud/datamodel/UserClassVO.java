/*
 * One entry of a book's class list, as the IClass type: its id, the user's role id and name,
 * suspend data and the last synced page, all kept as strings.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.kitaboocloud.interfaces.IClass;

import java.io.Serializable;

public class UserClassVO implements IClass, Serializable {
    private String id;
    private String roleID;
    private String roleName;
    private String suspendData;
    /**
     * No method here assigns lastPageSync, so it stays null unless a deserialized copy carries a
     * value.
     */
    private String lastPageSync;

    @Override
    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setSuspendData(String suspendData) {
        this.suspendData = suspendData;
    }

    /**
     * The page the class last synced for this book, handed on to the reader.
     */
    @Override
    public String getLastPageSync() {
        return lastPageSync;
    }
}
