package com.alibaba.android.dingtalk.anrcanary.base.stack;

import java.util.ArrayList;
import java.util.List;

/**
 * One frame of a thread's stack with the monitors that the thread holds in it and the one that it
 * waits for there, as the runtime's annotated stack trace gives them. Two frames are equal when
 * their code positions are.
 */
public class AnnotatedStackTraceElement {
    private final StackTraceElement stackTraceElement;
    private final Object[] heldLocks;
    private final Object blockedOn;

    public AnnotatedStackTraceElement(StackTraceElement stackTraceElement, Object[] heldLocks, Object blockedOn) {
        this.stackTraceElement = stackTraceElement;
        this.heldLocks = heldLocks;
        this.blockedOn = blockedOn;
    }

    public StackTraceElement getStackTraceElement() {
        return stackTraceElement;
    }

    public Object[] getHeldLocks() {
        return heldLocks;
    }

    public Object getBlockedOn() {
        return blockedOn;
    }

    /** The frame, then "- waiting to lock" its awaited monitor and "- locked" each held one. */
    public List<String> toStringList() {
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(stackTraceElement));
        if (blockedOn != null) {
            lines.add("- waiting to lock " + describe(blockedOn));
        }
        if (heldLocks != null) {
            for (Object lock : heldLocks) {
                lines.add("- locked " + describe(lock));
            }
        }
        return lines;
    }

    private static String describe(Object lock) {
        return lock == null ? "null"
                : "<0x" + Integer.toHexString(System.identityHashCode(lock)) + "> (a " + lock.getClass().getName() + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnotatedStackTraceElement)) {
            return false;
        }
        StackTraceElement other = ((AnnotatedStackTraceElement) o).stackTraceElement;
        return stackTraceElement == null ? other == null : stackTraceElement.equals(other);
    }

    @Override
    public int hashCode() {
        return stackTraceElement == null ? 0 : stackTraceElement.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(stackTraceElement);
    }
}
