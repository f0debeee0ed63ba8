package com.alibaba.doraemon;

/** Gives the User-Agent that HTTP requests send. */
public interface UserAgentFetcher {
    String getUserAgent();
}
