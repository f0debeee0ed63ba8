package com.obravex.patternlock.event;

/**
 * Receives the events that VerifyEventManager dispatches; returns whether it handled the event.
 */
public interface VerifyCallbackHandler<T> {
    boolean handleEvent(VerifyEvent<T> event);
}
