package com.alibaba.obuf.android.exceptions;

/** A class or interface cannot be mapped to OBuf, such as a field type that is not allowed. */
public class OBufDefineException extends RuntimeException {
    public OBufDefineException(String message) {
        super(message);
    }
}
