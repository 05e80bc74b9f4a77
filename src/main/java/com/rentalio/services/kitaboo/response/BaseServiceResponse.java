/*
 * Holds the result fields shared by the service responses: a request type fixed at construction,
 * plus a success flag and an error that start as false and null and are set later by whoever fills
 * the response.
 */
package com.rentalio.services.kitaboo.response;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;

/**
 * The answer to a service call: the request it answers, whether it succeeded and, if not, why.
 */
public class BaseServiceResponse implements IServiceResponse {
    /**
     * Final, and set only by the sole constructor, so every subclass must name its type there and
     * a response can't change which request it answers.
     */
    private final Constants.SERVICETYPES requestType;
    /**
     * Defaults to false, so a response that no one marks successful reads as failed.
     */
    private boolean success;
    /**
     * Holds a ServiceException and stays null unless setErrorMessage is called.
     */
    private ServiceException errorMessage;

    public BaseServiceResponse(Constants.SERVICETYPES requestType) {
        this.requestType = requestType;
    }

    @Override
    public Constants.SERVICETYPES getResponseRequestType() {
        return requestType;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public ServiceException getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(ServiceException errorMessage) {
        this.errorMessage = errorMessage;
    }
}
