package com.alibaba.doraemon.image.utils;

public final class Throwables {

    private Throwables() {
    }

    /** Rethrows runtime exceptions and errors as they are; wraps any other throwable. */
    public static RuntimeException propagate(Throwable throwable) {
        if (throwable instanceof RuntimeException) {
            throw (RuntimeException) throwable;
        }
        if (throwable instanceof Error) {
            throw (Error) throwable;
        }
        throw new RuntimeException(throwable);
    }
}
