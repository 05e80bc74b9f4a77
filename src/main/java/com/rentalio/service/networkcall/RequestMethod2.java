/*
 * The verbs HttpServiceRequest.send takes; NewRestClient maps its own enum onto these by name.
 */
package com.rentalio.service.networkcall;

public enum RequestMethod2 {
    POST, GET, DELETE, PUT
}
