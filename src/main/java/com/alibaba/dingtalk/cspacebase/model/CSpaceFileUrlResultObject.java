/*
 * Caller-side copy of a file link result, made from the model by fromModel.
 */
package com.alibaba.dingtalk.cspacebase.model;

import com.alibaba.dingtalk.cspacebase.idl.model.CSpaceFileUrlResultModel;

/**
 * wrapper for {@link CSpaceFileUrlResultModel}
 */
public final class CSpaceFileUrlResultObject {
        // url
        public String url;
        // 错误码
        public String code;

    /**
     * Null input gives null; otherwise it returns a new object with url and code copied field by
     * field.
     */
    public static CSpaceFileUrlResultObject fromModel(final CSpaceFileUrlResultModel result) {
        if (null == result) {
            return null;
        }
        CSpaceFileUrlResultObject object = new CSpaceFileUrlResultObject();
        object.url = result.url;
        object.code = result.code;
        return object;
    }
}
