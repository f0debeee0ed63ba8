package com.alibaba.doraemon.request;

/** The timeout of each try of a Request and how many tries it gets. */
public interface RetryPolicy {
    int getCurrentTimeout();

    int getRetryCount();
}
