package com.alibaba.obuf.android.exceptions;

/** The bytes do not hold a valid OBuf value, such as a read past their end. */
public class OBufParseException extends RuntimeException {
    public OBufParseException(String message) {
        super(message);
    }
}
