/*
 * Adapts JsonResCallBack results into calls on a wrapped JsApiCallBack. onSuccess chooses the
 * callback method from the wrapper's type. onError chooses one from which ErrorMessage fields are
 * non-null, so the JsApiCallBack side always gets exactly one call per error.
 */
package com.alibaba.taurus.lightapp.dtadapter.inf;

import com.alibaba.taurus.lightapp.dtadapter.bean.ErrorMessage;
import com.alibaba.taurus.lightapp.dtadapter.bean.JsonWrapper;
import com.alibaba.taurus.web.jsapi.JsApiCallBack;

public class DefaultMpaasJsonResCallBack implements JsonResCallBack {

    private JsApiCallBack callBack;

    public DefaultMpaasJsonResCallBack(JsApiCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onSuccess(JsonWrapper wrapper) {
        // Both object types are read through getFastObj and both array types through getFastArray.
        // A type that matches none of these branches produces no callback at all.
        if (wrapper.getType() == JsonWrapper.Type.FAST_OBJ
                || wrapper.getType() == JsonWrapper.Type.ORG_OBJ) {
            callBack.onSuccess(wrapper.getFastObj());
        } else if (wrapper.getType() == JsonWrapper.Type.FAST_ARRAY
                || wrapper.getType() == JsonWrapper.Type.ORG_ARRAY) {
            callBack.onSuccessObject(wrapper.getFastArray());
        }else if (wrapper.getType() == JsonWrapper.Type.OBJECT){
            callBack.onSuccessObject(wrapper.getObject());
        }else if (wrapper.getType() == JsonWrapper.Type.STR){
            callBack.onSuccessObject(wrapper.getStr());
        }
    }

    @Override
    public void onError(ErrorMessage message) {
        // The checks run in this order: code, message and non-null fastjson data go to
        // onErrorWithData; code and message alone go to onError; a code without a message goes to
        // onSuccessString; a missing code reports "-1" with a fixed text.
        if (message.getCode() != null) {
            if (message.getMessage() != null) {
                if (message.toFastJson() != null) {
                    callBack.onErrorWithData(message.getCode(), message.getMessage(), message.toFastJson());
                } else {
                    callBack.onError(message.getCode(), message.getMessage());
                }
            } else {
                callBack.onSuccessString(message.getCode());
            }
        } else {
            callBack.onError("-1", "mpaas known error");
        }
    }
}
