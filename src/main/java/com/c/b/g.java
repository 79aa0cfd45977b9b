package com.c.b;

/**
 * Work that a_2 runs in the background; the task lets it check for cancellation.
 */
public interface g<Params, Progress, Result> {

    Result a(j<Params, Progress, Result> task);
}
