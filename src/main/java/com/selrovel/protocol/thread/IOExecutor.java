package com.selrovel.protocol.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** Runs named tasks, each after its delay, one at a time on a thread of its own. */
public class IOExecutor {

    /** A named task; its delay in milliseconds counts from each post. */
    public abstract static class Task implements Runnable {
        private final String name;
        private long delay;

        public Task(String name) {
            this(name, 0L);
        }

        public Task(String name, long delay) {
            this.name = name;
            this.delay = delay;
        }

        public String getName() {
            return name;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }
    }

    private final HandlerThread thread;
    private final Handler handler;

    private IOExecutor(String name) {
        thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static IOExecutor createHandlerExecutor(String name) {
        return new IOExecutor(name);
    }

    public void post(Task task) {
        if (task != null) {
            handler.postDelayed(task, Math.max(0L, task.getDelay()));
        }
    }

    public void remove(Task task) {
        if (task != null) {
            handler.removeCallbacks(task);
        }
    }

    /** Drops the waiting tasks and ends the thread once the running one is done. */
    public void shutdown() {
        handler.removeCallbacksAndMessages(null);
        thread.quitSafely();
    }
}
