/*
 * What a listener reads from a parsed answer: its request type, its success and, on failure, the
 * ServiceException fillError set.
 */
package com.rentalio.services.interfaces;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.exception.ServiceException;

public interface IServiceResponse {
    Constants.SERVICETYPES getResponseRequestType();

    boolean isSuccess();

    ServiceException getErrorMessage();
}
