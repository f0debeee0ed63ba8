/*
 * Implements a single-assignment promise whose handler runs synchronously inside the constructor
 * and is handed two callbacks that fulfill or reject it. State moves once from pending to
 * fulfilled or rejected; the first settle call wins and later ones are ignored. Each combinator
 * builds a new PromiseImpl whose handler inspects this promise's state: if it is already settled,
 * the continuation runs at once, otherwise callbacks are queued and fulfill or reject invoke them
 * later on the thread that settles. As a result, a chain built on settled promises, such as a
 * resolved value followed by map, is complete before the call returns.
 */
package com.alibaba.dingtalk.dingtalkframework.impl.promise;

import com.alibaba.dingtalk.dingtalkframework.api.promise.Promise;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.BiConsumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Consumer;
import com.alibaba.dingtalk.dingtalkframework.api.promise.function.Function;

import java.util.LinkedList;
import java.util.List;

public class PromiseImpl<T> implements Promise<T> {

    /**
     * The state codes; state starts at 0 (pending) by field default, and only fulfill and reject
     * change it.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_FULFILLED = 1;
    private static final int STATE_REJECTED = -1;

    private int state;
    /**
     * value holds the fulfilled result and error the rejection cause; each is written once, in the
     * same step that changes state, and read by combinators attached after settlement.
     */
    private T value;
    private Throwable error;
    /**
     * The callback queues are created lazily on first registration and stay null for promises that
     * settle before anyone subscribes; entries are added only while state is pending.
     */
    private List<Consumer<? super T>> successConsumers;
    private List<Consumer<? super Throwable>> errorConsumers;

    /**
     * Runs the handler immediately, so a handler that settles synchronously leaves the promise
     * settled before the constructor returns, while an asynchronous handler keeps the two
     * callbacks and calls them later. A null handler yields an already rejected promise instead of
     * throwing.
     */
    public PromiseImpl(BiConsumer<Consumer<T>, Consumer<Throwable>> handler) {
        if (handler != null) {
            handler.accept(new Consumer<T>() {
                @Override
                public void accept(T value) {
                    // Delegates to fulfill, whose pending check makes repeated or late calls from
                    // the handler have no effect.
                    PromiseImpl.this.fulfill(value);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable error) {
                    PromiseImpl.this.reject(error);
                }
            });
        } else {
            reject(new Exception("handler is null."));
        }
    }

