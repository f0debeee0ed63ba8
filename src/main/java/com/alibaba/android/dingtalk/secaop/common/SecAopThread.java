/*
 * Routes background work through a replaceable ThreadImpl, starting out with a default that runs
 * every task on a newly created thread. Each static method forwards to the current implementation
 * and returns quietly if none is set. It also catches any Throwable the implementation throws and
 * logs it rather than passing it to the caller.
 */
package com.alibaba.android.dingtalk.secaop.common;

public class SecAopThread {
    public abstract static class ThreadImpl {
        public abstract void execute(String name, Runnable task);

        public abstract void executeWithPriority(String name, int priority, Runnable task);

        public abstract void executeAsync(String name, Runnable task);

        public abstract void setThreadPriority(String name, int priority);
    }


    /**
     * Ignores name and priority: each execute variant starts a fresh thread at default settings,
     * and setThreadPriority does nothing.
     */
    private static final ThreadImpl DEFAULT_IMPL = new ThreadImpl() {
        @Override
        public void execute(String name, Runnable task) {
            new Thread(task).start();
        }

        @Override
        public void executeWithPriority(String name, int priority, Runnable task) {
            new Thread(task).start();
        }

        @Override
        public void executeAsync(String name, Runnable task) {
            new Thread(task).start();
        }

        @Override
        public void setThreadPriority(String name, int priority) {

        }
    };


    private static ThreadImpl impl;

    static {
        impl = DEFAULT_IMPL;
    }

    private SecAopThread() {}


    /**
     * Accepts null, after which every execute call drops its task without running it.
     */
    public static void setImpl(ThreadImpl impl) {
        SecAopThread.impl = impl;
    }


    public static ThreadImpl getImpl() {
        return impl;
    }


    public static void setThreadPriority(String name, int priority) {
        if (impl == null) {
            return;
        }
        try {
            impl.setThreadPriority(name, priority);
        } catch (Throwable e) {
            SecAopLog.error("SecAop", e.getLocalizedMessage(), e, null);
        }
    }


    public static void execute(String name, Runnable task) {
        if (impl == null) {
            return;
        }
        try {
            // With the default implementation, an exception thrown by the task happens on the new
            // thread, so it is not caught here.
            impl.execute(name, task);
        } catch (Throwable e) {
            SecAopLog.error("SecAop", e.getLocalizedMessage(), e, null);
        }
    }


    public static void executeWithPriority(String name, int priority, Runnable task) {
        if (impl == null) {
            return;
        }
        try {
            impl.executeWithPriority(name, priority, task);
        } catch (Throwable e) {
            SecAopLog.error("SecAop", e.getLocalizedMessage(), e, null);
        }
    }


    public static void executeAsync(String name, Runnable task) {
        if (impl == null) {
            return;
        }
        try {
            impl.executeAsync(name, task);
        } catch (Throwable e) {
            SecAopLog.error("SecAop", e.getLocalizedMessage(), e, null);
        }
    }
}
