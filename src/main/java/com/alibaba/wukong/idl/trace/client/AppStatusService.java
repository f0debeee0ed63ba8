package com.alibaba.wukong.idl.trace.client;

import com.selrovel.idl.client.RequestHandler;

/** Tells the server whether the app is in the foreground, in the background or saving power. */
public interface AppStatusService {

    void switchTo(int appStatus, RequestHandler<Void> handler);
}
