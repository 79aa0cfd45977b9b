package com.c.b;

/**
 * Called on the main thread when background work has finished.
 */
public interface CompletionCallback {

    void onComplete();
}
