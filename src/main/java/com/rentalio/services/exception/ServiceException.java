package com.rentalio.services.exception;

import com.rentalio.kitaboo.constants.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * A failed service call: the server's response code and message, the request it answered and the
 * error codes of the fields it refused.
 */
public class ServiceException extends Exception {

    private final int responseCode;
    private final Constants.SERVICETYPES requestType;
    private final HashMap<String, Integer> invalidFields;

    public ServiceException(int responseCode, String message, Constants.SERVICETYPES requestType, HashMap<String, Integer> invalidFields) {
        super(message);
        this.responseCode = responseCode;
        this.requestType = requestType;
        this.invalidFields = invalidFields;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public Constants.SERVICETYPES getResponseRequestType() {
        return requestType;
    }

    public Map<String, Integer> getInvalidFields() {
        return invalidFields;
    }
}
