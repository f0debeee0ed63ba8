package com.alibaba.android.dingtalkim.models.idl.service;

import com.selrovel.idl.client.RequestHandler;

import java.util.List;

/** The server's group recommendations of the session list's efficient-mode headers. */
public interface GroupRecommendationIService {

    /** The cids of the pinned groups that the server suggests unpinning. */
    void getCancelTopGroups(RequestHandler<List<String>> handler);

    /** Clears the "first joined" mark of the current user in a group. */
    void clearGroupFirstJoin(String cid, RequestHandler<Void> handler);
}
