/*
 * Posts a task to the main looper, so it runs on the main thread after the message now being
 * handled has finished.
 */
package us.telmemex.sdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks later on the main looper, never inside the caller's stack.
 */
public final class TaskRunner {

    private TaskRunner() {
    }

    /**
     * An exception from the task is dropped so it never reaches the main looper.
     */
    public static void run(final Task task) {
        // Each call creates a Handler on the main looper, and posts made from one thread run in
        // the order they were made.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are caught here because a throw inside the posted Runnable would
                    // escape into the main looper.
                    task.run();
                } catch (Exception ignored) {
                }
            }
        });
    }
}
