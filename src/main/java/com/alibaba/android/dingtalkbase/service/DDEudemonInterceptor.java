package com.alibaba.android.dingtalkbase.service;

/** Vetoes the background restart cycle of {@link DDEudemonService} while it returns true. */
public interface DDEudemonInterceptor {

    boolean shouldIntercept();
}
