package com.alibaba.doraemon.request;

/** Set on a Request to be told of its cancel. */
public interface RequestCancelListener {
}
