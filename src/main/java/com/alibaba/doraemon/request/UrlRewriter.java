package com.alibaba.doraemon.request;

/** Rewrites the url (and protocol) of a Request just before it is sent. */
public interface UrlRewriter {
    String rewriteProtocol(String originProtocol);

    String rewriteUrl(String originUrl);

    /** Told when the request to the rewritten url timed out. */
    void requestTimeout(String originUrl, String rewriteUrl);
}
