/*
 * Adapts a void run that may throw into a Callable, so one task class can be submitted to an
 * executor or posted by TaskRunner.
 */
package us.telmemex.sdk.utils;

import java.util.concurrent.Callable;

/**
 * A unit of work for an ExecutorService or TaskRunner. An exception from run ends up in the
 * task's Future.
 */
public abstract class Task implements Callable<Void> {

    public abstract void run() throws Exception;

    @Override
    public final Void call() throws Exception {
        run();
        return null;
    }
}
