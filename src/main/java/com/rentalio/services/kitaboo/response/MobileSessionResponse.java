/*
 * Response for the mobile-session login service type: the base class receives that type, and the
 * user set on it is held here.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;

public class MobileSessionResponse extends BaseServiceResponse {
    private UserVO userVO;

    public MobileSessionResponse() {
        super(Constants.SERVICETYPES.MOBIL_SESSION_USER_LOGIN);
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }
}
