package com.c.b;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

/**
 * Runs work off the main thread and shows short messages.
 */
public class BackgroundExecutor {

    /**
     * Runs the work in the background and hands its result to the callback on the main thread.
     */
    public static <Result> void executeAsync(final BackgroundWork<Void, Void, Result> work, final TaskResultCallback<Result> callback) {
        new BackgroundTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... params) {
                return work.run(this);
            }

            @Override
            protected void onPostExecute(Result result) {
                callback.onResult(result);
            }
        }.execute();
    }

    /**
     * Runs the runnable in the background, then the callback on the main thread.
     */
    public static void runInBackground(final Runnable work, final CompletionCallback callback) {
        new BackgroundTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                work.run();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                callback.onComplete();
            }
        }.execute();
    }

    /**
     * Runs the runnable in the background without waiting for it.
     */
    public static void runInBackground(Runnable work) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(work);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, int messageResId) {
        showToast(context, context.getString(messageResId));
    }
}
