package com.rentalio.services.listener;

import com.rentalio.services.exception.ServiceException;
import com.rentalio.services.interfaces.IServiceResponse;

/**
 * Receives the parsed response of a service call, or its error, on the main thread.
 */
public interface IServiceResponseListener {
    void requestCompleted(IServiceResponse response);

    void requestErrorOccured(ServiceException exception);
}
