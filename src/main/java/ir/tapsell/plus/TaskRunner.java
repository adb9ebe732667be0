/*
 * Runs work off the calling thread through one lazily created single-thread scheduled executor,
 * and runs callbacks on the UI thread through one main-looper Handler. submit and schedule tasks
 * share that one thread, so they run one at a time and a long task delays every later one.
 * runOnMainThread posts to the main looper and never runs the task inline.
 */
package ir.tapsell.plus;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class TaskRunner {
    private static ScheduledExecutorService executor;
    private static Handler handler;

    private static synchronized void createExecutor() {
        if (executor == null)
            executor = Executors.newSingleThreadScheduledExecutor();
    }

    private static synchronized void createHandler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The delay is in milliseconds.
     */
    public static void schedule(Runnable command,
                                long delay) {
        if (executor == null)
            createExecutor();
        executor.schedule(command, delay, TimeUnit.MILLISECONDS);
    }

    public static void submit(Runnable command) {
        if (executor == null)
            createExecutor();
        executor.submit(command);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (handler == null)
            createHandler();
        handler.post(runnable);
    }
}
