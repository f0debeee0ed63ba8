package com.alibaba.android.dingtalkim.models.idl.service;

import com.alibaba.android.dingtalkim.models.idl.UrlShareModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's parse of urls shared in conversations. */
public interface UrlShareIService {

    /** Parses url as sent in conversation cid by the message with localId (may be null). */
    void parseUrl(String cid, String url, String localId, RequestHandler<UrlShareModel> handler);
}
