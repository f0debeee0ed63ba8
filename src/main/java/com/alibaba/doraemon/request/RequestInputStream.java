package com.alibaba.doraemon.request;

import java.io.InputStream;

/** The body of a Response, readable as a stream or whole. */
public abstract class RequestInputStream extends InputStream {
    public abstract byte[] toBytes();

    public abstract int length();
}
