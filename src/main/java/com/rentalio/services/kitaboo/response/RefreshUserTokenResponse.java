/*
 * Response of the refresh-user-token service type, holding a user and a request type as text, each
 * null until its setter runs.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;

public class RefreshUserTokenResponse extends BaseServiceResponse {
    private UserVO userVO;
    /**
     * Set and read independently of userVO, so a response can carry either value without the
     * other.
     */
    private String callbackRequestType;

    public RefreshUserTokenResponse() {
        super(Constants.SERVICETYPES.REFRESH_USER_TOKEN);
    }

    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    /**
     * The request type, as text, of the call that failed on the expired token.
     */
    public String getCallbackRequestType() {
        return callbackRequestType;
    }

    public void setCallbackRequestType(String callbackRequestType) {
        this.callbackRequestType = callbackRequestType;
    }
}
