package com.alibaba.dinggov.ui.components.events;

import android.os.Bundle;

/**
 * Mutable carrier passed through dispatchers. Only type is set by the constructor; the other
 * fields start as null, 0 or false.
 */
public class Event<T> {
    public String type;

    /** Tells apart passes of one event type, such as the second pass of a select finish. */
    public String subType;

    public String title;

    public String message;

    public int code;

    public int level;

    public T data;

    public boolean sticky;

    public boolean handled;

    public boolean checked;

    public Object param;

    public int count;

    public int maxCount;

    public int status;

    public Event(String type) {
        this.type = type;
    }

    public Bundle extras;
}
