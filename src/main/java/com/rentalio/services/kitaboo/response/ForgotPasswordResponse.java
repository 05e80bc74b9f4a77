/*
 * Holds the page URL from a getClientUrl answer, tagged FORGOT_PASSWORD_REQUEST_URL; it is null
 * until set.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;

public class ForgotPasswordResponse extends BaseServiceResponse {
    private String forgotUrl;

    public ForgotPasswordResponse() {
        super(Constants.SERVICETYPES.FORGOT_PASSWORD_REQUEST_URL);
    }

    public String getForgotUrl() {
        return forgotUrl;
    }

    public void setForgotUrl(String forgotUrl) {
        this.forgotUrl = forgotUrl;
    }
}