    /**
     * Transforms a fulfillment through mapper and passes a rejection unchanged to the new promise.
     * If mapper throws, the new promise is rejected with that throwable; if mapper is null, it
     * fulfills with null. Example: a promise fulfilled with 2, mapped by x -> x * 3, yields a
     * promise already fulfilled with 6 when map returns.
     */
    @Override
    public <R> Promise<R> map(final Function<? super T, ? extends R> mapper) {
        return new PromiseImpl<R>(new BiConsumer<Consumer<R>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<R> resolve, final Consumer<Throwable> reject) {
                Consumer<T> onSuccess = new Consumer<T>() {
                    @Override
                    public void accept(final T value) {
                        R r = null;
                        boolean error = false;
                        if (mapper != null) {
                            try {
                                r = mapper.apply(value);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                // The flag stops resolve from running after reject, so a throwing
                                // mapper never reaches the fulfill path.
                                error = true;
                            }
                        }
                        if (!error) {
                            resolve.accept(r);
                        }
                    }
                };
                // Here state, value and error belong to the source promise, not the one being
                // built, while resolve and reject settle the new one. While the source is pending,
                // its error queue receives the new promise's reject directly, so errors flow
                // straight through.
                if (state == STATE_PENDING) {
                    addSuccessConsumer(onSuccess);
                    addErrorConsumer(reject);
                } else if (state == STATE_FULFILLED) {
                    onSuccess.accept(value);
                } else {
                    reject.accept(error);
                }
            }
        });
    }

    /**
     * Like map, but mapper returns a promise whose outcome the new promise adopts; a null mapper
     * or a null returned promise fulfills the new promise with null.
     */
    @Override
    public <R> Promise<R> flatMap(final Function<? super T, ? extends Promise<? extends R>> mapper) {
        return new PromiseImpl<R>(new BiConsumer<Consumer<R>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<R> resolve, final Consumer<Throwable> reject) {
                Consumer<T> onSuccess = new Consumer<T>() {
                    @Override
                    public void accept(final T value) {
                        Promise<? extends R> ret = null;
                        boolean error = false;
                        if (mapper != null) {
                            try {
                                ret = mapper.apply(value);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                error = true;
                            }
                        }
                        if (!error) {
                            if (ret != null) {
                                // Adopts the inner promise by subscribing through map for its
                                // value and recover for its error; the promises these two calls
                                // return are discarded because only their callbacks matter.
                                ret.map(new Function<R, Void>() {
                                    @Override
                                    public Void apply(R value) {
                                        resolve.accept(value);
                                        return null;
                                    }
                                }).recover(new Function<Throwable, Void>() {
                                    @Override
                                    public Void apply(Throwable throwable) {
                                        reject.accept(throwable);
                                        return null;
                                    }
                                });
                            } else {
                                resolve.accept(null);
                            }
                        }
                    }
                };
                if (state == STATE_PENDING) {
                    addSuccessConsumer(onSuccess);
                    addErrorConsumer(reject);
                } else if (state == STATE_FULFILLED) {
                    onSuccess.accept(value);
                } else {
                    reject.accept(error);
                }
            }
        });
    }

    /**
     * Mirror of map for the error side: a fulfillment passes through unchanged, while a rejection
     * is turned into a value by mapper. A throwing mapper rejects the new promise with the new
     * throwable, and a null mapper fulfills it with null.
     */
    @Override
    public Promise<T> recover(final Function<? super Throwable, ? extends T> mapper) {
        return new PromiseImpl<T>(new BiConsumer<Consumer<T>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<T> resolve, final Consumer<Throwable> reject) {
                Consumer<Throwable> onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable error) {
                        T ret = null;
                        boolean error_in_map = false;
                        if (mapper != null) {
                            try {
                                ret = mapper.apply(error);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                error_in_map = true;
                            }
                        }
                        if (!error_in_map) {
                            resolve.accept(ret);
                        }
                    }
                };
                if (state == STATE_PENDING) {
                    // The new promise's own resolve is queued directly, so the source value
                    // reaches it unchanged.
                    addSuccessConsumer(resolve);
                    addErrorConsumer(onError);
                } else if (state == STATE_FULFILLED) {
                    resolve.accept(value);
                } else {
                    onError.accept(error);
                }
            }
        });
    }

    /**
     * Like recover, but mapper returns a replacement promise that the new promise follows; a null
     * mapper or a null result fulfills it with null.
     */
    @Override
    public Promise<T> recoverWith(final Function<? super Throwable, ? extends Promise<? extends T>> mapper) {
        return new PromiseImpl<T>(new BiConsumer<Consumer<T>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<T> resolve, final Consumer<Throwable> reject) {
                Consumer<Throwable> onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(final Throwable error) {
                        Promise<? extends T> ret = null;
                        boolean error_in_map = false;
                        if (mapper != null) {
                            try {
                                ret = mapper.apply(error);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                error_in_map = true;
                            }
                        }
                        if (!error_in_map) {
                            if (ret != null) {
                                ret.map(new Function<T, Void>() {
                                    @Override
                                    public Void apply(T value) {
                                        resolve.accept(value);
                                        return null;
                                    }
                                }).recover(new Function<Throwable, Void>() {
                                    @Override
                                    public Void apply(Throwable throwable) {
                                        reject.accept(throwable);
                                        return null;
                                    }
                                });
                            } else {
                                resolve.accept(null);
                            }
                        }
                    }
                };
                if (state == STATE_PENDING) {
                    addSuccessConsumer(resolve);
                    addErrorConsumer(onError);
                } else if (state == STATE_FULFILLED) {
                    resolve.accept(value);
                } else {
                    onError.accept(error);
                }
            }
        });
    }

    /**
     * Runs mapper with a null argument once this promise settles either way, discarding the source
     * value or error. The new promise fulfills with mapper's result, so a rejection of the source
     * does not propagate; only an exception from mapper rejects it.
     */
    @Override
    public <R> Promise<R> then(final Function<Void, ? extends R> mapper) {
        return new PromiseImpl<R>(new BiConsumer<Consumer<R>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<R> resolve, final Consumer<Throwable> reject) {
                // Runs regardless of whether this promise was fulfilled or rejected.
                Consumer<Object> onSuccess = new Consumer<Object>() {
                    @Override
                    public void accept(final Object value) {
                        R r = null;
                        boolean error = false;
                        if (mapper != null) {
                            try {
                                r = mapper.apply(null);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                error = true;
                            }
                        }
                        if (!error) {
                            resolve.accept(r);
                        }
                    }
                };
                if (state == STATE_PENDING) {
                    addSuccessConsumer(onSuccess);
                    // A single Consumer<Object> fits both the value queue and the error queue,
                    // which is how the same continuation fires on either outcome.
                    addErrorConsumer(onSuccess);
                } else if (state == STATE_FULFILLED) {
                    onSuccess.accept(value);
                } else {
                    onSuccess.accept(error);
                }
            }
        });
    }

    /**
     * Like then, but mapper supplies a promise to follow; the new promise settles as that promise
     * does, or fulfills with null when mapper or its result is null.
     */
    @Override
    public <R> Promise<R> thenCompose(final Function<Void, ? extends Promise<? extends R>> mapper) {
        return new PromiseImpl<R>(new BiConsumer<Consumer<R>, Consumer<Throwable>>() {
            @Override
            public void accept(final Consumer<R> resolve, final Consumer<Throwable> reject) {
                // Runs regardless of whether this promise was fulfilled or rejected.
                Consumer<Object> onSuccess = new Consumer<Object>() {
                    @Override
                    public void accept(final Object value) {
                        Promise<? extends R> ret = null;
                        boolean error = false;
                        if (mapper != null) {
                            try {
                                ret = mapper.apply(null);
                            } catch (Throwable throwable) {
                                reject.accept(throwable);
                                error = true;
                            }
                        }
                        if (!error) {
                            if (ret != null) {
                                ret.map(new Function<R, Void>() {
                                    @Override
                                    public Void apply(R value) {
                                        resolve.accept(value);
                                        return null;
                                    }
                                }).recover(new Function<Throwable, Void>() {
                                    @Override
                                    public Void apply(Throwable throwable) {
                                        reject.accept(throwable);
                                        return null;
                                    }
                                });
                            } else {
                                resolve.accept(null);
                            }
                        }
                    }
                };
                if (state == STATE_PENDING) {
                    addSuccessConsumer(onSuccess);
                    addErrorConsumer(onSuccess);
                } else if (state == STATE_FULFILLED) {
                    onSuccess.accept(value);
                } else {
                    onSuccess.accept(error);
                }
            }
        });
    }

    /**
     * Settles as fulfilled only from pending, recording state and value before notifying, so a
     * combinator attached from inside a callback sees the settled state and runs at once rather
     * than adding to the list being iterated. Queued consumers run synchronously in registration
     * order; an exception from one propagates to the caller and the remaining consumers are not
     * run.
     */
    private void fulfill(T value) {
        if (state != STATE_PENDING) {
            return;
        }
        state = STATE_FULFILLED;
        this.value = value;
        if (successConsumers != null && successConsumers.size() > 0) {
            for (Consumer<? super T> consumer : successConsumers) {
                if (consumer != null) {
                    consumer.accept(value);
                }
            }
        }
    }

    /**
     * Same order as fulfill on the error side: state and cause are recorded first, then each
     * queued error consumer receives the cause. A null error is stored and passed on as it is.
     */
    private void reject(Throwable error) {
        if (state != STATE_PENDING) {
            return;
        }
        state = STATE_REJECTED;
        this.error = error;
        if (errorConsumers != null && errorConsumers.size() > 0) {
            for (Consumer<? super Throwable> consumer : errorConsumers) {
                if (consumer != null) {
                    consumer.accept(error);
                }
            }
        }
    }

    /**
     * Null consumers are dropped here, so the queues never hold null entries; the list is created
     * on first use.
     */
    private void addSuccessConsumer(Consumer<? super T> consumer) {
        if (consumer == null) {
            return;
        }
        if (successConsumers == null) {
            successConsumers = new LinkedList<Consumer<? super T>>();
        }
        successConsumers.add(consumer);
    }

    private void addErrorConsumer(Consumer<? super Throwable> consumer) {
        if (consumer == null) {
            return;
        }
        if (errorConsumers == null) {
            errorConsumers = new LinkedList<Consumer<? super Throwable>>();
        }
        errorConsumers.add(consumer);
    }
}
