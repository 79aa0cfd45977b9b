package com.c.b;

/**
 * Receives the result of background work on the main thread.
 */
public interface TaskResultCallback<Result> {

    void onResult(Result result);
}
