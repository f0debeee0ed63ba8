package com.alibaba.android.dingtalkim.rpc.idl;

import com.alibaba.android.dingtalkim.rpc.idl.model.FoldNoticeConvRequest;
import com.selrovel.idl.client.RequestHandler;

/** Folds notice conversations on the server. */
public interface EmendConversationNoticeIService {

    void foldNoticeConversation(FoldNoticeConvRequest request, RequestHandler<Void> handler);
}
