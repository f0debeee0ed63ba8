/*
 * Takes values one position at a time. Skip moves past a position without supplying a value.
 */
package com.alibaba.obuf.android.serialization.filler;

public interface FieldsFiller {

    void add(Object value);

    void skip();
}
