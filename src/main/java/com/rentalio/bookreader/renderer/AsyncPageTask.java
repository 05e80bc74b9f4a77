package com.rentalio.bookreader.renderer;

import android.os.AsyncTask;

/**
 * A page task run on the reader's threads.
 */
public abstract class AsyncPageTask extends AsyncTask<Object, Object, Object> {
    public int getPriority() {
        return 0;
    }
}
