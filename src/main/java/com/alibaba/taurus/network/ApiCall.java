package com.alibaba.taurus.network;

/**
 * Base of the transport calls: keeps the request and the call's state. Subclasses either do the
 * transport work in doExecute, which execute wraps with the state changes, or override execute.
 */
public abstract class ApiCall implements ICall {
    private final IRequest request;
    private volatile int state = STATE_NEW;

    public ApiCall(IRequest request) {
        this.request = request;
    }

    /** Subclasses call this once their transport is set: the call stands new, ready to execute. */
    protected void init() {
        state = STATE_NEW;
    }

    @Override
    public IRequest getRequest() {
        return request;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public IResponse execute() throws Exception {
        if (state == STATE_CANCELED) {
            throw new IllegalStateException("call canceled");
        }
        state = STATE_RUNNING;
        try {
            return doExecute();
        } finally {
            if (state != STATE_CANCELED) {
                state = STATE_FINISHED;
            }
        }
    }

    protected IResponse doExecute() throws Exception {
        throw new UnsupportedOperationException(getClass().getName() + " does not execute");
    }

    @Override
    public void cancel() {
        state = STATE_CANCELED;
    }
}
