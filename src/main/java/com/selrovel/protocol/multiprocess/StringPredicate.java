package com.selrovel.protocol.multiprocess;

/** A test of a string, such as a message id. */
public interface StringPredicate {
    boolean accept(String value);
}
