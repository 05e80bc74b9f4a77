/*
 * Builds one ShelfDatabaseManager lazily and shares it through getInstance; the method is
 * synchronized so that concurrent first calls still create a single instance.
 */
package com.rentalio.database.controller;

import android.content.Context;

import com.rentalio.database.manager.ShelfDatabaseManager;
import com.rentalio.epubreader.database.EpubDatabaseHelper;

/**
 * Opens the app database once and hands out its manager.
 */
public class DBController {

    private static DBController instance;

    private final ShelfDatabaseManager manager;

    private DBController(Context context) {
        // The application context is used because this object lives on in a static field.
        manager = new ShelfDatabaseManager(new EpubDatabaseHelper(context.getApplicationContext()).getDatabase(1));
    }

    public static synchronized DBController getInstance(Context context) {
        if (instance == null) {
            instance = new DBController(context);
        }
        return instance;
    }

    public ShelfDatabaseManager getManager() {
        return manager;
    }
}
