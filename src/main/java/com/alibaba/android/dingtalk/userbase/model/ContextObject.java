/*
 * Plain value holder with four public fields and static converters that copy each field to and
 * from ContextModel; the Gson @Expose marks include these fields when Gson is set to require that
 * annotation.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.ContextModel;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ContextObject implements Serializable {

    @Expose
    public String cardToken;

    @Expose
    public String cid;

    @Expose
    public String source;

    @Expose
    public long   sourceOrgId;

    /**
     * The model must be non-null; strings are assigned by reference, so they are shared with it.
     */
    public static ContextObject fromIdl(final ContextModel model) {
        ContextObject vo = new ContextObject();
        vo.cid = model.cid;
        vo.cardToken = model.cardToken;
        vo.source = model.source;
        vo.sourceOrgId = model.sourceOrgId;
        return vo;
    }

    public static ContextModel toIdl(final ContextObject vo) {
        ContextModel model = new ContextModel();
        model.cid = vo.cid;
        model.cardToken = vo.cardToken;
        model.source = vo.source;
        // The primitive is boxed so it can pass through ConvertVoUtil.toLong before being stored
        // on the model.
        model.sourceOrgId = ConvertVoUtil.toLong(Long.valueOf(vo.sourceOrgId));
        return model;
    }
}
