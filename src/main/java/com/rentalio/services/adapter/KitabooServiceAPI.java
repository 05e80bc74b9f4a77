package com.rentalio.services.adapter;

import android.content.Context;

import com.rentalio.services.constants.ServiceConstants;

/**
 * Entry point of the service client. The system property service.server.root, when set, replaces
 * ServiceConstants.SERVICE_SERVER_ROOT as the object is created: that is how a run is pointed at
 * the replacement server in stubs/ (e.g. http://127.0.0.1:8089/DistributionServices/).
 */
public class KitabooServiceAPI {

    private static KitabooServiceAPI object;
    private final KitabooServiceAdapter serviceAdapter = new KitabooServiceAdapter();

    private KitabooServiceAPI() {
        if (System.getProperty("service.server.root") != null) {
            ServiceConstants.SERVICE_SERVER_ROOT = System.getProperty("service.server.root");
        }
    }

    public static synchronized KitabooServiceAPI getObject() {
        if (object == null) {
            object = new KitabooServiceAPI();
        }
        return object;
    }

    /**
     * Gives the client the app's context, which the requests need; the app calls it once at start.
     */
    public static void init(Context context) {
        getObject().serviceAdapter.mContext = context.getApplicationContext();
    }

    public KitabooServiceAdapter getServiceAdapter() {
        return serviceAdapter;
    }
}
