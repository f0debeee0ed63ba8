/*
 * Wraps a Scheduler so that work scheduled from a thread accepted by the predicate runs on
 * RxJava's TrampolineScheduler, on the calling thread, while work from other threads goes to the
 * delegate. The check runs at scheduling time on the thread calling schedule, for direct
 * scheduling and for workers alike. Start, shutdown, clock and when are forwarded to the delegate
 * unchanged.
 */
package com.alibaba.taurus.utils.rxjava2.suppress;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class ImmediateScheduler extends Scheduler {

    private final Scheduler delegate;
    private final Predicate<Thread> immediatePredicate;

    public ImmediateScheduler(Scheduler delegate, Predicate<Thread> immediatePredicate) {
        this.delegate = Objects.requireNonNull(delegate);
        this.immediatePredicate = Objects.requireNonNull(immediatePredicate);
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable) {
        if (testCurrentThread(immediatePredicate)) {
            return TrampolineScheduler.instance().scheduleDirect(runnable);
        } else {
            return delegate.scheduleDirect(runnable);
        }
    }

    @Override
    public Disposable scheduleDirect(Runnable runnable, long delay, TimeUnit timeUnit) {
        // A delayed trampoline task sleeps the calling thread for the delay before running, so an
        // accepted thread blocks here instead of returning at once.
        if (testCurrentThread(immediatePredicate)) {
            return TrampolineScheduler.instance().scheduleDirect(runnable, delay, timeUnit);
        } else {
            return delegate.scheduleDirect(runnable, delay, timeUnit);
        }
    }

    @Override
    public Disposable schedulePeriodicallyDirect(Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        if (testCurrentThread(immediatePredicate)) {
            return TrampolineScheduler.instance().schedulePeriodicallyDirect(runnable, initialDelay, period, timeUnit);
        } else {
            return delegate.schedulePeriodicallyDirect(runnable, initialDelay, period, timeUnit);
        }
    }

    @Override
    public Worker createWorker() {
        // The worker decides on each call, so one worker can send some tasks to the trampoline and
        // others to the delegate.
        return new ImmediateWorker(delegate, immediatePredicate);
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void shutdown() {
        delegate.shutdown();
    }

    @Override
    public long now(TimeUnit unit) {
        return delegate.now(unit);
    }

    @Override
    public <S extends Scheduler & Disposable> S when(Function<Flowable<Flowable<Completable>>, Completable> combine) {
        // Returns the delegate's own result, so that scheduler does not apply the thread check.
        return delegate.when(combine);
    }

    /**
     * A predicate that throws is reported to RxJavaPlugins.onError and counts as false, so the
     * task falls back to the delegate.
     */
    static boolean testCurrentThread(Predicate<Thread> predicate) {
        try {
            return predicate.test(Thread.currentThread());
        } catch (Exception e) {
            RxJavaPlugins.onError(e);
            return false;
        }
    }

    static final class ImmediateWorker extends Worker {

        private final Worker delegateWorker;
        /**
         * Each ImmediateWorker has its own trampoline worker, so tasks scheduled from inside a
         * task it is running queue up and run after it on the same thread.
         */
        private final Worker immediateWorker = TrampolineScheduler.instance().createWorker();
        private final Predicate<Thread> immediatePredicate;

        ImmediateWorker(Scheduler delegate, Predicate<Thread> immediatePredicate) {
            this.immediatePredicate = immediatePredicate;
            // Created up front even if every task later goes to the trampoline.
            delegateWorker = delegate.createWorker();
        }

        @Override
        public Disposable schedule(Runnable action) {
            if (testCurrentThread(immediatePredicate)) {
                return immediateWorker.schedule(action);
            } else {
                return delegateWorker.schedule(action);
            }
        }

        @Override
        public Disposable schedule(Runnable action, long delay, TimeUnit timeUnit) {
            if (testCurrentThread(immediatePredicate)) {
                return immediateWorker.schedule(action, delay, timeUnit);
            } else {
                return delegateWorker.schedule(action, delay, timeUnit);
            }
        }

        @Override
        public Disposable schedulePeriodically(Runnable action, long initialDelay, long period, TimeUnit timeUnit) {
            if (testCurrentThread(immediatePredicate)) {
                return immediateWorker.schedulePeriodically(action, initialDelay, period, timeUnit);
            } else {
                return delegateWorker.schedulePeriodically(action, initialDelay, period, timeUnit);
            }
        }

        @Override
        public void dispose() {
            // Both are disposed because either may hold pending work.
            immediateWorker.dispose();
            delegateWorker.dispose();
        }

        @Override
        public boolean isDisposed() {
            // Reflects only the delegate worker; dispose always disposes both together.
            return delegateWorker.isDisposed();
        }

        @Override
        public long now(TimeUnit unit) {
            return delegateWorker.now(unit);
        }
    }

}
