/*
 * The verbs the request classes choose from; NewRestClient maps each to RequestMethod2 by name.
 */
package com.rentalio.services.client;

public enum RequestMethod {
    GET, POST
}
