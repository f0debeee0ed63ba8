package com.alibaba.android.dingtalkim.context;

import com.alibaba.android.dingtalkim.context.idl.SceneContextRequestObject;
import com.alibaba.android.dingtalkim.context.model.SceneContextObject;
import com.alibaba.wukong.Callback;

/**
 * A common interface of scene context rpc; an implementation is looked up through Doraemon by the scene type name.
 */
public interface SceneContextRpcInterface {
    /**
     * send request and return result through callback
     * @param request request data
     * @param callback callback
     */
    void sendRequest(SceneContextRequestObject request, Callback<SceneContextObject> callback);
}
