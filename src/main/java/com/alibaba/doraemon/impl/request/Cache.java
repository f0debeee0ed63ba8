package com.alibaba.doraemon.impl.request;

/** The request engine's view of a cached answer, for revalidating it with the server. */
public interface Cache {

    class Entry {
        public byte[] data;
        public String etag;
        /** The Date the server gave the cached answer, in ms; 0 when unknown. */
        public long serverDate;
    }
}
