package com.alibaba.android.note.idl.service;

import com.alibaba.android.note.idl.model.MsgToMemoModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's note service. */
public interface MemoIService {

    void msgToMemo(MsgToMemoModel model, RequestHandler<Void> handler);
}
