package com.alibaba.selrovel.photokit.compress;

/** The stages of compressing an image, as its events tell them. */
public enum CompressEventType {
    START, COMPLETED, FAIL, CANCEL
}
