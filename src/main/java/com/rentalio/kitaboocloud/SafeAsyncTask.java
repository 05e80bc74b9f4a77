package com.rentalio.kitaboocloud;

import android.os.AsyncTask;

/**
 * A background task of the app that tells its priority.
 */
public abstract class SafeAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public abstract int getPriority();
}
