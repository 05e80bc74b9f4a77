package com.rentalio.kitaboocloud.abstracts;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set while a reader or player is being opened or is open, so a second tap opens nothing.
     */
    public static boolean isReaderOpen;
}
