/*
 * Response of the web-view login service type, holding the signed-in user and a login time as a
 * long that defaults to zero.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.kitaboocloud.datamodel.UserVO;

public class WebViewUserTokenResponse extends BaseServiceResponse {
    private UserVO userVO;
    private long loginTime;

    public WebViewUserTokenResponse() {
        super(Constants.SERVICETYPES.LOGINFROMWEBVIEW);
    }

    /**
     * Reads the same field that setUserVO writes.
     */
    public UserVO getUserVoFromResponse() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
