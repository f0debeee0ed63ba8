package com.obravex.patternlock.event;

/**
 * An event of VerifyEventManager: its name and the data it carries.
 */
public class VerifyEvent<T> {
    public final String name;
    public T data;

    public VerifyEvent(String name) {
        this.name = name;
    }
}
