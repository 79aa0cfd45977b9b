/*
 * Adds four final aliases for AsyncTask.execute, so a task can be started under whichever of these
 * names its caller uses. Each passes its params on unchanged and returns the task itself, and like
 * execute each may start a task only once.
 */
package com.c.b;

import android.os.AsyncTask;

/**
 * The app's background task: an AsyncTask with the start names its callers use.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /**
     * SafeVarargs is allowed here only because the method is final, and the params array is only
     * handed on to execute.
     */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> a(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> start(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> startTask(Params... params) {
        return execute(params);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeTask(Params... params) {
        return execute(params);
    }
}
