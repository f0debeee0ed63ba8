/*
 * Supplies the factory methods of PromiseManager by building PromiseImpl instances: direct
 * creation, already settled promises, and two combinators over lists of promises. Each combinator
 * subscribes to every element through map and recover and settles its result from those callbacks.
 * An AtomicInteger counts the outcomes and an AtomicBoolean stops reactions once the result is
 * settled. Because PromiseImpl settles synchronously, a result built from already settled inputs
 * is settled by the time the method returns.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.promise;

import com.alibaba.dingtalk.dingtalkframework.api.promise.Promise;
import com.alibaba.dingtalk.dingtalkframework.api.promise.PromiseManager;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.BiConsumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Function;
import com.alibaba.dingtalk.dingtalkframework.api.promise.tuple.Tuple2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class PromiseManagerImpl extends PromiseManager {

    @Override
    public <T> Promise<T> create(BiConsumer<Consumer<T>, Consumer<Throwable>> handler) {
        return new PromiseImpl<T>(handler);
    }

    /**
     * Returns a promise already fulfilled with value because the handler runs inside the
     * constructor; a null value fulfills with null.
     */
    @Override
    public <T> Promise<T> resolve(final T value) {
        return new PromiseImpl<T>(new BiConsumer<Consumer<T>, Consumer<Throwable>>() {
            @Override
            public void accept(Consumer<T> resolve, Consumer<Throwable> reject) {
                resolve.accept(value);
            }
        });
    }

    /**
     * Returns a promise already rejected with error, typed as Promise<?> because no value type is
     * known.
     */
    @Override
    public Promise<?> reject(final Throwable error) {
        return new PromiseImpl<Object>(new BiConsumer<Consumer<Object>, Consumer<Throwable>>() {
            @Override
            public void accept(Consumer<Object> resolve, Consumer<Throwable> reject) {
                reject.accept(error);
            }
        });
    }

    /**
     * Same as reject, with valueType giving the returned promise the value type the caller needs
     * for further typed chaining.
     */
    @Override
    public <T> Promise<T> rejectAs(final Throwable error, Class<T> valueType) {
        return new PromiseImpl<T>(new BiConsumer<Consumer<T>, Consumer<Throwable>>() {
            @Override
            public void accept(Consumer<T> resolve, Consumer<Throwable> reject) {
                reject.accept(error);
            }
        });
    }

    /**
     * Fulfills with the values of all elements once every one has fulfilled, or rejects with the
     * first error that arrives. A null list fulfills with null and an empty list fulfills with a
     * new empty list.
     */
    @Override
    public Promise<List<?>> all(final List<? extends Promise<?>> promises) {
        return new PromiseImpl<List<?>>(new BiConsumer<Consumer<List<?>>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<List<?>> resolve, final Consumer<Throwable> reject) {
                if (promises == null) {
                    resolve.accept(null);
                    return;
                }
                if (promises.size() == 0) {
                    resolve.accept(new ArrayList<Object>());
                    return;
                }
                final int count = promises.size();
                // Values are stored by input index, so the final order follows the input, not
                // completion order. Example: with [p0, p1], p1 fulfilling with "b" first fills
                // slot 1 and brings the count to 1; p0 then fulfilling with "a" brings it to 2 and
                // resolves with ["a", "b"].
                final Object[] result = new Object[count];
                final AtomicInteger current = new AtomicInteger(0);
                final AtomicBoolean settled = new AtomicBoolean(false);
                int index = 0;
                for (Promise<?> promise : promises) {
                    if (promise != null) {
                        final int currentIndex = index;
                        promise.map(new Function<Object, Void>() {
                            @Override
                            public Void apply(Object value) {
                                if (!settled.get()) {
                                    result[currentIndex] = value;
                                    if (current.addAndGet(1) == count) {
                                        // Arrays.asList wraps the array as a fixed-size list
                                        // backed by it.
                                        resolve.accept(Arrays.asList(result));
                                    }
                                }
                                return null;
                            }
                        }).recover(new Function<Throwable, Void>() {
                            @Override
                            public Void apply(Throwable throwable) {
                                if (!settled.get()) {
                                    // Marking the result settled turns later fulfillments and
                                    // errors from other elements into no-ops.
                                    settled.set(true);
                                    reject.accept(throwable);
                                }
                                return null;
                            }
                        });
                    } else {
                        // A null element rejects the whole result and ends the loop, so later
                        // elements are never subscribed, and callbacks from earlier elements are
                        // ignored through settled.
                        if (!settled.get()) {
                            settled.set(true);
                            reject.accept(new Exception("one of tasks is empty."));
                        }
                        return;
                    }
                    index++;
                }
            }
        });
    }

    /**
     * Fulfills with a Tuple2 of the index and value of the first element to fulfill. A null or
     * empty list fulfills with null.
     */
    @Override
    public Promise<Tuple2<Integer, ?>> firstSettled(final List<? extends Promise<?>> promises) {
        return new PromiseImpl<Tuple2<Integer, ?>>(new BiConsumer<Consumer<Tuple2<Integer, ?>>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<Tuple2<Integer, ?>> resolve, final Consumer<Throwable> reject) {
                if (promises == null || promises.size() == 0) {
                    resolve.accept(null);
                    return;
                }
                // Resolves with the first fulfilled value; rejects only once every task has failed.
                final int count = promises.size();
                final AtomicInteger current = new AtomicInteger(0);
                final AtomicBoolean settled = new AtomicBoolean(false);
                int index = 0;
                for (Promise<?> promise : promises) {
                    if (promise != null) {
                        final int currentIndex = index;
                        promise.map(new Function<Object, Void>() {
                            @Override
                            public Void apply(Object value) {
                                if (!settled.get()) {
                                    settled.set(true);
                                    resolve.accept(new Tuple2<Integer, Object>(currentIndex, value));
                                }
                                return null;
                            }
                        }).recover(new Function<Throwable, Void>() {
                            @Override
                            public Void apply(Throwable throwable) {
                                if (!settled.get()) {
                                    // Each failure counts toward count, and null elements count as
                                    // failures too; the failure that brings the count to count
                                    // rejects with its own throwable. Example: for [p0, null] with
                                    // p0 pending, the null element counts 1, and when p0 later
                                    // rejects with e the count reaches 2, so the result rejects
                                    // with e.
                                    if (current.addAndGet(1) == count) {
                                        reject.accept(throwable);
                                    }
                                }
                                return null;
                            }
                        });
                    } else {
                        if (!settled.get()) {
                            if (current.addAndGet(1) == count) {
                                reject.accept(new Exception("one of tasks is empty."));
                            }
                        }
                    }
                    // Unlike all, a null element does not stop the loop, so the index still
                    // advances and later elements report their true positions.
                    index++;
                }
            }
        });
    }
}
