/*
 * Response of the validate-user-token service type that holds the user set by whoever builds it;
 * getUserVO returns null until setUserVO runs.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;

public class ValidateUserTokenResponse extends BaseServiceResponse {
    private UserVO userVO;

    public ValidateUserTokenResponse() {
        super(Constants.SERVICETYPES.VALID_USER_TOKEN);
    }

    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }
}
