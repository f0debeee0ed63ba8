package com.alibaba.wukong.im.adapter.base;

/** A database or engine operation of the adapter layer that could not be carried out. */
public class WKException extends Exception {
    public WKException(String message) {
        super(message);
    }
}
