/*
 * Static dispatch point for background work that forwards each call to a replaceable ThreadImpl.
 * The default implementation ignores tag and priority and starts a new Thread per task, so
 * executeDelayed runs at once without waiting. Each static wrapper copies impl into a local first,
 * so a concurrent setImpl cannot swap it between the null check and the call.
 */
package com.alibaba.taurus.secaop.cache;

import com.alibaba.android.dingtalk.secaop.common.SecAopLog;

public class SecAopThread {

    public static abstract class ThreadImpl {
        public abstract void setPriority(String tag, int priority);

        public abstract void executeDelayed(String tag, int delayInMillis, Runnable task);

        public abstract void execute(String tag, Runnable task);

        public abstract void executeAsync(String tag, Runnable task);
    }

    private static final ThreadImpl DEFAULT_IMPL = new ThreadImpl() {

        @Override
        public void setPriority(String tag, int priority) {
        }

        @Override
        public void executeDelayed(String tag, int delayInMillis, Runnable task) {
            // The delay is not applied; the task starts at once on a new thread.
            new Thread(task).start();
        }

        @Override
        public void execute(String tag, Runnable task) {
            new Thread(task).start();
        }

        @Override
        public void executeAsync(String tag, Runnable task) {
            new Thread(task).start();
        }
    };
    private static ThreadImpl impl = DEFAULT_IMPL;

    private SecAopThread() {
    }

    /**
     * Passing null makes every static wrapper do nothing.
     */
    public static void setImpl(ThreadImpl impl) {
        SecAopThread.impl = impl;
    }

    public static ThreadImpl getImpl() {
        return impl;
    }

    public static void setPriority(String tag, int priority) {
        ThreadImpl current = impl;
        if (current != null) {
            // Failures from setPriority are swallowed without logging, whereas the execute
            // wrappers log through SecAopLog; neither rethrows.
            try {
                current.setPriority(tag, priority);
            } catch (Throwable e) {
            }
        }
    }

    public static void execute(String tag, Runnable task) {
        ThreadImpl current = impl;
        if (current != null) {
            try {
                current.execute(tag, task);
            } catch (Throwable e) {
                SecAopLog.errorWithThrowable("SecAop", e.getLocalizedMessage(), e, null);
            }
        }
    }

    public static void executeDelayed(String tag, int delayInMillis, Runnable task) {
        ThreadImpl current = impl;
        if (current != null) {
            try {
                current.executeDelayed(tag, delayInMillis, task);
            } catch (Throwable e) {
                SecAopLog.errorWithThrowable("SecAop", e.getLocalizedMessage(), e, null);
            }
        }
    }

    public static void executeAsync(String tag, Runnable task) {
        ThreadImpl current = impl;
        if (current != null) {
            try {
                current.executeAsync(tag, task);
            } catch (Throwable e) {
                SecAopLog.errorWithThrowable("SecAop", e.getLocalizedMessage(), e, null);
            }
        }
    }
}
