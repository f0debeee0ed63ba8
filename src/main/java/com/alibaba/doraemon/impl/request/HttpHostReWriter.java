package com.alibaba.doraemon.impl.request;

/**
 * Decides whether a request's host may be swapped for another (and dropped back after an error).
 * No host rules are configured in this program, so no host is rewritten.
 */
public class HttpHostReWriter {

    public boolean canRewrite(String url) {
        return false;
    }

    public boolean canDegradeHost(String url) {
        return false;
    }
}
