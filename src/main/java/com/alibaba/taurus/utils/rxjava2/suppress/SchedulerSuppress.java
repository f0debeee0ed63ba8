/*
 * Installs RxJava plugin handlers that wrap the io and computation schedulers in
 * ImmediateScheduler, so work scheduled onto them from threads whose names start with the matching
 * Taurus prefix runs on the calling thread. Each install method reads the current handler and
 * wraps it, so an earlier handler still shapes the scheduler, and installing twice nests two
 * wrappers. Each suppression object is both the handler function and the thread predicate.
 */
package com.alibaba.taurus.utils.rxjava2.suppress;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.plugins.RxJavaPlugins;

public final class SchedulerSuppress {

    private SchedulerSuppress() {
        throw new IllegalStateException("No instances!");
    }

    public static void installIoSuppression() {
        // RxJavaPlugins applies this handler each time the io scheduler is requested, so every
        // request builds a new ImmediateScheduler.
        RxJavaPlugins.setIoSchedulerHandler(new IoSuppression(RxJavaPlugins.getIoSchedulerHandler()));
    }

    public static void installComputationSuppression() {
        RxJavaPlugins.setComputationSchedulerHandler(new ComputeSuppression(RxJavaPlugins.getComputationSchedulerHandler()));
    }

    /**
     * One predicate serves both schedulers: a thread with either prefix runs io and computation
     * work inline.
     */
    public static void installBackgroundThreadSuppression() {
        // Computation
        Function<? super Scheduler, ? extends Scheduler> computeHandler =
                RxJavaPlugins.getComputationSchedulerHandler();
        RxJavaPlugins.setComputationSchedulerHandler(new BackgroundThreadSuppression(computeHandler));

        // IO
        Function<? super Scheduler, ? extends Scheduler> ioHandler =
                RxJavaPlugins.getIoSchedulerHandler();
        RxJavaPlugins.setIoSchedulerHandler(new BackgroundThreadSuppression(ioHandler));
    }

    public abstract static class AbstractSuppression implements Function<Scheduler, Scheduler>, Predicate<Thread> {

        private final Function<? super Scheduler, ? extends Scheduler> handler;

        public AbstractSuppression() {
            this(null);
        }

        public AbstractSuppression(Function<? super Scheduler, ? extends Scheduler> handler) {
            this.handler = handler;
        }

        @Override
        public Scheduler apply(Scheduler scheduler) throws Exception {
            return wrapScheduler(scheduler);
        }

        public Scheduler wrapScheduler(Scheduler scheduler) throws Exception {
            // The earlier handler runs first and its result becomes the delegate; with none, the
            // incoming scheduler is wrapped directly.
            if (handler != null) {
                return new ImmediateScheduler(handler.apply(scheduler), this);
            }
            return new ImmediateScheduler(scheduler, this);
        }

        @Override
        public boolean test(Thread thread) throws Exception {
            return isSuppressed(thread);
        }

        /**
         * Final, so subclasses change only matchesThread, which test reaches for every scheduling
         * decision.
         */
        public final boolean isSuppressed(Thread caller) {
            return matchesThread(caller);
        }

        abstract boolean matchesThread(Thread thread);
    }

    public static class IoSuppression extends AbstractSuppression {

        public IoSuppression() {
            super();
        }

        public IoSuppression(Function<? super Scheduler, ? extends Scheduler> handler) {
            super(handler);
        }

        @Override
        boolean matchesThread(Thread thread) {
            // Matching is by name prefix only, so any thread named with this prefix counts as an
            // io thread.
            return thread.getName().startsWith("Taurus-IO-");
        }
    }

    public static class ComputeSuppression extends AbstractSuppression {

        public ComputeSuppression() {
            super();
        }

        public ComputeSuppression(Function<? super Scheduler, ? extends Scheduler> handler) {
            super(handler);
        }

        @Override
        boolean matchesThread(Thread thread) {
            return thread.getName().startsWith("Taurus-Computation-");
        }
    }

    public static class BackgroundThreadSuppression extends AbstractSuppression {

        public BackgroundThreadSuppression() {
            super();
        }

        public BackgroundThreadSuppression(Function<? super Scheduler, ? extends Scheduler> handler) {
            super(handler);
        }

        @Override
        boolean matchesThread(Thread thread) {
            String name = thread.getName();
            return name.startsWith("Taurus-Computation-") || name.startsWith("Taurus-IO-");
        }
    }

}
