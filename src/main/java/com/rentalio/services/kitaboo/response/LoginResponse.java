/*
 * Most setters write straight into one UserVO that the response creates and owns, so
 * getUserVoFromResponse returns the object those setters built. Login time, profile picture URL,
 * client auth token and role description are kept in this class's own fields and are not copied
 * into that UserVO.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;

/**
 * The signed-in user of an authenticateUser answer, gathered into a UserVO.
 */
public class LoginResponse extends BaseServiceResponse {
    /**
     * Final and created with the response, so the getter never returns null and each call gives
     * back the same object.
     */
    private final UserVO userVO = new UserVO();
    private String profilePicUrl;
    private String clientAuthToken;
    private String roleDescription;
    /**
     * Stored here only and not passed to the UserVO.
     */
    private long loginTime;

    public LoginResponse() {
        super(Constants.SERVICETYPES.LOGINREQUEST);
    }

    public UserVO getUserVoFromResponse() {
        return userVO;
    }

    /**
     * Reads the token back from the UserVO, so it returns what setUserToken last wrote there.
     */
    public String getToken() {
        return userVO.getToken();
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * The int id is handed to the UserVO as it is.
     */
    public void setUserid(int userId) {
        userVO.setUserID(userId);
    }

    public void setUserName(String userName) {
        userVO.setUserName(userName);
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setFirstName(String firstName) {
        userVO.setFirstName(firstName);
    }

    public void setLastName(String lastName) {
        userVO.setLastName(lastName);
    }

    public void setEmailID(String email) {
        userVO.setEMail(email);
    }

    /**
     * Kept in this class only, separate from the user token that setUserToken writes to the
     * UserVO.
     */
    public void setClientAuthToken(String clientAuthToken) {
        this.clientAuthToken = clientAuthToken;
    }

    public void setRoleID(String roleID) {
        userVO.setRoleID(roleID);
    }

    public void setRoleName(String roleName) {
        userVO.setRoleName(roleName);
    }

    /**
     * Only the role id and name reach the UserVO, and the description stays here.
     */
    public void setRoleDescription(String roleDescription) {
        this.roleDescription = roleDescription;
    }

    public void setClientID(String clientID) {
        userVO.setClientID(clientID);
    }

    public void setUserToken(String userToken) {
        userVO.setToken(userToken);
    }
}
