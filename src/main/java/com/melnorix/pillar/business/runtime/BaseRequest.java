/*
 * Base for one-shot requests: subclasses supply perform(), which callers run either synchronously
 * through execute() or asynchronously through enqueue(). enqueue() hands a DispatchTask to the
 * Pillar dispatcher, which runs perform() on the request executor and then posts the result to the
 * callback executor. Both start paths set the same started flag, so each instance runs at most
 * once. The canceled flag is checked before scheduling, before running and before delivery.
 */
package com.melnorix.pillar.business.runtime;

import com.melnorix.pillar.ErrorCode;
import com.melnorix.pillar.Pillar;
import com.melnorix.pillar.Response;
import com.melnorix.pillar.interfaces.Callback;
import com.melnorix.pillar.interfaces.Request;
import com.melnorix.pillar.interfaces.ResponseCallback;
import com.melnorix.pillar.util.LogSystem;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRequest<T> implements Request<T> {

    protected Pillar pillar;
    private final AtomicBoolean started = new AtomicBoolean(false);
    private final AtomicBoolean canceled = new AtomicBoolean(false);
    /**
     * The counter is shared by all subclasses, so each new request gets the next id in the
     * process.
     */
    private static AtomicInteger idCounter = new AtomicInteger();
    private Callback<T> callback;
    private int requestId;

    public BaseRequest(Pillar pillar) {

        this.pillar = pillar;
        this.requestId = idCounter.getAndIncrement();
    }

    @Override
    public void cancel() {

        // Cancel only sets the flag. A perform() already running goes on to finish, but its result
        // is not delivered.
        if (!canceled.compareAndSet(false, true)) {
            LogSystem.e("The Request has been canceled!");
        }
    }

    @Override
    public void enqueue(Callback<T> callback) {

        // compareAndSet fails if execute or enqueue has already started this request; a canceled
        // request is refused with the same exception.
        if (!started.compareAndSet(false, true) || canceled.get()) {
            throw new IllegalArgumentException("The request cannot run twice!");
        }

        this.callback = callback;

        pillar.dispatcher().enqueueTask(new DispatchTask());
    }

    @Override
    public Response execute() {

        if (!started.compareAndSet(false, true) || canceled.get()) {
            throw new IllegalArgumentException("The request cannot run twice!");
        }

        Response response = perform();

        pillar.dispatcher().finishRequest(this, response);

        return response;
    }

    protected abstract Response perform();

    public int getRequestId() {

        return requestId;
    }

    public interface Performer {

        Response perform();

    }

    final class DispatchTask implements Runnable {

        void scheduleOn(Executor scheduler) {

            if (canceled.get()) {
                return;
            }

            scheduler.execute(this);
        }

        @Override
        public void run() {

            if (canceled.get()) {
                return;
            }

            Response response = perform();

            if (callback != null) {

                // A null result is replaced with code -1, so the callback gets onError instead of
                // a null response.
                if (response == null) {

                    response = new Response(-1, "Unknown Error".getBytes());
                }

                pillar.dispatcher().deliverResponse(this, response);
            }

            pillar.dispatcher().finishTask(this, response);
        }

        void deliver(Executor callbackExecutor, final Response resultResponse) {

            if (canceled.get()) {
                return;
            }

            callbackExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    int errorCode = resultResponse.getCode();

                    // Code 0 is success: a ResponseCallback receives the whole Response, and any
                    // other callback receives only its result bytes. Every other code goes to
                    // onError with the message from ErrorCode.
                    if (errorCode == 0) {

                        if (callback instanceof ResponseCallback) {

                            callback.onResponse(errorCode, resultResponse);
                        } else {

                            byte[] myResult = resultResponse.getResult();
                            callback.onResponse(errorCode, myResult);
                        }

                    } else {

                        callback.onError(errorCode, ErrorCode.getMessage(errorCode));
                    }
                }
            });

        }
    }

}
