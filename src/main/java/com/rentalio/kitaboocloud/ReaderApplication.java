package com.rentalio.kitaboocloud;

import android.app.Application;

import com.rentalio.services.adapter.KitabooServiceAPI;

/**
 * The app's process: it hands the service client the context its requests need.
 */
public class ReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KitabooServiceAPI.init(this);
    }
}
