package com.rentalio.services.client;

import android.content.Context;

import com.rentalio.service.networkcall.HttpServiceRequest;
import com.rentalio.service.networkcall.RequestMethod2;
import com.rentalio.services.constants.ServiceConstants;

/**
 * The HTTP client of the request classes: HttpServiceRequest under the name they use.
 */
public class NewRestClient extends HttpServiceRequest {

    public NewRestClient(String url, Context context) {
        super(url, context);
    }

    public void addBody(String key, String body) {
        setBody(key, body);
    }

    /**
     * Sends the request and returns the body read, or SERVER_UNKNOWNEXCEPTION when none was read.
     */
    public String execute(RequestMethod method) {
        try {
            send(RequestMethod2.valueOf(method.name()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getResponse() != null ? getResponse() : ServiceConstants.SERVER_UNKNOWNEXCEPTION;
    }
}
