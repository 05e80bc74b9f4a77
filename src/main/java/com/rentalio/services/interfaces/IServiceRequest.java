package com.rentalio.services.interfaces;

import com.rentalio.kitaboo.constants.Constants;
import com.rentalio.services.client.NewRestClient;
import com.rentalio.services.client.RequestMethod;

/**
 * A service call: its client, how it is sent, and how its answer or error is parsed.
 */
public interface IServiceRequest {
    NewRestClient getClient();

    Constants.SERVICETYPES getRequestType();

    RequestMethod getRequestMethod();

    boolean isRequestSuccessful(String response);

    boolean canRedirect();

    void updateRedirectionUrl();

    void fillData(String response);

    IServiceResponse getData();

    void fillError(String error);
}
