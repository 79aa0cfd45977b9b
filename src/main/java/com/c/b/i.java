package com.c.b;

/**
 * Receives the result of background work on the main thread.
 */
public interface i<Result> {

    void a(Result result);
}
