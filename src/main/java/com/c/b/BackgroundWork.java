package com.c.b;

/**
 * Work that BackgroundExecutor runs in the background; the task lets it check for cancellation.
 */
public interface BackgroundWork<Params, Progress, Result> {

    Result run(BackgroundTask<Params, Progress, Result> task);
}
