/*
 * Adapter over ApiEventListener that ignores exceptions and progress. Each received result is cast
 * to Void and passed to handleData, which is empty here for subclasses to override.
 */
package com.alibaba.dingtalk.cspacebase;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * Adapts ApiEventListener, passing received data to handleData
 */
public class AlimeiApiListener  implements ApiEventListener {
    public boolean finished;
    @Override
    public void onException(String errorCode, String errorDesc) {

    }
    @Override
    public void onProgress(Object o, int i) {

    }

    @Override
    public void onDataReceived(Object o) {
        handleData((Void)o);
    }

    public void handleData(Void result){

    }
}
