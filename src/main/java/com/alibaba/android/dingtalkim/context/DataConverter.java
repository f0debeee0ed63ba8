package com.alibaba.android.dingtalkim.context;

/**
 * Turns a scene context's raw data into the object a query wants.
 */
public interface DataConverter<T> {

    T convert(String response);
}
